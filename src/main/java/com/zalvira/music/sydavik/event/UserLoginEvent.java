/*
 * Holds a user object and a login flag, both set once in the constructor and exposed through
 * getUser and isLogin without setters.
 */
package com.zalvira.music.sydavik.event;

import com.zalvira.music.sydavik.user.HibyUser;

/**
 * 事件通知
 * 用户在登录后发出当前用户的信息，不同界面收到通知后，根据用户信息刷新界面。isLogin如果为false表示用户退出登录
 */
public class UserLoginEvent {
    HibyUser user;
    boolean isLogin;

    public UserLoginEvent(HibyUser u, boolean isLog){
        user = u;
        isLogin = isLog;
    }

    public HibyUser getUser() {
        return user;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
