/*
 * Shows a list of strings, one per row, in the tv_status_text view of the calender_lits_item
 * layout. Every holder is built the same way whatever the viewType, and onBindView sets its text
 * from getItem(position).
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.quavatra.diary.R;
import com.quavatra.diary.common.MyAdapter;

public final class StatusAdapter extends MyAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter.ViewHolder {

        public TextView mStatusText;

        /**
         * Private, so only the enclosing adapter creates holders; the base ViewHolder inflates the
         * row layout before the text view is looked up.
         */
        private ViewHolder() {
            super(R.layout.calender_lits_item);
            mStatusText = (TextView) findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            mStatusText.setText(getItem(position));
        }
    }
}
