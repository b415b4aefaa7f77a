/*
 * Registration form with phone, SMS code and two password fields, plus a countdown button and a
 * commit button. initView() binds the views, sends countdown and commit clicks to onClick(),
 * registers all four inputs with InputTextHelper with commit as the main view, and fits the title
 * bar under the status bar through ImmersionBar. onClick() checks the inputs locally and, when
 * they pass, returns the phone and password to the caller as the activity result. The static
 * getters let RegisterCodeCallback and RegisterCommitCallback reach this screen's views.
 */
package com.quavatra.diary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.widget.view.CountdownView;
import com.quavatra.diary.R;
import com.quavatra.diary.aop.SingleClick;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.helper.InputTextHelper;

/**
 *    desc   : 注册界面
 */
public final class RegisterActivity extends MyActivity {

    public EditText mPhoneEdit;
    public CountdownView mCountdownView;
    public EditText mCodeEdit;
    public EditText mPasswordEdit;
    public EditText mAgainPasswordEdit;
    public Button mCommitView;

    public static CountdownView getCountdownView(RegisterActivity activity) {
        return activity.mCountdownView;
    }

    public static EditText getPasswordEdit(RegisterActivity activity) {
        return activity.mPasswordEdit;
    }

    public static EditText getPhoneEdit(RegisterActivity activity) {
        return activity.mPhoneEdit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mPhoneEdit = findViewById(R.id.et_register_phone);
        mCountdownView = findViewById(R.id.cv_register_countdown);
        mCodeEdit = findViewById(R.id.et_register_code);
        mPasswordEdit = findViewById(R.id.et_register_password1);
        mAgainPasswordEdit = findViewById(R.id.et_register_password2);
        mCommitView = findViewById(R.id.btn_register_commit);

        setOnClickListener(mCountdownView, mCommitView);

        ImmersionBar.setTitleBar(this, findViewById(R.id.tv_register_title));
        InputTextHelper.with(this)
                .addView(mPhoneEdit)
                .addView(mCodeEdit)
                .addView(mPasswordEdit)
                .addView(mAgainPasswordEdit)
                .setMain(mCommitView)
                .build();
    }

    @NonNull
    @Override
    public ImmersionBar configImmersionBar() {
        // keyboardEnable has ImmersionBar adjust the window for the soft keyboard so it does not
        // cover the input fields.
        return super.configImmersionBar()
                .keyboardEnable(true);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == mCountdownView) {

            // Only the length is checked: any 11 characters pass.
            if (mPhoneEdit.getText().toString().length() != 11) {
                // 请输入正确的手机号
                toastRes(R.string.common_phone_input_error);
                return;
            }

            toastRes(R.string.common_code_send_hint);
            mCountdownView.start();

        } else if (v == mCommitView) {

            if (mPhoneEdit.getText().toString().length() != 11) {
                toastRes(R.string.common_phone_input_error);
                return;
            }

            // Only exact equality is required: e.g. "abc" and "abc" pass, while "abc" and "ABC"
            // fail.
            if (!mPasswordEdit.getText().toString().equals(mAgainPasswordEdit.getText().toString())) {
                toastRes(R.string.common_password_input_unlike);
                return;
            }

            toastRes(R.string.register_succeed);
            // The caller gets RESULT_OK with the "phone" and "password" extras holding the typed
            // texts, the same keys that RegisterCommitCallback uses.
            setResult(RESULT_OK,new Intent().putExtra("phone",mPhoneEdit.getText().toString()).putExtra("password",mPasswordEdit.getText().toString()));
            finish();
        }
    }
}
