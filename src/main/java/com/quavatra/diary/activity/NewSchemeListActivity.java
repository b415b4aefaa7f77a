/*
 * Shows the default plan templates from ModTimeUtil under category headers drawn by a
 * GroupItemDecoration, plus a custom-plan entry. Both paths open SchDetilsActivity. A template
 * passes the chosen SchemPlanModel under "schname", and the custom entry passes the integer 1
 * under "schname_ingter".
 */
package com.quavatra.diary.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;
import com.quavatra.diary.model.SchemPlanModel;
import com.quavatra.diary.other.ModTimeUtil;
import com.quavatra.diary.view.group.GroupItemDecoration;
import com.quavatra.diary.view.group.GroupRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The plan templates under their categories, and a custom plan; a pick opens SchDetilsActivity. */
public class NewSchemeListActivity extends MyActivity {

    public RecyclerView templateList;
    public TemplateAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_scheme_list;
    }

    @Override
    public void initView() {
        templateList = findViewById(R.id.rv_scheme_list);
        findViewById(R.id.tv_custom_scheme).setOnClickListener(v -> {
            Intent intent = new Intent(this, SchDetilsActivity.class);
            intent.putExtra("schname_ingter", 1);
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        LinkedHashMap<String, List<SchemPlanModel>> plans = ModTimeUtil.getDefaultPlanMap();
        adapter = new TemplateAdapter();
        // The keys come in the LinkedHashMap's insertion order, which keeps the categories in the
        // order getDefaultPlanMap() added them.
        adapter.setData(plans, new ArrayList<>(plans.keySet()));
        adapter.setItemClickListener((position, id) -> {
            Intent intent = new Intent(this, SchDetilsActivity.class);
            // The plan at the clicked position is passed whole as the extra.
            intent.putExtra("schname", adapter.getItem(position));
            startActivity(intent);
        });
        GroupItemDecoration<String, SchemPlanModel> decoration = new GroupItemDecoration<>();
        // Header height is 36 dp, text 15 sp and left text offset 16 dp, each turned into pixels
        // for this screen by ModTimeUtil.
        decoration.setHeaderHeight(ModTimeUtil.dp2px(this, 36));
        decoration.setTextSize(ModTimeUtil.sp2px(this, 15));
        decoration.setTextOffset(ModTimeUtil.dp2px(this, 16), 0);
        // Runs after setData(), so the decoration takes its headers from the filled adapter.
        decoration.updateHeaders(adapter);
        templateList.setLayoutManager(new LinearLayoutManager(this));
        templateList.addItemDecoration(decoration);
        templateList.setAdapter(adapter);
    }

    /**
     * Supplies the item rows of the grouped list, each showing the plan's icon and name.
     */
    public final class TemplateAdapter extends GroupRecyclerAdapter<String, SchemPlanModel> {

        TemplateAdapter() {
            super(NewSchemeListActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // A bare anonymous ViewHolder is enough, since binding looks up the views each time.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.scheme_template_item, parent, false)) { };
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, SchemPlanModel plan, int position) {
            ImageView icon = holder.itemView.findViewById(R.id.ic_img_sch);
            // plan.iconurl is a mipmap resource name resolved at bind time; a name with no match
            // gives id 0, and the icon is left without an image.
            icon.setImageResource(getResources().getIdentifier(plan.iconurl, "mipmap", getPackageName()));
            ((TextView) holder.itemView.findViewById(R.id.calender_tit)).setText(plan.name);
        }
    }
}
