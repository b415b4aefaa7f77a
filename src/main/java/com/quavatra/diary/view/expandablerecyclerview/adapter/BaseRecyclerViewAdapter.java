/*
 * Flattens a list of groups into RecyclerView rows. Each group is one group row, plus one row per
 * child when it is expanded and has children. locate turns a flat position into a group index and
 * a child index, and getItemCount, getItemViewType and onBindViewHolder all count rows with
 * rowCount, so they agree on the layout. Clicking a group row calls toggle, which flips that
 * group's expanded flag (closing the others first when canExpandAll is false) and then redraws
 * every row.
 */
package com.quavatra.diary.view.expandablerecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.diary.view.expandablerecyclerview.bean.GroupItem;
import com.quavatra.diary.view.expandablerecyclerview.bean.RecyclerViewData;
import com.quavatra.diary.view.expandablerecyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * A list of groups (T), each opening on a click to show its children (S); when canExpandAll() is
 * false, opening one group closes the others.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRecyclerViewAdapter<T, S, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public final Context adapterContext;
    public final List<RecyclerViewData> allData;

    public BaseRecyclerViewAdapter(Context context, List<RecyclerViewData> data) {
        adapterContext = context;
        allData = data;
    }

    // A subclass returns false here to allow only one open group at a time.
    public boolean canExpandAll() {
        return true;
    }

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context context, View itemView, int viewType);

    public abstract void onBindGroupHolder(VH holder, int groupPosition, int position, T groupData);

    public abstract void onBindChildHolder(VH holder, int groupPosition, int childPosition, int position, S childData);

    // A collapsed group, or one without children, is one row. An expanded group with 3 children is
    // 4 rows.
    private int rowCount(GroupItem group) {
        return 1 + (group.isExpanded() && group.hasChildren() ? group.getChildren().size() : 0);
    }

    /** {group index, child index or -1 for the group row} of a flat position. */
    private int[] locate(int position) {
        // Walks the groups and subtracts each one's row count until the position falls inside a
        // group. With groups of 4 rows and 1 row, position 2 gives {0, 1}, the second child of
        // group 0. Position 4 becomes 0 after the first group and gives {1, -1}, the group row of
        // group 1.
        for (int group = 0; group < allData.size(); group++) {
            int rows = rowCount(allData.get(group).getGroupItem());
            if (position < rows) {
                return new int[]{group, position - 1};
            }
            position -= rows;
        }
        // Reached only for a position at or past getItemCount().
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerViewData data : allData) {
            count += rowCount(data.getGroupItem());
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is worked out from the position on each call, so it always follows the current
        // expanded state.
        return locate(position)[1] < 0 ? BaseViewHolder.TYPE_GROUP : BaseViewHolder.TYPE_CHILD;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.TYPE_GROUP ? getGroupView(parent) : getChildView(parent);
        return createRealViewHolder(adapterContext, view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int[] at = locate(position);
        RecyclerViewData data = allData.get(at[0]);
        if (at[1] < 0) {
            onBindGroupHolder(holder, at[0], position, (T) data.getData());
            // The group index is captured when the row is bound and bound again each time. Only
            // group rows get this listener, and group and child rows have different view types, so
            // a child holder never carries it.
            holder.itemView.setOnClickListener(v -> toggle(at[0]));
        } else {
            onBindChildHolder(holder, at[0], at[1], position, (S) data.getChild(at[1]));
        }
    }

    /** Opens or closes a group. */
    public void toggle(int groupPosition) {
        GroupItem group = allData.get(groupPosition).getGroupItem();
        // Other groups are closed only when a group is being opened and canExpandAll is false.
        // Closing a group changes no other group.
        if (!group.isExpanded() && !canExpandAll()) {
            for (RecyclerViewData data : allData) {
                if (data.getGroupItem().isExpanded()) {
                    data.getGroupItem().toggleExpanded();
                }
            }
        }
        group.toggleExpanded();
        // Toggling shifts the positions of every row after the group, so the whole list is
        // redrawn.
        notifyDataSetChanged();
    }
}
