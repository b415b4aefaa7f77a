/*
 * Holds app-wide values as static fields: final server base URLs and a feature switch, plus
 * mutable state such as the auth token, storage paths, screen metrics and location names that
 * other classes write and read directly.
 */
package com.quavatra.diary.other;

public class CommonData {

    public static final String emptyString = "";

    public static final String apiBaseUrl = "https://api.host-one.example/";
       public static final String secondaryApiUrl = "https://api.host-two.example/service/";

    public static final String fileBaseUrl = "https://file.host-one.example/";
    public static final boolean featureEnabled = true;
    public static String authToken;

    public static String extraText = "";
    public static String downloadUrl2 = "";

    /** The app's storage folder and its image folder, set by the splash screen. */
    public static String rootPath = "";
    public static String imagePath = "";

    public static String selectedPath = "";
    public static String selectedName = "";

    public static int screenIndex;
    public static String userName = "";
    public static String userAvatar = "";
    public static String deviceId;
    /**
     * DisplayUtil.dp2px multiplies by this, so every conversion yields 0 until it is set.
     */
    public static float density;
    /**
     * DisplayUtil.getViewBitmap measures views at exactly this width, so it must be set before a
     * capture.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static String cityName = "";
    public static String provinceName = "";
    public static String districtName = "";
    public static String defaultTabId = "1";
    public static String channelName = "";
    public static String lastError = "";
    public static long lastSyncTime;
    public static String deviceModel = "";
    public static int unreadCount;
    public static String marketChannel;
}
