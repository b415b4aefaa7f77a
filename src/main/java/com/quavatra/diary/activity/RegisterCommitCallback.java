/*
 * On a successful registration response, shows the success toast, returns RESULT_OK with the
 * "phone" and "password" extras to RegisterActivity's caller, and closes the screen. The values
 * are read from the edit fields at the moment the response arrives, not from the returned
 * RegisterBean, which this callback does not read.
 */
package com.quavatra.diary.activity;

import android.app.Activity;
import android.content.Intent;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.quavatra.diary.R;
import com.quavatra.diary.http.model.HttpData;
import com.quavatra.diary.http.response.RegisterBean;

/**
 *    desc   : 提交注册回调
 */
public class RegisterCommitCallback extends HttpCallback<HttpData<RegisterBean>> {

    public final RegisterActivity activity;

    public RegisterCommitCallback(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<RegisterBean> data) {
        activity.toastRes(R.string.register_succeed);
        activity.setResult(Activity.RESULT_OK,
                new Intent()
                        .putExtra("phone", RegisterActivity.getPhoneEdit(activity).getText().toString())
                        .putExtra("password", RegisterActivity.getPasswordEdit(activity).getText().toString()));
        activity.finish();
    }
}
