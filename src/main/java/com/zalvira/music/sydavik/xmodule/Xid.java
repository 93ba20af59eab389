package com.zalvira.music.sydavik.xmodule;

import java.util.Arrays;

/**
 * Identifies a module (player, provider, render). Two ids are equal when their bytes are, so an
 * id built again from the same name finds the same module.
 */
public abstract class Xid {

    public abstract byte[] toByteArray();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Xid)) {
            return false;
        }
        return Arrays.equals(toByteArray(), ((Xid) o).toByteArray());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toByteArray());
    }
}
