/*
 * Groups click and long-click callbacks for a two-level list, each receiving the item's flat
 * position, its group index and, for children, its index within the group, plus the clicked view.
 */
package com.quavatra.diary.view.expandablerecyclerview.listener;

import android.view.View;

public interface OnRecyclerViewListener {

    interface OnItemClickListener {

        void onGroupClick(int flatPos, int groupPos, View view);

        void onChildClick(int flatPos, int groupPos, int childPos, View view);

    }

    interface OnItemLongClickListener {

        void onGroupLongClick(int flatPos, int groupPos, View view);

        void onChildLongClick(int flatPos, int groupPos, int childPos, View view);

    }

}
