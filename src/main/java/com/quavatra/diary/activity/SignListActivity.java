/*
 * Shows every stored SignModel row in a vertical list through Sign1Adapter; the activity also
 * serves as the item click listener, but its click handler does nothing.
 */
package com.quavatra.diary.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.base.listener.OnRvItemClickListener;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.diary.R;
import com.quavatra.diary.adapter.Sign1Adapter;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.model.SignModel;
import com.quavatra.diary.other.ModTimeUtil;
import com.quavatra.diary.view.group.SupportDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SignListActivity extends MyActivity implements OnRvItemClickListener<SignModel> {

   public WrapRecyclerView recyclerView;
   public Sign1Adapter adapter;
   public List<SignModel> signList=new ArrayList<>();

    @Override
    public void initData() {
        // Loads all rows at once with no paging.
        signList = CommDao.queryAll(SignModel.class);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item spacing is 10 dp, converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new SupportDividerItemDecoration(this,
                SupportDividerItemDecoration.VERTICAL,ModTimeUtil.dp2px(this,10),true));
        // The adapter receives the list returned by the query, not the empty one the field starts
        // with, along with this activity as its click listener.
        adapter = new Sign1Adapter(this,signList,this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_list;
    }

    @Override
    public void initView() {
       recyclerView=findViewById(R.id.rvSignlist);
    }

    @Override
    public void onItemClick(View view, int position, SignModel item) {

    }
}
