package com.quavatra.diary.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * A device id of at least 8 characters: the WiFi MAC address where the system gives a real one,
 * else ANDROID_ID, else a random id kept for this install.
 */
public final class WiFiUnionUtil {

    /**
     * The placeholder MAC newer Android versions return in place of the real one.
     */
    public static final String HIDDEN_MAC = "02:00:00:00:00:00";

    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mac == null || mac.length() < 8 || HIDDEN_MAC.equals(mac)) {
            mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (mac == null || mac.length() < 8) {
            SharedPreferences preferences = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
            mac = preferences.getString("id", null);
            if (mac == null) {
                // 32 hex characters once the dashes go. It is stored so the same id returns until
                // the app's data is cleared.
                mac = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("id", mac).apply();
            }
        }
        return mac;
    }
}
