package com.zalvira.music.sydavik.userlogin.model;

import java.util.Set;

/**
 * Carries a user's audio devices as one JSON value.
 */
public class Wrapper {
    private Set<ClientInfoAudioDevice> impl;

    public Wrapper(Set<ClientInfoAudioDevice> impl) {
        this.impl = impl;
    }

    public Set<ClientInfoAudioDevice> getImpl() {
        return impl;
    }
}
