/*
 * Moves a user's plans, plan-opening history and diaries between the local ORMLite store reached
 * through CommDao and the LeanCloud classes PlanScheme, PlanSchemeHis and PlanDiaryModel. The
 * three sync methods pull from the server 100 rows at a time. Each one advances its own static
 * page counter and calls itself again while a page comes back full, and stores every row locally
 * with its objectId as the match key. Apart from the guest paths of saveScheme and uploadDiary,
 * which only save locally, the upload and save methods write to the server first. Only on success
 * do they save the model locally and report to an optional ILoginListener. Diary text travels
 * encrypted and Base64-encoded with a DesUtil keyed on the current user's objectId, which
 * getCipher builds lazily and UserCenter.setCurrentUser drops.
 */
package com.quavatra.diary.model;

import android.text.TextUtils;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.hjq.base.listener.ILoginListener;
import com.j256.ormlite.stmt.SelectArg;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.other.Base64;
import com.quavatra.diary.other.ModTimeUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveSchData {

    /**
     * Zero-based page counters for the three server syncs. Each sync skips index × 100 rows, so
     * page 2 starts at row 200. They are only ever increased in the shown code.
     */
    public static int schemePageIndex;
    public static int schemeHisPageIndex;
    public static int diaryPageIndex;
    /**
     * Diary key for the current user. It is null until getCipher builds it, and
     * UserCenter.setCurrentUser sets it back to null.
     */
    public static DesUtil cipher;

    /**
     * Post-increment returns the page just fetched and then advances the counter. The shown
     * callers ignore the returned value and rely only on the side effect.
     */
    public static int nextSchemePage() {
        return schemePageIndex++;
    }

    public static int nextSchemeHisPage() {
        return schemeHisPageIndex++;
    }

    public static int nextDiaryPage() {
        return diaryPageIndex++;
    }

    /**
     * Counts the plans listed in today's SignModel whose newest SchemeHisModel opening falls after
     * the start of today. Returns 0 when a query throws.
     */
    public static int countOpenedToday() {
        int count = 0;
        try {
            SignModel sign = CommDao.queryBuilder(SignModel.class)
                    .where()
                    .eq("signDay", ModTimeUtil.getCurrentDate())
                    .queryForFirst();
            // no record of today yet: no task of today is opened
            if (sign == null) return count;
            // taskStr is built by saveSignRecord as "&id1&id2", so the first piece is empty:
            // "&a&b" splits into "", "a" and "b", and the empty piece is skipped below.
            String[] tasks = sign.taskStr.split("&");
            for (String taskId : tasks) {
                if (!TextUtils.isEmpty(taskId)) {
                    // Only the newest opening of each plan matters, so rows are sorted by opentime
                    // descending and cut to one.
                    List<SchemeHisModel> his = CommDao.queryBuilder(SchemeHisModel.class)
                            .limit(1L).orderBy("opentime", false)
                            .where()
                            .eq("schemeid", taskId)
                            .query();

                    // The test is strictly later than the day's start, so an opening stamped
                    // exactly at that instant is not counted.
                    if (his != null && his.size() > 0 && his.get(0).opentime > ModTimeUtil.getTodayStartMillis())
                        count++;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return count;
    }

    /**
     * Builds the DesUtil once from the UTF-8 bytes of the current user's objectId and caches it.
     * If building throws, for example because objectId is null, the error is printed and null is
     * returned. syncDiaries and uploadDiary then end up in their catch blocks.
     */
    public static DesUtil getCipher() {
        if (cipher == null && UserCenter.getCurrentUser() != null) {
            try {
                cipher = new DesUtil(UserCenter.getCurrentUser().objectId.getBytes("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return cipher;
    }

    /**
     * Seeds two local daily plans for the current user, each saved with its objectId as the match
     * key. Both ids carry the "loal" prefix that uploadLocalPlans looks for. Because alltime
     * starts at 0, neither plan is uploaded until alltime grows above zero.
     */
    public static void addDefaultPlans() {
        SchemPlanModel drinkPlan = new SchemPlanModel();
        drinkPlan.alltime = 0;
        drinkPlan.beizhu = "每日喝水八杯，有益身体健康喔！小主今天喝水了吗？";
        // 1000 × 60 × 10 = 600000.
        drinkPlan.dayltime = 1000 * 60 * 10;
        drinkPlan.daytime = "9:00";
        drinkPlan.endTime = "2020-12-31";
        drinkPlan.endtype = 0;
        drinkPlan.iconurl = "ic_drink";
        drinkPlan.name = "喝水";
        drinkPlan.perday = 1;
        drinkPlan.period = "day";
        drinkPlan.startTime = System.currentTimeMillis();
        drinkPlan.supername = "img_hea";
        drinkPlan.type = 0;
        drinkPlan.plantimes = 20;

        // The id is the prefix followed by the current time, so a time of 12345 gives "loal12345".
        drinkPlan.objectId = "loal" + System.currentTimeMillis();
        drinkPlan.userid = UserCenter.getCurrentUser().userid;
        Map<String, Object> drinkParam = new HashMap<>();
        drinkParam.put("objectId", drinkPlan.objectId);

        CommDao.saveOrUpdate(drinkPlan, drinkParam);

        SchemPlanModel sleepPlan = new SchemPlanModel();
        sleepPlan.alltime = 0;
        sleepPlan.beizhu = "小主要早睡早起，不要熬夜才能有益身体健康啊";
        sleepPlan.dayltime = 1000;
        sleepPlan.daytime = "19:00";
        sleepPlan.endTime = "2020-12-31";
        sleepPlan.endtype = 0;
        sleepPlan.iconurl = "ic_balk";
        sleepPlan.name = "早睡";
        sleepPlan.perday = 1;
        sleepPlan.period = "day";
        sleepPlan.startTime = System.currentTimeMillis();
        sleepPlan.supername = "img_hea";
        sleepPlan.type = 0;
        sleepPlan.plantimes = 20;

        // one past the first plan's id, so the two never share an id made in the same millisecond
        sleepPlan.objectId = "loal" + (System.currentTimeMillis() + 1);
        sleepPlan.userid = UserCenter.getCurrentUser().userid;
        Map<String, Object> sleepParam = new HashMap<>();
        sleepParam.put("objectId", sleepPlan.objectId);

        CommDao.saveOrUpdate(sleepPlan, sleepParam);
    }

    /**
     * Fetches one page of the user's diaries (100 rows starting at diaryPageIndex × 100) and
     * stores each one locally. The recursion below stops at the first page with fewer than 100
     * rows. onError does nothing, so a failed request simply ends the paging.
     */
    public static void syncDiaries() {

        // The server class name comes from the local model's simple name, so renaming
        // PlanDiaryModel changes which server class is read.
        AVQuery<AVObject> query = new AVQuery<>(PlanDiaryModel.class.getSimpleName());
        query.whereEqualTo("userid", UserCenter.getCurrentUser().objectId);
        query.limit(100);
        query.skip(diaryPageIndex * 100);
        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<AVObject> avObjects) {

                if (avObjects != null && avObjects.size() > 0) {
                    for (int i = 0; i < avObjects.size(); i++) {
                        PlanDiaryModel model = new PlanDiaryModel();
                        AVObject object = avObjects.get(i);

                        model.time = object.getLong("time");
                        model.skin = object.getInt("skin");
                        model.textSize = object.getInt("textSize");
                        model.weather = object.getInt("weather");
                        // Set from the stored text first, so if decryption below throws, the
                        // Base64 text is what gets saved.
                        model.content = object.getString("content");
                        model.address = object.getString("address");
                        model.hasUpLoaded = object.getBoolean("hasUpLoaded");
                        model.textColor = object.getInt("textColor");
                        model.objectId = object.getObjectId();
                        model.font = object.getInt("font");

                        try {
                            // Reverses uploadDiary's steps: Base64-decode, then decrypt with the
                            // current user's key.
                            model.content = new String(getCipher().decrypt(Base64.decode(object.getString("content"))));
                            // replaceAll treats its first argument as a regular expression, so
                            // each dot in it matches any character.
                            model.content = model.content.replaceAll("ac-APP_ID.clouddn.com", "avfile.diary.example");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Map<String, Object> param = new HashMap<>();
                        param.put("objectId", model.objectId);
                        CommDao.saveOrUpdate(model, param);
                    }
                }
                // A full page means there may be more records to fetch
                if (avObjects.size() == 100) {
                    nextDiaryPage();
                    syncDiaries();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Same paging scheme as syncDiaries, over PlanScheme filtered by the userid string and driven
     * by schemePageIndex.
     */
    public static void syncSchemes() {

        AVQuery<AVObject> query = new AVQuery<>("PlanScheme");
        query.whereEqualTo("userid", UserCenter.getCurrentUser().objectId);
        query.limit(100);
        query.skip(schemePageIndex * 100);

        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AVObject> avObjects) {

                if (avObjects.size() > 0) {
                    for (int i = 0; i < avObjects.size(); i++) {

                        SchemPlanModel model = new SchemPlanModel();
                        AVObject object = avObjects.get(i);


                        model.endtype = object.getInt("endtype");
                        model.name = object.getString("name");
                        model.iconurl = object.getString("iconurl");
                        model.supername = object.getString("supername");
                        model.period = object.getString("period");
                        model.beizhu = object.getString("beizhu");
                        model.alltime = object.getInt("alltime");
                        model.daytime = object.getString("daytime");
                        model.dayltime = object.getLong("dayltime");
                        model.plantimes = object.getInt("plantimes");
                        model.endTime = object.getString("endTime");
                        model.startTime = object.getLong("startTime");
                        model.perday = object.getInt("perday");
                        model.objectId = object.getObjectId();
                        // Copied from the server row, which uploadScheme fills with the user's
                        // objectId rather than the local userid.
                        model.userid = object.getString("userid");
                        model.type = object.getInt("type");
                        Map<String, Object> param = new HashMap<>();
                        param.put("objectId", model.objectId);
                        CommDao.saveOrUpdate(model, param);
                    }

                }


                if (avObjects.size() == 100) {
                    nextSchemePage();
                    syncSchemes();
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Pages PlanSchemeHis the same way, driven by schemeHisPageIndex. It matches on the user
     * pointer to the PlanUser row instead of on a userid string.
     */
    public static void syncSchemeHistory() {

        AVQuery<AVObject> query = new AVQuery<>("PlanSchemeHis");
        query.whereEqualTo("user", AVObject.createWithoutData("PlanUser", UserCenter.getCurrentUser().objectId));
        query.limit(100);
        query.skip(schemeHisPageIndex * 100);

        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AVObject> avObjects) {

                if (avObjects.size() > 0) {

                    for (int i = 0; i < avObjects.size(); i++) {

                        SchemeHisModel model = new SchemeHisModel();
                        AVObject object = avObjects.get(i);
                        model.opentime = object.getLong("opentime");
                        model.workingtime = object.getInt("workingtime");
                        // schemeid is a pointer on the server, and only its objectId is kept.
                        // countOpenedToday and hasOpenedScheme compare that value with a plan's
                        // objectId.
                        model.schemeid = object.getAVObject("schemeid").getObjectId();
                        model.objectId = object.getObjectId();

                        Map<String, Object> param = new HashMap<>();
                        param.put("objectId", model.objectId);
                        CommDao.saveOrUpdate(model, param);
                    }
                }
                if (avObjects.size() == 100) {
                    nextSchemeHisPage();
                    syncSchemeHistory();
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs after login and uploads, with no listener, only those plans whose id starts with "loal"
     * and whose alltime is above zero. Each objectId must have at least four characters, or
     * substring throws.
     */
    public static void uploadLocalPlans() {

        List<SchemPlanModel> list = CommDao.queryAll(SchemPlanModel.class);

        if (list != null) {

            for (int i = 0; i < list.size(); i++) {

                // Plans created before login carry the "loal" id prefix. An uploaded plan's row is
                // saved again under the server's id; the others stay the guest's, so none is lost.
                if ("loal".equals(list.get(i).objectId.substring(0, 4))) {
                    if (list.get(i).alltime > 0)
                        uploadScheme(list.get(i), null);
                }

            }

        }
    }

    /**
     * Creates a new PlanScheme linked to the current user twice: by a PlanUser pointer and by the
     * userid string. On success the model takes the server's objectId, gets the user's objectId as
     * its userid, and is saved locally under the new id. The listener receives ("success", 200),
     * or ("error", 1) on failure.
     */
    public static void uploadScheme(SchemPlanModel model, ILoginListener listener) {

        AVObject object = new AVObject("PlanScheme");
        object.put("user", AVObject.createWithoutData("PlanUser", UserCenter.getCurrentUser().objectId));
        object.put("userid", UserCenter.getCurrentUser().objectId);
        object.put("name", model.name);
        object.put("endtype", model.endtype);
        object.put("type", model.type);
        object.put("iconurl", model.iconurl);
        object.put("supername", model.supername);
        object.put("period", model.period);
        object.put("beizhu", model.beizhu);
        object.put("alltime", model.alltime);
        object.put("daytime", model.daytime);
        object.put("dayltime", model.dayltime);
        object.put("plantimes", model.plantimes);
        object.put("endTime", model.endTime);
        object.put("startTime", model.startTime);
        object.put("perday", model.perday);

        object.saveInBackground().subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AVObject object) {
                model.userid = UserCenter.getCurrentUser().objectId;
                model.objectId = object.getObjectId();
                Map<String, Object> param = new HashMap<>();
                param.put("objectId", model.objectId);
                CommDao.saveOrUpdate(model, param);

                if (listener != null)
                    listener.onResult("success", 200);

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

    /**
     * A guest's plan is saved only locally. A signed-in user's change updates the PlanScheme whose
     * objectId the model already holds. user and userid are not sent, so the row keeps its owner.
     * The local row is written only after the server accepts the change, so a failed save leaves
     * the local copy as it was.
     */
    public static void saveScheme(SchemPlanModel model, ILoginListener listener) {

        if (!UserCenter.isLoggedIn()) {
            Map<String, Object> param = new HashMap<>();
            param.put("objectId", model.objectId);
            CommDao.saveOrUpdate(model, param);

            if (listener != null)
                listener.onResult("success", 200);
        } else {

            // createWithoutData refers to an existing row, so saving sends an update rather than
            // creating a new row.
            AVObject object = AVObject.createWithoutData("PlanScheme", model.objectId);
            object.put("name", model.name);
            object.put("endtype", model.endtype);
            object.put("type", model.type);
            object.put("iconurl", model.iconurl);
            object.put("supername", model.supername);
            object.put("period", model.period);
            object.put("beizhu", model.beizhu);
            object.put("alltime", model.alltime);
            object.put("daytime", model.daytime);
            object.put("dayltime", model.dayltime);
            object.put("plantimes", model.plantimes);
            object.put("endTime", model.endTime);
            object.put("startTime", model.startTime);
            object.put("perday", model.perday);

            object.saveInBackground().subscribe(new Observer<AVObject>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AVObject object) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("objectId", model.objectId);
                    CommDao.saveOrUpdate(model, param);
                    if (listener != null)
                        listener.onResult("success", 200);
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

    /**
     * Creates a PlanSchemeHis row with pointers to the current user and to the plan whose objectId
     * is model.schemeid. On success the model takes the server's id and is saved locally under it.
     */
    public static void uploadSchemeHistory(SchemeHisModel model, ILoginListener listener) {

        AVObject object = new AVObject("PlanSchemeHis");
        AVObject user = AVObject.createWithoutData("PlanUser", UserCenter.getCurrentUser().objectId);
        AVObject scheme = AVObject.createWithoutData("PlanScheme", model.schemeid);
        object.put("user", user);
        object.put("schemeid", scheme);
        object.put("opentime", model.opentime);
        object.put("workingtime", model.workingtime);

        object.saveInBackground().subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AVObject object) {

                model.objectId = object.getObjectId();
                Map<String, Object> param = new HashMap<>();
                param.put("objectId", model.objectId);
                CommDao.saveOrUpdate(model, param);
                if (listener != null)
                    listener.onResult("sucess", 200);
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

    /**
     * True if any stored opening of this plan is later than the start of today. Unlike
     * countOpenedToday, it checks every row, not just the newest. A query failure gives false.
     */
    public static boolean hasOpenedScheme(SchemPlanModel model) {

        try {
            List<SchemeHisModel> list = CommDao.queryBuilder(SchemeHisModel.class)
                    .where()
                    .eq("schemeid", model.objectId)
                    .query();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).opentime > ModTimeUtil.getTodayStartMillis())
                    return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Writes the SignModel for signDay with signDay as the match key. taskStr and signTotalTask
     * always come from list; they are never appended to the stored values.
     */
    public static void saveSignRecord(String signDay, List<SchemPlanModel> list) {
        SignModel model = new SignModel();
        model.signDate = System.currentTimeMillis();
        try {
            // A stored day keeps its sign count and time; only its tasks and total are refreshed.
            SignModel stored = CommDao.queryBuilder(SignModel.class).where().eq("signDay", new SelectArg(signDay)).queryForFirst();
            if (stored != null) {
                model.signTask = stored.signTask;
                model.signDate = stored.signDate;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        model.signDay = signDay;
        // An empty list stores a total of 0 and leaves taskStr as "".
        model.signTotalTask = list.size();
        for (int i = 0; i < list.size(); i++) {
            SchemPlanModel plan = list.get(i);
            // taskStr starts as "", so plans a and b give "&a&b", the form that countOpenedToday
            // splits.
            model.taskStr += "&" + plan.objectId;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("signDay", model.signDay);

        CommDao.saveOrUpdate(model, param);
    }

    /**
     * Saves a diary. A guest's diary is stored only locally, with its time passed under the
     * objectId key. A signed-in user's diary is encrypted and saved to the server, then stored
     * locally under the server id with hasUpLoaded set. Any exception while building the request,
     * such as a null cipher, reports ("error", 1).
     */
    public static void uploadDiary(PlanDiaryModel model, ILoginListener listener) {

        if (!UserCenter.isLoggedIn()) {
            Map<String, Object> param = new HashMap<>();
            param.put("objectId", model.time);
            CommDao.saveOrUpdate(model, param);
            if (listener != null)
                listener.onResult("success", 200);
            return;
        }

        try {
            AVObject diary;
            // An empty objectId means the diary has never reached the server, so a new row is
            // made. Otherwise the existing row is updated.
            if (TextUtils.isEmpty(model.objectId)) {
                diary = new AVObject(PlanDiaryModel.class.getSimpleName());
            } else {
                diary = AVObject.createWithoutData(PlanDiaryModel.class.getSimpleName(), model.objectId);
            }

            diary.put("time", model.time);
            diary.put("skin", model.skin);
            diary.put("textSize", model.textSize);
            diary.put("weather", model.weather);

            // The text's UTF-8 bytes are encrypted with the user's key and then Base64-encoded.
            // syncDiaries undoes these steps in reverse order.
            diary.put("content", Base64.encode(getCipher().encrypt(model.content.getBytes("utf-8"))));
            diary.put("address", model.address);
            // The server copy is marked uploaded in the request itself. The local flag is set only
            // once onNext confirms the save.
            diary.put("hasUpLoaded", true);
            diary.put("textColor", model.textColor);
            diary.put("userid", UserCenter.getCurrentUser().objectId);
            diary.put("font", model.font);
            diary.put("platform", "android");
            diary.saveInBackground().subscribe(new Observer<AVObject>() {

                @Override
                public void onError(Throwable e) {
                    if (listener != null)
                        listener.onResult("error", 1);
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AVObject object) {
                    model.objectId = object.getObjectId();
                    model.hasUpLoaded = true;
                    Map<String, Object> param = new HashMap<>();
                    param.put("objectId", model.objectId);
                    CommDao.saveOrUpdate(model, param);

                    if (listener != null)
                        listener.onResult("success", 200);
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onResult("error", 1);
        }
    }

}
