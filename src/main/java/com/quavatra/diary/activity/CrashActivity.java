/*
 * Shows a crash's stack trace. start() puts the throwable in the intent and opens this screen, and
 * initData() reads it back.
 */
package com.quavatra.diary.activity;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;

/** Shows the error the app crashed with; CrashHandler opens it. */
public final class CrashActivity extends MyActivity {

    public static final String ERROR_KEY = "throwable";

    public static void start(Application application, Throwable throwable) {
        Intent intent = new Intent(application, CrashActivity.class);
        intent.putExtra(ERROR_KEY, throwable);
        // An application context has no task of its own, so NEW_TASK is needed to start from it;
        // CLEAR_TASK drops the screens left on the crashed task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.crash_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Throwable throwable = (Throwable) getIntent().getSerializableExtra(ERROR_KEY);
        TextView messageView = findViewById(R.id.tv_crash_message);
        // A missing extra gives null and an empty message instead of a second crash.
        messageView.setText(throwable == null ? "" : Log.getStackTraceString(throwable));
    }
}
