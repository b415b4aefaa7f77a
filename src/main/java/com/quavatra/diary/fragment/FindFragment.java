/*
 * Shows three widgets: a drawable that Glide crops to a circle, a countdown view that shows a
 * toast and starts counting when tapped, and a switch that shows its new checked state as a toast.
 */
package com.quavatra.diary.fragment;

import android.view.View;
import android.widget.ImageView;

import com.hjq.base.widget.view.CountdownView;
import com.hjq.base.widget.view.SwitchButton;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.HomeActivity;
import com.quavatra.diary.aop.SingleClick;
import com.quavatra.diary.common.MyFragment;
import com.quavatra.diary.http.glide.GlideApp;

/**
 *    desc   : 发现界面
 */
public final class FindFragment extends MyFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener {

    public ImageView circleImage;
    public SwitchButton switchButton;
    public CountdownView countdownView;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_fragment;
    }

    @Override
    public void initView() {
        circleImage = findViewById(R.id.iv_find_circle);
        switchButton = findViewById(R.id.sb_find_switch);
        countdownView = findViewById(R.id.cv_find_countdown);

        // Registers countdownView through the base class's click registration, and onClick below
        // picks it out by identity.
        setOnClickListener(countdownView);
        switchButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void loadData() {
        // circleCrop has Glide crop the drawable to a circle before placing it in circleImage, and
        // the request is tied to this fragment.
        GlideApp.with(this)
                .load(R.drawable.example_bg)
                .circleCrop()
                .into(circleImage);
    }

    @Override
    public void initListener() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == countdownView) {
            toastRes(R.string.common_code_send_hint);
            countdownView.start();

        }
    }

    @Override
    public boolean isStatusBarHidden() {
        // Returns the opposite of the base class's answer.
        return !super.isStatusBarHidden();
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        toastObject(checked);
    }
}
