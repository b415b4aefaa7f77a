/*
 * Binds each PlanDiaryModel into a diary row: a weather icon found by resource name, day, weekday
 * and year/month taken from model.time, content and picture through WriteDiaryPicHelper, font,
 * address and an upload button. Tapping a row opens WriteDiaryActivity for result with code 2001.
 * Tapping upload sends the diary through SaveSchData when a user is logged in and starts login
 * otherwise. A long press offers deletion, which removes the diary from CommDao, queues a
 * LeanCloud delete when it has an objectId, and drops the row. The overridden addAll, clear and
 * download callbacks do nothing.
 */
package com.quavatra.diary.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import cn.leancloud.AVObject;

import com.hjq.base.listener.ILoginListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.HomeActivity;
import com.quavatra.diary.activity.WriteDiaryActivity;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.PlanDiaryModel;
import com.quavatra.diary.model.SaveSchData;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.other.DownLoadUtils;
import com.quavatra.diary.other.FontTool;
import com.quavatra.diary.other.OnImgDownloadListener;
import com.quavatra.diary.other.WriteDiaryPicHelper;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.Calendar;
import java.util.List;

public class DiaryAdapter extends EasyRVAdapter<PlanDiaryModel> implements OnImgDownloadListener {
    /**
     * One Calendar serves every bind; each bind resets its time from model.time before reading any
     * field, so nothing carries over between rows.
     */
    public Calendar calendar = Calendar.getInstance();

    public DiaryAdapter(Context mContext, List<PlanDiaryModel> mData, int... layoutIds) {
        super(mContext, mData, layoutIds);
    }

    @Override
    public void onBindData(EasyRVHolder holder, int position, final PlanDiaryModel model) {
        // The drawable is found by the name "weather_" plus the model's weather value, so weather
        // 3 looks up weather_3; getIdentifier gives 0 when no such drawable exists.
        int weatherid = context.getResources().getIdentifier("weather_" + model.weather, "drawable", context.getPackageName());
        calendar.setTimeInMillis(model.time);
        // Calendar.MONTH is zero-based, so month index 2 is shown as 3 after the +1.
        holder.setImageResource(R.id.weather_icon, weatherid)
                .setText(R.id.day, calendar.get(Calendar.DAY_OF_MONTH) + "")
                .setText(R.id.week, getWeekName(calendar.get(Calendar.DAY_OF_WEEK)))
                .setText(R.id.month, calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1));
        // The helper fills the content view and reports a local picture path, or null, through the
        // listener; this adapter is passed as the download listener, whose callbacks are empty.
        WriteDiaryPicHelper.bindContent(holder.getView(R.id.diary_content), model.content, false, this, new ILoginListener() {
            @Override
            public void onResult(String url, int code) {
                // The row shows its own diary's picture and hides the view when the diary has none.
                holder.setVisible(R.id.diary_pic, url != null);
                if (url != null) {
                    holder.setImageUrl(R.id.diary_pic, "file://" + url);
                }
            }
        });
        // Font 0 means the system default typeface; any other value is shifted down by one for
        // FontTool, so font 3 uses FontTool.getFont(2).
        int itemFzIndex = model.font;
        if (itemFzIndex == 0) {
            holder.setTypeface(R.id.diary_content, Typeface.DEFAULT);
        } else {
            holder.setTypeface(R.id.diary_content, FontTool.getFont(itemFzIndex - 1));
        }
        // TextUtils.isEmpty treats null and "" alike, so both hide the address view; both branches
        // set visibility because holders are reused across rows.
        if (TextUtils.isEmpty(model.address)) {
            holder.setVisible(R.id.address, false);
        } else {
            holder.setVisible(R.id.address, true);
            holder.setText(R.id.address, model.address);
        }
        // The upload button shows only for diaries not yet uploaded; setting it in both branches
        // keeps a reused row from keeping another diary's state.
        if (model.hasUpLoaded) {
            holder.setVisibility(R.id.imgUpload, View.GONE);
        } else {
            holder.setVisibility(R.id.imgUpload, View.VISIBLE);
        }
        // A fresh listener is set on every bind, replacing the one a reused view held, so it
        // always acts on this row's model.
        holder.getView(R.id.imgUpload).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (UserCenter.isLoggedIn()) {
                    SaveSchData.uploadDiary(model, new ILoginListener() {
                        @Override
                        public void onResult(String url, int code) {
                            // Only a 200 result marks the diary uploaded and hides the upload
                            // button of the row that now shows it; other codes leave it for a retry.
                            if (code == 200) {
                                model.hasUpLoaded = true;
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // Login goes through the static HomeActivity.instance, which must be set when
                    // the button is tapped.
                    HomeActivity.instance.startLogin();
                }
            }
        });
        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(DiaryAdapter.this.context, WriteDiaryActivity.class);
                // The whole model travels as an intent extra, so PlanDiaryModel must be
                // Serializable or Parcelable; the cast below needs the adapter's context to be an
                // Activity, and the host reads the result under request code 2001.
                intent.putExtra("diary", model);
                ((Activity) DiaryAdapter.this.context).startActivityForResult(intent, 2001);
            }
        });

        holder.setOnItemViewLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The local copy is deleted first; a server delete is queued only when the
                        // diary has an objectId, which a diary never sent to the server lacks.
                        CommDao.delete(model);
                        if (!TextUtils.isEmpty(model.objectId)) {
                            AVObject.createWithoutData(PlanDiaryModel.class.getSimpleName(),
                                    model.objectId).deleteEventually();
                        }

                        // The row at the position captured for this bind is removed and the whole
                        // list is redrawn.
                        dataList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                builder.create();
                builder.show();
                return true;
            }
        });
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a weekday label, so 2
     * gives the Monday label; any value outside 1 to 7 gets the last fallback label.
     */
    public static String getWeekName(int i) {
        if (i == 1) {
            return "周日";
        } else if (i == 2) {
            return "周一";
        } else if (i == 3) {
            return "周二";
        } else if (i == 4) {
            return "周三";
        } else if (i == 5) {
            return "周四";
        } else if (i == 6) {
            return "周五";
        } else if (i == 7) {
            return "周六";
        }
        return "周末";
    }


    /**
     * Adds nothing and reports false; rows come only from the list given to the constructor.
     */
    @Override
    public boolean addAll(List<PlanDiaryModel> list) {
        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public void onDownloadSuccess(DownLoadUtils manager, Object response) {
    }

    @Override
    public void onDownloadFailed(DownLoadUtils manager, Exception e) {
    }
}
