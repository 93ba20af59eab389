/*
 * Carries a page position through the default EventBus; post builds the event and publishes it to
 * subscribers.
 */
package com.zalvira.music.event;

import org.greenrobot.eventbus.EventBus;

public class ChangeAudioPlayPageEvent {

    public int position;

    public ChangeAudioPlayPageEvent(int position){
        this.position = position;
    }

    public static void post(int position){
        EventBus.getDefault().post(new ChangeAudioPlayPageEvent(position));
    }

}
