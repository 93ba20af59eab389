/*
 * An activity that, on creation, immediately hands itself to the shared CloudAuthManager instance
 * to start authorization; it sets no layout of its own.
 */
package com.zalvira.aliyunpan.ypauth;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;
import cloud.CloudAuthManager;

/**
 * 授权界面
 */
public class YPAuthActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloudAuthManager.instance().startAuth(YPAuthActivity.this);
    }
}
