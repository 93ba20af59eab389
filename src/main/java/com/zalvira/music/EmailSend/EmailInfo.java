package com.zalvira.music.EmailSend;

/** The mail account that feedback mails are sent with, as the server hands it out. */
public class EmailInfo {
    private String mailServerHost;
    private String sendUserName;
    private String recevieUserName;
    private String password;

    public String getMailServerHost() {
        return mailServerHost;
    }

    public void setMailServerHost(String mailServerHost) {
        this.mailServerHost = mailServerHost;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getRecevieUserName() {
        return recevieUserName;
    }

    public void setRecevieUserName(String recevieUserName) {
        this.recevieUserName = recevieUserName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
