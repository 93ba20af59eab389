/*
 * Event carrying an int position; post2 builds one and posts it on the default EventBus.
 */
package app.model;

import org.greenrobot.eventbus.EventBus;

public class IntEvent {
    public int position;

    public IntEvent(int position) {
        this.position = position;
    }

    public static void post2(int position) {
        EventBus.getDefault().post(new IntEvent(position));
    }
}
