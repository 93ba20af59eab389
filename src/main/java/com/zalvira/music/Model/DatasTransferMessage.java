/*
 * Message adding a target id and an untyped payload to the sender id kept by CreateMessage.
 */
package com.zalvira.music.Model;

public class DatasTransferMessage extends CreateMessage {
    int mTarget;

    public Object  getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    Object mObject;
    public int getTarget(){
        return mTarget;
    }

    /**
     * fromPager is stored by the superclass; targetPager and object are only set here, and object
     * may be any type, including null.
     */
    public DatasTransferMessage(int fromPager, int targetPager, Object object) {
        super(fromPager);
        this.mComeFrome = fromPager;
        this.mTarget = targetPager;
        this.mObject = object;
    }
}
