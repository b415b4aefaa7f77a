/*
 * Times one session of the plan passed in the "schnameToRun" extra, counting whole seconds and
 * showing them on the center button. A Handler re-posts updateTimeRunnable every second while
 * state is 1, and tapping the center button switches between running and paused. Ending by the off
 * button, back or the title bar's left button opens showEndDialog. Confirming records a history
 * entry and opens SchHisActivity; cancelling sets isend, so the next back closes the screen.
 */
package com.quavatra.diary.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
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
import com.quavatra.diary.view.widget.WaveViewBySinCos;

import java.util.HashMap;
import java.util.Map;

public class SchRunActivity extends MyActivity{

    public WaveViewBySinCos waveView;
    /**
     * Created with the activity, so its ticks run on the thread that made it, where the label can
     * be updated.
     */
    public Handler handler = new Handler();
    // 0：未计时，1：计时中
    public int state;
    public TextView centerButtonText,remarkText,offTextView;
    /**
     * Read from the intent in initData; it stays null only when initData finishes the screen at
     * once.
     */
    public SchemPlanModel plan;
    /**
     * Kept across pauses and never reset here, so resuming continues the count; zero means nothing
     * was timed, and back then leaves without asking.
     */
    public int elapsedSeconds=0;
    /**
     * Set only by the dialog's cancel button; once true, back and the title bar's left button
     * close the screen directly.
     */
    public  boolean isend=false;
    /**
     * Each run adds a second, redraws the label with the pause prompt and re-posts itself 1000 ms
     * later, so it repeats until its callbacks are removed.
     */
    public Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            SchRunActivity.this.centerButtonText.setText(Html.fromHtml("<big><big>" + formatTime(elapsedSeconds) + "</big></big><br><br>点击暂停"));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onBackPressed() {
        // Same check as the title bar's left button: if nothing was timed or the session already
        // ended, the screen closes; otherwise the end dialog decides.
        if(elapsedSeconds==0){
            finish();
            return;
        }
        if(isend){
            finish();
            return;
        }
        showEndDialog();
    }
    /**
     * Minutes are not capped at 60: 9 gives "00:09", 75 gives "01:15" and 3725 gives "62:05".
     */
    private String formatTime(int seconds) {
        if(seconds<60){
           return "00:"+(seconds<10?"0"+seconds:seconds);
        }
       return (seconds/60<10?"0"+(seconds/60):seconds/60)+":"+(seconds%60<10?"0"+(seconds%60):seconds%60);
    }
    /**
     * Wording for the dialog: 45 gives "45秒，没有满一分钟哦", and 75 gives "1分钟15秒".
     */
    private String formatTimeText(int seconds) {
        if(seconds<60){
            return seconds+"秒，没有满一分钟哦";
        }
        return seconds/60+"分钟"+seconds%60+"秒";
    }
    /**
     * Does not pause the timer itself: the off button pauses before calling this, while back and
     * the left button open it with timing still running.
     */
    public void showEndDialog() {

        new MessageDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("本次共"+plan.name+"了"+formatTimeText(elapsedSeconds))
                .setConfirm("完成查看历史")
                .setCancel("结束")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // onCancel 这个按钮是结束
                        isend=true;
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // onConfirm 这个按钮是查看历史
                        SchemeHisModel history=new SchemeHisModel();
                        // The entry takes the plan's objectId, the current time and the elapsed
                        // seconds. The plan's alltime goes up by one and the plan is saved before
                        // either branch, so the count is kept whatever the upload returns.
                        history.schemeid=plan.objectId;
                        history.opentime=System.currentTimeMillis();
                        plan.alltime++;
                        history.workingtime=elapsedSeconds;
                        SaveSchData.saveScheme(plan, null);
                        if(UserCenter.isLoggedIn()){
                            // Navigation waits for the upload callback, which fires whatever the
                            // status code is; a failed upload is told first.
                            SaveSchData.uploadSchemeHistory(history, new ILoginListener() {
                                @Override
                                public void onResult(String object, int statusCode) {
                                    if (statusCode != 200)
                                        toast("保存失败");
                                    Intent intent=new Intent(getContext(),SchHisActivity.class);
                                    intent.putExtra("schnameToHis",plan);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }else {
                            // Without a login, the entry gets a local id made from a fixed prefix
                            // and the current milliseconds. It is stored through CommDao with that
                            // id in the map, and the history screen opens at once.
                            history.objectId="loal"+System.currentTimeMillis();
                            Map<String,Object> map=new HashMap<>();
                            map.put("objectId",history.objectId);
                            CommDao.saveOrUpdate(history,map);
                            Intent intent=new Intent(getContext(),SchHisActivity.class);
                            intent.putExtra("schnameToHis",plan);
                            startActivity(intent);
                            finish();
                        }

                    }
                })
                .show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending tick stops the runnable from re-posting itself and updating the
        // label after the screen is gone.
        handler.removeCallbacks(updateTimeRunnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sch_run;
    }

    @Override
    public void initData() {

        plan = (SchemPlanModel) getIntent().getSerializableExtra("schnameToRun");
        // Without a plan there is nothing to time: the screen closes.
        if(plan==null){
            finish();
            return;
        }
        remarkText.setText(plan.beizhu);
        setTitle(plan.name);
       centerButtonText.setText(Html.fromHtml("<big><big>"+formatTime(elapsedSeconds)+"</big></big><br><br>点击开始"));
        centerButtonText.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Starting posts the first tick a second later, so the label changes only after a
                // full second. Pausing removes the pending tick but keeps elapsedSeconds, so
                // resuming goes on from there.
                if(state==0){
                    state=1;
                    handler.postDelayed(updateTimeRunnable, 1000);
                    centerButtonText.setText(Html.fromHtml("<big><big>"+formatTime(elapsedSeconds)+"</big></big><br><br>点击暂停"));
                    waveView.start();
                }else if(state==1){
                    waveView.cancel();
                    state=0;
                    handler.removeCallbacks(updateTimeRunnable);
                    centerButtonText.setText(Html.fromHtml("<big><big>"+formatTime(elapsedSeconds)+"</big></big><br><br>点击继续"));
                }
            }
        });
        offTextView.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Stops timing and shows the start prompt but keeps elapsedSeconds, which the
                // dialog then reports.
                state=0;
                handler.removeCallbacks(updateTimeRunnable);
                SchRunActivity.this.centerButtonText.setText(Html.fromHtml("<big><big>"+formatTime(elapsedSeconds)+"</big></big><br><br>点击开始"));
                showEndDialog();
            }
        });
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener(){

            @Override
            public void onLeftClick(View v) {
                if(elapsedSeconds==0){
                    finish();
                    return;
                }
                if(isend){
                    finish();
                    return;
                }
                showEndDialog();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    public void initView() {
        // initData reads these fields, so they must be bound before it runs.
        waveView=findViewById(R.id.waveCos);
        centerButtonText=findViewById(R.id.tv_btn_cen);
        remarkText=findViewById(R.id.jili_tv);
        offTextView=findViewById(R.id.off_tview);
    }
}
