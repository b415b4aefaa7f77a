/*
 * Builds the "Mine" profile tab inside HomeActivity: initView finds the views and fills the three
 * stat tiles with zero counts, loadData shows the nickname, ID, avatar and exit button according
 * to whether a user is logged in, and onClick routes every registered view by its ID. The profile,
 * history and list screens open only when UserCenter reports a login; otherwise
 * HomeActivity.instance starts the login flow. Logging out re-runs loadData so the same views
 * switch to the guest state.
 */
package com.quavatra.diary.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.manager.SPUtil;
import com.hjq.toast.ToastUtils;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.AboutActivity;
import com.quavatra.diary.activity.HisDailysActivity;
import com.quavatra.diary.activity.HomeActivity;
import com.quavatra.diary.activity.PersonalDataActivity;
import com.quavatra.diary.activity.SettingActivity;
import com.quavatra.diary.activity.SignListActivity;
import com.quavatra.diary.common.MyFragment;
import com.quavatra.diary.http.glide.GlideApp;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.model.UserModel;

/**
 * 我的
 */
public class MineFragment extends MyFragment<HomeActivity>{

    public TextView nickNameText;
    public TextView idText;
    public TextView exitButton;
    public ImageView avatarView;

    public TextView targetStatView;
    public TextView endStatView;
    public TextView diaryStatView;


    /**
     * Snapshot taken in loadData; click handling asks UserCenter directly rather than reading this
     * field.
     */
    public UserModel currentUser;

    public static MineFragment newInstance(){
        return new MineFragment();
    }


    @Override
    public void initListener() {
        // Layout rows are registered by ID and the views found in initView by reference, so
        // initView must run before this; all of them reach onClick, which tells them apart by
        // getId().
        setOnClickListener(R.id.lay_set, R.id.lay_about, R.id.lay_totalk, R.id.lay_toappcity);
        setOnClickListener(nickNameText, avatarView, exitButton, targetStatView, diaryStatView, endStatView);
    }

    @Override
    public void loadData() {

        // Writes to views found in initView, so that call must have run first.
        currentUser = UserCenter.getCurrentUser();
        if(UserCenter.isLoggedIn()){
            showViews(exitButton);
            if(TextUtils.isEmpty(currentUser.nickname)){
                nickNameText.setText("请修改你的昵称");
            }else{
                nickNameText.setText(currentUser.nickname);
            }
            idText.setText("ID: "+currentUser.userid);

        }else{
            hideViews(exitButton);
            nickNameText.setText("点击前往登录");
            idText.setText("ID:游客");
        }
        // Runs for guests too, so currentUser.photo is read in both branches; when the photo is
        // missing or fails to load, the round default icon is shown.
        GlideApp.with(this).load(currentUser.photo).placeholder(R.mipmap.ic_round_la).error(R.mipmap.ic_round_la).into(avatarView);
    }

    @Override
    public void initView() {

        nickNameText = findViewById(R.id.mine_nick_txt);
        idText= findViewById(R.id.mine_id_txt);

        exitButton = findViewById(R.id.btn_exit);
        avatarView= findViewById(R.id.mine_icon);

        targetStatView = findViewById(R.id.lay_sch_his);
        endStatView = findViewById(R.id.lay_sch_cen);

        diaryStatView = findViewById(R.id.lay_sign_his);

        // Each tile shows a count enlarged by two nested big tags, with its label on a second
        // line; the counts are fixed at zero here and loadData does not update them.
        targetStatView.setText(Html.fromHtml("<big>"+"<big>"+"0"+"</big>"+"</big>"+"<br>"+"目标"));
        endStatView.setText(Html.fromHtml("<big>"+"<big>"+"0"+"</big>"+"</big>"+"<br>"+"结束"));
        diaryStatView.setText(Html.fromHtml("<big>"+"<big>"+"0"+"</big>"+"</big>"+"<br>"+"日记"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.lay_totalk:
                //前往QQ
                try{
                    String qq= SPUtil.getInstance().getString("customer_service");
                    // Builds an mqqwpa chat link, falling back to a fixed number when the
                    // customer_service preference is empty; if no app handles the link,
                    // startActivity throws and the toast is shown instead.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin="+(TextUtils.isEmpty(qq)?"123456789":qq);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (Exception e){
                    ToastUtils.show("您的手机上没有安装QQ");
                }
                break;
            case R.id.lay_toappcity:
                try {
                    // 跳转应用市场
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens this app's own details page through the standard market scheme; if no
                    // store app is installed, the exception lands in the catch.
                    intent.setData(Uri.parse("market://details?id=com.quavatra.diary"));
                    startActivity(intent);
                } catch (Exception anfe) {
                    ToastUtils.show("您的手机上没有安装Android应用市场");
                    anfe.printStackTrace();
                }
                break;

            case R.id.mine_nick_txt:
            case R.id.mine_icon:
                // Nickname and avatar share one target: the personal data screen when logged in,
                // otherwise the login flow.
                if (UserCenter.isLoggedIn()){
                    startActivity(PersonalDataActivity.class);
                }else{
                    HomeActivity.instance.startLogin();
                }
                break;

            case R.id.btn_exit:
                // Clears the login, then reloads so the header switches to guest text and the exit
                // button is hidden.
                UserCenter.logout();
                loadData();
                break;

            case R.id.lay_sch_his:
                if (UserCenter.isLoggedIn()){
                    Intent intent = new Intent(activity, HisDailysActivity.class);
                    activity.startActivity(intent);
                }else{
                    HomeActivity.instance.startLogin();
                }
                break;

            case R.id.lay_sch_cen:
                if (UserCenter.isLoggedIn()){
                    Intent intent = new Intent(activity, SignListActivity.class);
                    activity.startActivity(intent);
                }else{
                    HomeActivity.instance.startLogin();
                }
                break;

            case R.id.lay_sign_his:
                if (UserCenter.isLoggedIn()){
                }else{
                    HomeActivity.instance.startLogin();
                }
                break;

            case R.id.lay_about:
                startActivity(AboutActivity.class);
                break;

            case R.id.lay_set:
                startActivity(SettingActivity.class);
                break;

            default:
                break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }
}
