// Stand-in for the toast library (com.hjq.toast), which no registry serves: shows a short Toast.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int id) {
        show(application.getText(id));
    }

    public static void show(Object object) {
        show(String.valueOf(object));
    }
}
