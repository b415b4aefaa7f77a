/*
 * Fills the settings layout's version text with "当前版本 " and AppConfig's version name; there are no
 * views to set up.
 */
package com.quavatra.diary.activity;

import android.widget.TextView;

import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.other.AppConfig;

/** Settings: the app defines none, so the page shows the version. */
public final class SettingActivity extends MyActivity {

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        TextView versionView = findViewById(R.id.tv_setting_version);
        versionView.setText("当前版本 " + AppConfig.getVersionName());
    }
}
