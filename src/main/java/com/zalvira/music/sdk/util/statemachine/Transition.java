package com.zalvira.music.sdk.util.statemachine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** One move from the state named from to the state named to. */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Transition {
    String from();

    String to();
}
