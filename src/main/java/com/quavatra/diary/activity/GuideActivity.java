/*
 * Waits for the start button. It then records the first launch time in preferences, signs in as
 * guest, adds the default plans and opens the home screen, finishing itself so back does not
 * return here.
 */
package com.quavatra.diary.activity;

import com.hjq.base.manager.SPUtil;
import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.model.SaveSchData;
import com.quavatra.diary.model.UserCenter;

/** The first launch's page: starts the guest with the default plans and remembers the launch. */
public final class GuideActivity extends MyActivity {

    @Override
    public int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_guide_start).setOnClickListener(v -> {
            SPUtil.getInstance().putString("first_open_APP", String.valueOf(System.currentTimeMillis()));
            UserCenter.loginAsGuest();
            // Runs after loginAsGuest(), so whatever user state that call sets is already in place
            // when the default plans are added.
            SaveSchData.addDefaultPlans();
            startActivity(HomeActivity.class);
            finish();
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }
}
