/*
 * A where clause that treats a null element list as empty, so size and isWhereEmpty agree on zero.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class TelroTraWhere  extends Where{

    public TelroTraWhere(Query query) {
        super(query);
    }

    public boolean isWhereEmpty()
    {
        return  null == mQueryElement || mQueryElement.size() == 0;
    }

    public int size()
    {
        return isWhereEmpty() ? 0 : mQueryElement.size();
    }
}
