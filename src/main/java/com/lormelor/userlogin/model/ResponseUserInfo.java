/*
 * Serializable record of a user's profile: name, sex code, registration time string, activation
 * flag, email, pwd, and sets of the user's audio devices and phones.
 */
package com.lormelor.userlogin.model;

import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoPhone;

import java.io.Serializable;
import java.util.Set;

public class ResponseUserInfo implements Serializable {
    public String name;

    public  Integer sex;

    public  String registerTime;

    public  boolean activate;

    public  String email;

    public  String pwd;

    public Set<ClientInfoAudioDevice> audioDeviceList ;  //用户的所有音频设备，有耳机，也有DAC

    public Set<ClientInfoPhone> phoneList ;   //用户的所有手机
}
