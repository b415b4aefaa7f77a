/*
 * Holds what the titled confirm/cancel dialogs share, plus the numeric picker column they use.
 * Builder takes a layout, wires both buttons to close the dialog first and then call the
 * subclass's onConfirm or onCancel, and returns the concrete builder type from its setters.
 * PickerAdapter fills a RecyclerView with the numbers from..to, each followed by a unit, and
 * installs a PickerLayoutManager on it. It turns the centred position back into a number by adding
 * from, and turns a number into a scroll position by subtracting it.
 */
package com.quavatra.diary.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.quavatra.diary.R;
import com.quavatra.diary.other.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's dialogs with a title and confirm / cancel buttons share; each layout has
 * tv_ui_title, tv_ui_confirm and tv_ui_cancel. A null cancel text hides the cancel button.
 */
public final class UIDialog {

    /**
     * Subclasses pass themselves as B (for example, TimeDialog.Builder extends
     * UIDialog.Builder<Builder>), so the unchecked casts to B return the subclass and chained
     * calls keep its own setters.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        public Builder(Context context, int layoutId) {
            super(context);
            setContentView(layoutId);
            // The dialog closes before the hook runs; the hook receives it through getDialog.
            findViewById(R.id.tv_ui_confirm).setOnClickListener(v -> {
                dismiss();
                onConfirm(getDialog());
            });
            findViewById(R.id.tv_ui_cancel).setOnClickListener(v -> {
                dismiss();
                onCancel(getDialog());
            });
        }

        public B setTitle(CharSequence title) {
            this.<TextView>findViewById(R.id.tv_ui_title).setText(title);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            this.<TextView>findViewById(R.id.tv_ui_confirm).setText(text);
            return (B) this;
        }

        public B setCancel(CharSequence text) {
            TextView cancel = findViewById(R.id.tv_ui_cancel);
            cancel.setText(text);
            // Only null hides the button; any other text, including empty text, shows it.
            cancel.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        protected abstract void onConfirm(BaseDialog dialog);

        protected abstract void onCancel(BaseDialog dialog);
    }

    /** The numbers from..to (and a unit) in a picker; the one in the middle is the chosen one. */
    public static final class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<String> items = new ArrayList<>();
        private final RecyclerView view;
        /**
         * The first number of the range, kept so that value = from + position.
         */
        private int from;

        public PickerAdapter(RecyclerView view, PickerLayoutManager.OnPickerListener listener) {
            this.view = view;
            // Installs the picker layout manager on the view; listener may be null when picks need
            // no reaction.
            new PickerLayoutManager.Builder(view.getContext()).setOnPickerListener(listener).into(view);
            view.setAdapter(this);
        }

        /**
         * setRange(1, 12, "月") produces 12 items from "1月" to "12月"; when from > to the list ends
         * up empty.
         */
        public void setRange(int from, int to, String unit) {
            this.from = from;
            items.clear();
            for (int i = from; i <= to; i++) {
                items.add(i + unit);
            }
            notifyDataSetChanged();
        }

        public int getValue() {
            // Relies on the constructor having installed a PickerLayoutManager. With from = Y -
            // 100 and the centred position at 100, it returns Y.
            return from + ((PickerLayoutManager) view.getLayoutManager()).getCurrentPosition();
        }

        public void setValue(int value) {
            // Clamps to the list: in a 1..28 range, setValue(31) scrolls to position 27 (the value
            // 28) and setValue(0) to position 0. With an empty list the result is also 0.
            view.scrollToPosition(Math.max(0, Math.min(value - from, items.size() - 1)));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item, parent, false);
            // An empty anonymous subclass is enough, since RecyclerView.ViewHolder is abstract and
            // the row view itself is the TextView being bound.
            return new RecyclerView.ViewHolder(item) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
