/*
 * Collects a new phone number and an SMS code, with a countdown button for requesting the code and
 * a commit button. start() passes the current phone in the intent, and initData() keeps it in
 * mPhone. initView() binds the four views, sends countdown and commit clicks to onClick(), and
 * registers both inputs with InputTextHelper, with the commit button as its main view. onClick()
 * checks the inputs locally, showing a toast and stopping at the first check that fails.
 */
package com.quavatra.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hjq.base.widget.view.CountdownView;
import com.hjq.toast.ToastUtils;
import com.quavatra.diary.R;
import com.quavatra.diary.aop.DebugLog;
import com.quavatra.diary.aop.SingleClick;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.helper.InputTextHelper;

/**
 *    desc   : 重置手机号
 */
public final class PhoneResetActivity extends MyActivity {

    /**
     * The phone travels under the extra key "code", and initData() reads it back with the same key,
     * so both must change together.
     */
    @DebugLog
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, PhoneResetActivity.class);
        intent.putExtra("code", phone);
        context.startActivity(intent);
    }

    public EditText mPhoneEdit;
    public CountdownView mCountdownView;
    public EditText mCodeEdit;
    public Button mCommitView;

    /**
     * Phone passed to start(), stored by initData().
     */
    public String mPhone;

    /**
     * Static accessor through which PhoneResetCodeCallback starts this screen's countdown.
     */
    public static CountdownView getCountdownView(PhoneResetActivity activity) {
        return activity.mCountdownView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.phone_reset_activity;
    }

    @Override
    public void initData() {
        mPhone = getString("code");
    }

    @Override
    public void initView() {
        mPhoneEdit = findViewById(R.id.et_phone_reset_phone);
        mCodeEdit = findViewById(R.id.et_phone_reset_code);
        mCountdownView = findViewById(R.id.cv_phone_reset_countdown);
        mCommitView = findViewById(R.id.btn_phone_reset_commit);

        setOnClickListener(mCountdownView, mCommitView);

        InputTextHelper.with(this)
                .addView(mPhoneEdit)
                .addView(mCodeEdit)
                .setMain(mCommitView)
                .build();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == mCountdownView) {
            // Only the length is checked: any 11-character text passes, while 10 or 12 characters
            // fail.
            if (mPhoneEdit.getText().toString().length() != 11) {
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

            // The code must have exactly the length given by the sms_code_length integer resource;
            // e.g. if that is 6, "12345" fails and "123456" passes.
            if (mCodeEdit.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                ToastUtils.show(R.string.common_code_error_hint);
                return;
            }

            toastRes(R.string.phone_reset_commit_succeed);
            finish();
        }
    }
}
