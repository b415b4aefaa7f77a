/*
 * A RecyclerView adapter over MyAdapter's String data whose rows each inflate R.layout.copy_item
 * with an empty onBindView, and whose count is fixed at ten.
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.quavatra.diary.R;
import com.quavatra.diary.common.MyAdapter;

public final class CopyAdapter extends MyAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CopyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter.ViewHolder {

        private ViewHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBindView(int position) {

        }
    }

    @Override
    public int getItemCount() {
        // The count is ten however many strings the adapter holds, so the list shows ten rows even
        // with no data.
        return 10;
    }
}
