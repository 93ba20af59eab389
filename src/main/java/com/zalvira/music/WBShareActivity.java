/*
 * Adds nothing of its own; all behaviour is inherited from WBShareCallBackActivity.
 */
package com.zalvira.music;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
