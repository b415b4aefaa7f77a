/*
 * A RecyclerView row holder that finds views by id through getView, which caches each lookup.
 * Every setter returns the holder, so calls can be chained inside onBindData. setImageUrl loads
 * into an ImageView through the app's Glide entry point. The two click setters attach to the whole
 * row, not to a child view.
 */
package com.quavatra.diary.view.easyadapter.recyclerview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.diary.http.glide.GlideApp;

/** A row of an EasyRVAdapter: finds its views once and sets them in chained calls. */
public class EasyRVHolder extends RecyclerView.ViewHolder {

    /**
     * Holds findViewById results by id for the life of the holder, and holders are reused across
     * rows, so a found view is searched for only once. An id that is not found is stored as null,
     * and because get then returns null, it is searched for again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public EasyRVHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast to V is unchecked. Asking for the wrong view type fails with a ClassCastException
     * where the result is used, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public View getItemView() {
        return itemView;
    }

    public EasyRVHolder setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
        return this;
    }

    public EasyRVHolder setTypeface(int id, Typeface typeface) {
        this.<TextView>getView(id).setTypeface(typeface);
        return this;
    }

    public EasyRVHolder setImageResource(int id, int resId) {
        this.<ImageView>getView(id).setImageResource(resId);
        return this;
    }

    public EasyRVHolder setImageDrawable(int id, Drawable drawable) {
        this.<ImageView>getView(id).setImageDrawable(drawable);
        return this;
    }

    public EasyRVHolder setImageUrl(int id, String url) {
        GlideApp.with(itemView.getContext()).load(url).into(this.<ImageView>getView(id));
        return this;
    }

    public EasyRVHolder setVisible(int id, boolean visible) {
        // false maps to GONE, so the hidden view takes up no space. Call setVisibility with
        // INVISIBLE to keep its space.
        return setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public EasyRVHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public EasyRVHolder setBackgroundDrawable(int id, Drawable drawable) {
        getView(id).setBackground(drawable);
        return this;
    }

    public EasyRVHolder setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public EasyRVHolder setOnItemViewClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }

    public EasyRVHolder setOnItemViewLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
        return this;
    }
}
