package com.zalvira.music.smartlink.common;

/** The account and password that a smart link client authenticates with. */
public class UserMessage {
    private String account;
    private String password;

    public UserMessage() {
    }

    public UserMessage(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
