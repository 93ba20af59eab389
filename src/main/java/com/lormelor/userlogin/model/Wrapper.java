/*
 * Wraps one set of ClientInfoAudioDevice by reference. The no-arg constructor leaves impl null
 * until setImpl is called.
 */
package com.lormelor.userlogin.model;

import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;

import java.util.Set;

public class Wrapper {
    private Set<ClientInfoAudioDevice> impl;
    public Wrapper(){

    }
    public Wrapper(Set<ClientInfoAudioDevice> impl){
        this.impl = impl;
    }

    public Set<ClientInfoAudioDevice> getImpl() {
        return impl;
    }

    public void setImpl(Set<ClientInfoAudioDevice> impl) {
        this.impl = impl;
    }
}
