/*
 * A RecyclerView adapter base. onCreateViewHolder inflates layoutIds[viewType] into an
 * EasyRVHolder, and onBindViewHolder passes each holder, its position and its list item to the
 * subclass's onBindData. addAll and clear change dataList and then redraw every row through
 * notifyDataSetChanged.
 */
package com.quavatra.diary.view.easyadapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list adapter over dataList whose rows inflate layoutIds[view type] and bind in onBindData. */
public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {

    public Context context;
    public List<T> dataList;
    /**
     * Indexed by view type. With RecyclerView's default getItemViewType every row is type 0, so
     * only layoutIds[0] is used unless a subclass overrides it.
     */
    public int[] layoutIds;

    public EasyRVAdapter(Context context, List<T> dataList, int... layoutIds) {
        this.context = context;
        this.dataList = dataList;
        this.layoutIds = layoutIds;
    }

    @NonNull
    @Override
    public EasyRVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EasyRVHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EasyRVHolder holder, int position) {
        // A position past the end of dataList gets a null item instead of an exception, so
        // onBindData has to accept null.
        onBindData(holder, position, position < dataList.size() ? dataList.get(position) : null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    public abstract void onBindData(EasyRVHolder holder, int position, T item);

    /** Adds rows; true when the list changed. */
    public boolean addAll(List<T> data) {
        boolean changed = dataList.addAll(data);
        notifyDataSetChanged();
        return changed;
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
