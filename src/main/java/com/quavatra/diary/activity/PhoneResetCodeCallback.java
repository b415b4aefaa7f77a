/*
 * Reacts to a successful verification-code request for PhoneResetActivity by showing the code-sent
 * hint and starting its countdown; the listener goes to HttpCallback, and failures get
 * HttpCallback's own handling.
 */
package com.quavatra.diary.activity;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.quavatra.diary.R;
import com.quavatra.diary.http.model.HttpData;

/**
 *    desc   : 获取验证码回调
 */
public class PhoneResetCodeCallback extends HttpCallback<HttpData<Void>> {

    public final PhoneResetActivity activity;

    public PhoneResetCodeCallback(PhoneResetActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        activity.toastRes(R.string.common_code_send_hint);
        PhoneResetActivity.getCountdownView(activity).start();
    }
}
