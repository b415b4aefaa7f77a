/*
 * Generic list adapter that keeps items in a public list and leaves holder creation and binding to
 * subclasses. Each created item view gets one shared click handler that reads its holder back from
 * the view tag and forwards the adapter position and item id to the OnItemClickListener, if one is
 * set. The add and remove helpers change the list and send the matching range notification.
 */
package com.quavatra.diary.view.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    public List<T> items = new ArrayList<>();
    public LayoutInflater inflater;
    public OnItemClickListener itemClickListener;
    public OnClickListener clickListener;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The listener is read at click time, not captured here, so setItemClickListener may be
        // called before or after views exist; with none set, clicks are ignored.
        clickListener = new OnClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position, id);
            }
        };
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);

        // The tag is required: OnClickListener.onClick casts the tag back to the ViewHolder to
        // find the clicked position.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindItemViewHolder(holder, items.get(position), position);
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener pItemClickListener) {
        itemClickListener = pItemClickListener;
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public final void addItem(T item) {
        if (item != null) {
            items.add(item);
            // The new item sits at the last index, e.g. size 4 after adding means position 3 is
            // announced; null items are ignored without notice.
            notifyItemInserted(items.size() - 1);
        }
    }

    public final T getItem(int position) {
        // Out-of-range positions, including NO_POSITION (-1), yield null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position)
                : null;
    }

    public final List<T> getItems() {
        return items;
    }

    public void addItems(List<T> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
            // The range starts at the old size: with 3 items and 2 added the size is 5, so
            // positions 3 and 4 are announced. Null or empty lists are ignored.
            notifyItemRangeInserted(items.size() - list.size(), list.size());
        }
    }

    public final void removeItem(T item) {
        if (items.contains(item)) {
            // The index is taken before removal since it is the position to report; with
            // duplicates, both indexOf and remove act on the first equal item.
            int index = items.indexOf(item);

            items.remove(item);
            notifyItemRemoved(index);
        }
    }

    public final void removeItemAt(int index) {
        // Only the upper bound is checked, so a negative index throws from List.remove.
        if (getItemCount() > index) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    /**
     * item点击事件
     */
    public abstract static class OnClickListener implements View.OnClickListener {
        public abstract void onItemClick(int position, long id);

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();

            // getAdapterPosition can return NO_POSITION (-1) while the adapter has pending
            // changes, and that value is passed on unchanged.
            onItemClick(holder.getAdapterPosition(), holder.getItemId());
        }
    }
}
