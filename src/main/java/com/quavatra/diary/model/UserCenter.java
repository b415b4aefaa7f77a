/*
 * Tracks who is signed in. The current UserModel is kept in a static field and mirrored in
 * preferences through SPUtil, next to a login-status string in which "yk" marks a guest. login
 * looks up a PlanUser by loginSelect and either adopts the row it finds or creates a new one, then
 * saves the status and the user and starts SaveSchData work. setCurrentUser must come before that
 * work, because the work reads getCurrentUser().objectId and setCurrentUser also clears the cached
 * diary key. logout clears both stored values and falls back to a guest user.
 */
package com.quavatra.diary.model;

import android.text.TextUtils;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.hjq.base.listener.ILoginListener;
import com.hjq.base.manager.SPUtil;
import com.quavatra.diary.MyApplication;
import com.quavatra.diary.R;
import com.quavatra.diary.other.WiFiUnionUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserCenter {

    /**
     * Preference keys. If they are changed, values stored under the old keys are no longer found.
     */
    public static final String loginStatusKey = "LOGIN_STATUS_TWO";
    public static final String loginUserKey = "LOGIN_USER_TWO";

    /**
     * getAvatarUrl reads this field directly, while getCurrentUser fills it from preferences on
     * first use.
     */
    public static UserModel currentUser = null;

    public static void saveLoginStatus(String type) {
        SPUtil.getInstance().putString(loginStatusKey, type);
    }

    public static String getAvatarUrl() {
        if (currentUser == null) {
            return "drawable://" + R.mipmap.ic_round_la;
        } else {
            String avatarUrl = currentUser.photo;
            if (TextUtils.isEmpty(avatarUrl)) {
                return "drawable://" + R.mipmap.ic_round_la;
            } else {
                return avatarUrl;
            }
        }
    }

    /**
     * When nobody is signed in, builds a guest whose id is "yk_" plus the first eight characters
     * of the MAC address, so "aa:bb:cc:dd:ee:ff" gives "yk_aa:bb:cc". The MAC string needs at
     * least eight characters. For a signed-in user it only starts the three server syncs.
     */
    public static void loginAsGuest() {
        if (!isLoggedIn()) {
            String userid = "yk_" + WiFiUnionUtil.getMacAddress(MyApplication.context).substring(0, 8);
            UserModel user = new UserModel();
            user.userid = userid;
            user.logintype = "yk";
            user.usermac = WiFiUnionUtil.getMacAddress(MyApplication.context).substring(0, 8);
            saveLoginStatus("yk");
            setCurrentUser(user);
        } else {
            SaveSchData.syncSchemes();
            SaveSchData.syncDiaries();
            SaveSchData.syncSchemeHistory();
        }
    }

    /**
     * Signed in means a status that is neither empty nor "yk". A missing status, an empty one and
     * the guest status all give false.
     */
    public static boolean isLoggedIn() {
        String type = SPUtil.getInstance().getString(loginStatusKey);
        if (!TextUtils.isEmpty(type)) return !"yk".equals(type);
        return false;
    }

    /**
     * Blanking the status first makes isLoggedIn false, so loginAsGuest builds a guest, and its
     * setCurrentUser call replaces the in-memory user.
     */
    public static void logout() {
        SPUtil.getInstance().putString(loginStatusKey, "");
        SPUtil.getInstance().remove(loginUserKey);
        loginAsGuest();
    }

    /**
     * Never returns null. With nothing stored it returns a blank UserModel, which is cached in
     * memory but not written to preferences.
     */
    public static UserModel getCurrentUser() {
        if (currentUser == null) {
            currentUser = SPUtil.getInstance().getObject(loginUserKey, UserModel.class);
            if (currentUser == null) {
                currentUser = new UserModel();
            }
        }
        return currentUser;
    }

    /**
     * Updates the existing PlanUser row named by user.objectId. nickname and sex are sent only
     * when a listener is given, so login's call without a listener leaves them as they are on the
     * server. On success the user becomes current and the listener receives ("success", 0).
     */
    public static void uploadUserInfo(UserModel user, ILoginListener listener) {

        AVObject object = AVObject.createWithoutData("PlanUser", user.objectId);
        object.put("logintype", user.logintype);
        object.put("loginSelect", user.loginSelect);
        object.put("logintoken", user.logintoken);
        object.put("usermac", user.usermac);
        if (listener != null) {
            object.put("nickname", user.nickname);
            object.put("sex", user.sex);
        }

        object.put("photo", user.photo);
        object.put("birthday", user.birthday);
        object.put("city", user.city);
        object.put("phone", user.phone);
        object.put("password", user.password);
        object.put("isvip", user.isvip);

        object.saveInBackground().subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AVObject object) {
                setCurrentUser(user);
                if (listener != null)
                    listener.onResult("success", 0);
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null)
                    listener.onResult("error", 1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void setCurrentUser(UserModel user) {

        currentUser = user;
        // the diary key is the user's own, so it is built again for the user now signed in
        SaveSchData.cipher = null;
        // Stored under loginUserKey, which is where getCurrentUser reads it back.
        SPUtil.getInstance().putObject(loginUserKey, user);
    }

    /**
     * Finds PlanUser rows whose loginSelect matches and uses only the first. If the query fails,
     * the listener receives ("error", 1).
     */
    public static void login(UserModel user, ILoginListener listener) {

        AVQuery<AVObject> query = new AVQuery<AVObject>("PlanUser");

        query.whereEqualTo("loginSelect", user.loginSelect);
        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AVObject> avObjects) {

                if (avObjects.size() > 0) {
                    // userid joins the first four characters of logintoken to the server's numeric
                    // userid, so token "abcd…" with userid 57 gives "abcd57". logintoken must have
                    // at least four characters.
                    user.userid = user.logintoken.substring(0, 4) + avObjects.get(0).getInt("userid");
                    user.objectId = avObjects.get(0).getObjectId();
                    user.nickname = avObjects.get(0).getString("nickname");
                    user.photo = avObjects.get(0).getString("photo");
                    user.city = avObjects.get(0).getString("city");
                    user.birthday = avObjects.get(0).getString("birthday");
                    user.sex = avObjects.get(0).getInt("sex");
                    // after the objectId and the stored profile are known, so the found PlanUser
                    // is updated with its own profile, not a new one made
                    uploadUserInfo(user, null);

                    saveLoginStatus(user.logintype);
                    setCurrentUser(user);
                    // Local guest plans are sent before the server's plans, diaries and history
                    // are pulled down.
                    SaveSchData.uploadLocalPlans();
                    SaveSchData.syncSchemes();
                    SaveSchData.syncDiaries();
                    SaveSchData.syncSchemeHistory();
                    if (listener != null)
                        listener.onResult("success", 0);

                } else {

                    // No match was found, so a new PlanUser is created from the given profile.
                    // This branch pulls nothing down, but it still uploads local guest plans once
                    // the row is saved.
                    AVObject object = new AVObject("PlanUser");
                    object.put("logintype", user.logintype);
                    object.put("loginSelect", user.loginSelect);
                    object.put("logintoken", user.logintoken);
                    object.put("usermac", user.usermac);
                    object.put("nickname", user.nickname);
                    object.put("photo", user.photo);
                    object.put("sex", user.sex);
                    object.put("birthday", user.birthday);
                    object.put("city", user.city);
                    object.put("phone", user.phone);
                    object.put("password", user.password);
                    object.put("isvip", user.isvip);

                    object.saveInBackground().subscribe(new Observer<AVObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(AVObject object) {
                            user.objectId = object.getObjectId();
                            // Applies the same userid rule, this time using the userid read from
                            // the newly saved row.
                            user.userid = user.logintoken.substring(0, 4) + object.getInt("userid");
                            saveLoginStatus(user.logintype);
                            setCurrentUser(user);
                            SaveSchData.uploadLocalPlans();
                            if (listener != null)
                                listener.onResult("success", 0);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null)
                                listener.onResult("error", 1);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null)
                    listener.onResult("error", 1);
            }

            @Override
            public void onComplete() {

            }
        });

    }


}
