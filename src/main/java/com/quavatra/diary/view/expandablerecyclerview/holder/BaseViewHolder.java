/*
 * Looks up either a group view or a child view inside an inflated item, by an id the subclass
 * supplies for the given view type.
 */
package com.quavatra.diary.view.expandablerecyclerview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;

    public View groupView;
    public View childView;

    /**
     * Only the field for viewType is set, the other stays null, and any other type sets neither;
     * the id getters run before subclass fields are initialized.
     */
    public BaseViewHolder(Context context, View view, int viewType) {
        super(view);
        switch (viewType) {
            case TYPE_GROUP:
                groupView = view.findViewById(getGroupViewId());
                break;
            case TYPE_CHILD:
                childView = view.findViewById(getChildViewId());
                break;
        }
    }

    public abstract int getGroupViewId();

    public abstract int getChildViewId();
}
