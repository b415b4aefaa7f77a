/*
 * Supplies fixed build settings through static methods that each return a literal, so callers need
 * no instance and changing a value means editing its method.
 */
package com.quavatra.diary.other;

/**
 * desc   : APK 相关配置
 */
public final class AppConfig {

    public static boolean isDebug() {
        return false;
    }

    public static String getPackageName() {
        return "com.quavatra.diary";
    }

    public static String getVersionName() {
        return "1.1.3";
    }

    public static int getVersionCode() {
        return 5;
    }

    public static String getBuglyAppId() {
        return "YOUR_APP_ID";
    }

    public static String getBuglyAppIdTip() {
        return "\u8bf7\u81ea\u884c\u66ff\u6362 Bugly \u4e0a\u9762\u7684 AppID";
    }
}
