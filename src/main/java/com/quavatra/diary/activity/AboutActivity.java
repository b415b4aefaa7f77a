/*
 * Fills the about layout's version text with "版本 " followed by AppConfig's version name; there are
 * no views to set up.
 */
package com.quavatra.diary.activity;

import android.widget.TextView;

import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.other.AppConfig;

/** The app's name and version. */
public final class AboutActivity extends MyActivity {

    @Override
    public int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        TextView versionView = findViewById(R.id.tv_about_version);
        versionView.setText("版本 " + AppConfig.getVersionName());
    }
}
