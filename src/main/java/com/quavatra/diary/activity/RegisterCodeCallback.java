/*
 * Handles the code request for RegisterActivity: on success it shows the code-sent hint and starts
 * the countdown; on failure it runs HttpCallback's handling first and then starts the countdown as
 * well, so the button counts down either way.
 */
package com.quavatra.diary.activity;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.quavatra.diary.R;
import com.quavatra.diary.http.model.HttpData;

/**
 *    desc   : 获取验证码回调
 */
public class RegisterCodeCallback extends HttpCallback<HttpData<Void>> {

    public final RegisterActivity activity;

    public RegisterCodeCallback(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        activity.toastRes(R.string.common_code_send_hint);
        RegisterActivity.getCountdownView(activity).start();
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        RegisterActivity.getCountdownView(activity).start();
    }
}
