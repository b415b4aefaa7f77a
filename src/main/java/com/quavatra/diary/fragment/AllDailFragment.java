/*
 * Shows two pages of DailysFragment in a ViewPager with a TabLayout tab for each, one listing
 * plans with endtype 0 and the other plans with endtype 1. initView builds both pages and links
 * the tabs to the pager. The right title button opens NewSchemeListActivity with the
 * push_bottom_in enter animation.
 */
package com.quavatra.diary.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseFragmentAdapter;
import com.quavatra.diary.R;
import com.quavatra.diary.activity.HomeActivity;
import com.quavatra.diary.activity.NewSchemeListActivity;
import com.quavatra.diary.common.MyFragment;

public class AllDailFragment extends MyFragment<HomeActivity> {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public BaseFragmentAdapter<MyFragment> pagerAdapter;

    public static AllDailFragment newInstance() {
        return new AllDailFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alldailys;
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tl_home_tab2);
        viewPager = findViewById(R.id.vp_home_pager2);

        // Each page gets its endType before it is added, and DailysFragment.loadData filters on
        // that value, so the two pages query different rows.
        pagerAdapter = new BaseFragmentAdapter<>(this);
        pagerAdapter.addFragment(DailysFragment.newInstance().setEndType(0), "进行中");
        pagerAdapter.addFragment(DailysFragment.newInstance().setEndType(1), "已结束");
        viewPager.setAdapter(pagerAdapter);
        // This runs after setAdapter so that TabLayout builds its tabs from the adapter's pages
        // and the titles passed to addFragment.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public boolean isStatusBarHidden() {
        // Returns the opposite of the base class's answer.
        return !super.isStatusBarHidden();
    }
    @Override
    public void onRightClick(View view) {
        startActivity(NewSchemeListActivity.class);
        getActivity().overridePendingTransition(R.anim.push_bottom_in, -1);
    }
}
