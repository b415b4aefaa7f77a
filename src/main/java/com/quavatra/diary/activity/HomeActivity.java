/*
 * Hosts six pages in a ViewPager tied to a TabLayout, and keeps itself in a static field while
 * alive. startLogin() opens RegisterActivity for a result. When that result is OK with data,
 * onActivityResult builds a phone UserModel from its extras, signs in through UserCenter and
 * reloads the Mine page if its view exists.
 */
package com.quavatra.diary.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseFragmentAdapter;
import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.common.MyFragment;
import com.quavatra.diary.fragment.AllDailFragment;
import com.quavatra.diary.fragment.CelanderFragment;
import com.quavatra.diary.fragment.DiaryFragment;
import com.quavatra.diary.fragment.FindFragment;
import com.quavatra.diary.fragment.MineFragment;
import com.quavatra.diary.fragment.SignFragment;
import com.quavatra.diary.model.UserCenter;
import com.quavatra.diary.model.UserModel;

/** The home screen: the app's six tabs, with the tab bar at the bottom. */
public final class HomeActivity extends MyActivity {

    /**
     * Request code that ties RegisterActivity's result to this screen in onActivityResult.
     */
    public static final int REQUEST_LOGIN = 3001;

    /**
     * Set in initView() and cleared in onDestroy() only while it still points at this object, so a
     * newer instance that set it first keeps its reference.
     */
    public static HomeActivity instance;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public BaseFragmentAdapter<MyFragment> pagerAdapter;
    public MineFragment mineFragment;

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    public void initView() {
        instance = this;
        viewPager = findViewById(R.id.vp_home_pager);
        tabLayout = findViewById(R.id.tl_home_tab);
        mineFragment = MineFragment.newInstance();
        pagerAdapter = new BaseFragmentAdapter<>(this);
        pagerAdapter.addFragment(DiaryFragment.newInstance(), "日记");
        pagerAdapter.addFragment(CelanderFragment.newInstance(), "日历");
        pagerAdapter.addFragment(AllDailFragment.newInstance(), "目标");
        pagerAdapter.addFragment(SignFragment.newInstance(), "签到");
        pagerAdapter.addFragment(FindFragment.newInstance(), "发现");
        pagerAdapter.addFragment(mineFragment, "我的");
        // Keeps all six pages alive off screen, so switching tabs does not destroy and rebuild
        // their views.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
    }

    /** Opens the sign-in screen; its result signs the user in. */
    public void startLogin() {
        startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LOGIN || resultCode != RESULT_OK || data == null) {
            return;
        }
        UserModel user = new UserModel();
        user.logintype = "phone";
        user.phone = data.getStringExtra("phone");
        user.password = data.getStringExtra("password");
        // The phone number serves as both login selector and token for phone sign-in.
        user.loginSelect = user.phone;
        user.logintoken = user.phone;
        UserCenter.login(user, (msg, code) -> {
            // The sign-in callback may come after the Mine page's view is gone, so it reloads only
            // when that view still exists.
            if (mineFragment.getView() != null) {
                mineFragment.loadData();
            }
        });
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
