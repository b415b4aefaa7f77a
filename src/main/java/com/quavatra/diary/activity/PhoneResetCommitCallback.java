/*
 * On a successful reset submission, shows the success toast and closes the given
 * PhoneResetActivity; the listener goes to HttpCallback, and no result is set on the activity
 * before it finishes.
 */
package com.quavatra.diary.activity;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.quavatra.diary.R;
import com.quavatra.diary.http.model.HttpData;

/**
 *    desc   : 提交重置结果回调
 */
public class PhoneResetCommitCallback extends HttpCallback<HttpData<Void>> {

    public final PhoneResetActivity activity;

    public PhoneResetCommitCallback(PhoneResetActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        activity.toastRes(R.string.phone_reset_commit_succeed);
        activity.finish();
    }
}
