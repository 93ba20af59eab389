package com.zalvira.music.sydavik.userlogin;

import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoPhone;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A user account as the user server sends and takes it.
 */
public class HibyUserBaseInfo {
    private String name;
    private String mobilePhone;
    private String pwd;
    private Integer sex;
    private String email;
    private Set<ClientInfoPhone> phoneList;
    private Set<ClientInfoAudioDevice> audioDeviceList;
    private Date registerTime;
    private boolean activated;

    public HibyUserBaseInfo() {
    }

    public HibyUserBaseInfo(String name, String mobilePhone, String pwd, int sex, String email,
                            Set<ClientInfoPhone> phoneList, Set<ClientInfoAudioDevice> audioDeviceList,
                            Date registerTime, boolean activated) {
        this.name = name;
        this.mobilePhone = mobilePhone;
        this.pwd = pwd;
        this.sex = sex;
        this.email = email;
        this.phoneList = phoneList;
        this.audioDeviceList = audioDeviceList;
        this.registerTime = registerTime;
        this.activated = activated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPwd() {
        return pwd;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public Set<ClientInfoPhone> getPhoneList() {
        return phoneList;
    }

    /**
     * Never null, so devices can be added to an account that had none.
     */
    public Set<ClientInfoAudioDevice> getAudioDeviceList() {
        if (audioDeviceList == null) {
            audioDeviceList = new HashSet<>();
        }
        return audioDeviceList;
    }

    public Date getRegisterTime() {
        return registerTime;
    }
}
