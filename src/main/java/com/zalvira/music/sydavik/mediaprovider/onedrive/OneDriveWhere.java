/*
 * A Where clause for OneDrive queries that only hands its query to the Where base constructor.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class OneDriveWhere extends Where{

    public OneDriveWhere(Query that) {
        super(that);
    }

}
