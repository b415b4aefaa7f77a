/*
 * Keeps the items in an internal list that getItemCount() and getItem() read. Subclasses change
 * the items through the live list that getData() returns, and bind rows through BaseAdapter.
 */
package com.quavatra.diary.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A BaseAdapter over a list of items. */
@SuppressWarnings("rawtypes")
public abstract class MyAdapter<T> extends BaseAdapter<BaseAdapter.ViewHolder> {

    private final List<T> data = new ArrayList<>();

    public MyAdapter(Context context) {
        super(context);
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount()-1.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** The layout manager the list of this adapter wants. */
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // A vertical list by default; subclasses override it for other layouts.
        return new LinearLayoutManager(context);
    }
}
