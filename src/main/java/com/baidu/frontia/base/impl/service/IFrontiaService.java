package com.baidu.frontia.base.impl.service;

import android.content.Context;
import android.content.Intent;

/**
 * A service registered for an interest: FrontiaServiceImpl hands it each command for that
 * interest.
 */
public interface IFrontiaService {
    void onStartCommand(Context context, Intent intent, int flags, int startId);
}
