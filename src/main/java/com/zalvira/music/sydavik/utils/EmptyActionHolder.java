/*
 * Declares a single static method whose body returns immediately and does nothing.
 */
package com.zalvira.music.sydavik.utils;

public final class EmptyActionHolder {

    /**
     * Does nothing.
     */
    public static void performNoOp() {
        return ;
    }
}
