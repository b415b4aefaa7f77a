// Stand-in for the app's base library (com.hjq.base), which no registry serves.
package com.hjq.base.listener;

import android.view.View;

public interface OnRvItemClickListener<T> {

    void onItemClick(View view, int position, T item);
}
