/*
 * Callback pair through which GetEmailinfo reports fetched mail-server details or failure.
 */
package com.zalvira.music.EmailSend;

public interface GetEmailInfoLiseter {
    void Success(EmailInfo emailInfo);
    void Failed();
}
