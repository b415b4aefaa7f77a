// Stand-in for the splash ad SDK (com.qq.e), an ad service that is not rebuilt here: it shows no ad
// and reports that none came, so the app's own fallback goes on.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    public static final int NO_AD = 5004;

    private final SplashADListener listener;

    /**
     * posId and fetchDelay are ignored here.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "no ad")));
    }
}
