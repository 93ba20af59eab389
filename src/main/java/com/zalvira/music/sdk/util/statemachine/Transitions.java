package com.zalvira.music.sdk.util.statemachine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The moves a method call makes; with NotChange the state stays as it is. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Transitions {
    Transition[] value() default {};

    boolean NotChange() default false;
}
