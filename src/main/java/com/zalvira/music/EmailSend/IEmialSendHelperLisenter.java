/*
 * Callbacks EmailSendHelper uses for the prefilled contact address, progress, results and user
 * messages.
 */
package com.zalvira.music.EmailSend;

public interface IEmialSendHelperLisenter {
    public void senderEmailPropare(String e);

    public void startSendEmail();

    public void sendEmailSuccess();

    public void sendEmailFailed();

    public void showMessage(String message);

}
