package com.zalvira.music.smartlink.hl;

/** One service that a linked device reports, with the actions found for it (null until then). */
public class HlService {
    public int mId;
    public HlAction[] mActions;

    public HlService(int id) {
        mId = id;
    }
}
