/*
 * Shows the reminder screen for one SchemPlanModel passed in the intent: its name as title and
 * tip, its remark, and the current time split over four digit views. Tapping the check-in view
 * opens a dialog in which either button records the check-in: a SchemeHisModel entry is built, the
 * plan's alltime count rises and the plan is saved. When no user is logged in, the entry goes to
 * the local database; otherwise it is uploaded through SaveSchData. The screen then finishes and,
 * unless 返回 was pressed, opens SchHisActivity for the plan.
 */
package com.quavatra.diary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.listener.ILoginListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.dialog.MessageDialog;
import com.quavatra.diary.model.SaveSchData;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.model.SchemeHisModel;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.other.ModTimeUtil;

import java.util.HashMap;
import java.util.Map;

public class SchCallActivity extends MyActivity {

    public TextView tipView,checkInView;
    public TextView hourTensView, hourOnesView, minuteTensView, minuteOnesView;
    /**
     * Plan read from the "schnameTocall" extra; its alltime count goes up on each check-in.
     */
    public SchemPlanModel plan;
    public TextView remarkView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sch_call;
    }

    /**
     * Uses views that initView() assigns, so initView() must run first. Without a SchemPlanModel
     * under "schnameTocall", the screen closes at once.
     */
    @Override
    public void initData() {
        // The cast means any other Serializable under this key throws ClassCastException.
        plan = (SchemPlanModel) this.getIntent().getSerializableExtra("schnameTocall");
        if (plan == null) {
            finish();
            return;
        }
        remarkView.setText(plan.beizhu);
        setTitle(plan.name);
        tipView.setText("小主人快去" + plan.name);
        // Characters 0, 1, 3 and 4 are shown and index 2 is skipped, so the string needs at least
        // five characters with a separator at index 2; e.g. "09:45" gives 0, 9, 4, 5.
        String time = ModTimeUtil.getCurrentHourMinute();
        hourTensView.setText("" + time.charAt(0));
        hourOnesView.setText("" + time.charAt(1));
        minuteTensView.setText("" + time.charAt(3));
        minuteOnesView.setText("" + time.charAt(4));
        checkInView.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog announces the check-in, so either button records it: confirm then
                // shows the history, 返回 only closes the screen.
                new MessageDialog.Builder(getContext())
                        .setMessage("打卡成功，小主人今天又进步啦")
                        .setConfirm("查看打卡历史")
                        .setCancel("返回")
                        .setListener(new MessageDialog.OnListener() {
                            /** 返回 was pressed: the check-in is kept, the history stays closed. */
                            boolean back;

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                back = true;
                                onConfirm(dialog);
                            }

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Each check-in gets a new history entry stamped with the current
                                // time and a workingtime of 0.
                                SchemeHisModel schemeHisModel = new SchemeHisModel();
                                schemeHisModel.schemeid = plan.objectId;
                                schemeHisModel.opentime = System.currentTimeMillis();
                                schemeHisModel.workingtime = 0;
                                // On both branches, alltime is raised and the plan saved before
                                // the history entry is stored.
                                plan.alltime++;
                                SaveSchData.saveScheme(plan, null);
                                // When logged out, the entry gets a local id made of "loal" plus
                                // the current millis and is saved through CommDao keyed by that
                                // objectId.
                                if (!UserCenter.isLoggedIn()) {
                                    //存本地
                                    schemeHisModel.objectId = "loal" + System.currentTimeMillis();
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("objectId", schemeHisModel.objectId);
                                    CommDao.saveOrUpdate(schemeHisModel, map);
                                    Intent intent = new Intent(getContext(), SchHisActivity.class);
                                    // The plan passed on already carries the raised alltime.
                                    intent.putExtra("schnameToHis", plan);
                                    if (!back)
                                        startActivity(intent);
                                    // finish() runs whether or not the history screen was started.
                                    finish();
                                } else {
                                    // The screen moves on in this callback whatever msg and code
                                    // say; a failed upload is told first.
                                    SaveSchData.uploadSchemeHistory(schemeHisModel, new ILoginListener() {
                                        @Override
                                        public void onResult(String msg, int code) {
                                            // Any code other than 200 counts as a failed save, and
                                            // msg is not shown.
                                            if (code != 200)
                                                toast("保存失败");
                                            Intent intent = new Intent(getContext(), SchHisActivity.class);
                                            intent.putExtra("schnameToHis", plan);
                                            if (!back)
                                                startActivity(intent);
                                            finish();
                                        }
                                    });
                                }
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void initView() {
        hourTensView = findViewById(R.id.tv_btn_c0);
        hourOnesView = findViewById(R.id.tv_btn_c1);
        minuteTensView = findViewById(R.id.tv_btn_c2);
        minuteOnesView = findViewById(R.id.tv_btn_c3);
        tipView = findViewById(R.id.tishi_daily);
        remarkView = findViewById(R.id.jili_tv);
        checkInView = findViewById(R.id.off_tview);
    }
}
