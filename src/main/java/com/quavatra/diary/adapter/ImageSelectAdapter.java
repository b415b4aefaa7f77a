/*
 * Shows image paths in a three-column grid, each loaded with Glide and each with a checkbox that
 * reflects whether selectedImages contains that path. The selection list is the caller's own
 * object, stored as given, so changes the caller makes to it appear the next time rows bind.
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.quavatra.diary.R;
import com.quavatra.diary.common.MyAdapter;
import com.quavatra.diary.http.glide.GlideApp;

import java.util.List;

public final class ImageSelectAdapter extends MyAdapter<String> {

    /**
     * Kept as the reference passed in; this adapter only reads it.
     */
    public final List<String> selectedImages;

    public ImageSelectAdapter(Context context, List<String> selectedImages) {
        super(context);
        this.selectedImages = selectedImages;

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // 多列表格布局
        return new GridLayoutManager(context, 3);
    }

    @NonNull
    @Override
    public ImageSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter.ViewHolder {

        public ImageView imageView;
        public CheckBox checkBox;

        private ViewHolder() {
            super(R.layout.image_select_item);
            // Both views are looked up once, when the holder is created, and reused on every bind.
            imageView = (ImageView) findViewById(R.id.iv_image_select_image);
            checkBox = (CheckBox) findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void onBindView(int position) {
            String imagePath = ImageSelectAdapter.this.getItem(position);
            GlideApp.with(ImageSelectAdapter.this.getContext()).load(imagePath).into(imageView);
            // contains compares paths with equals; the checkbox is set on every bind, checked or
            // not, so a recycled row never keeps another image's state.
            checkBox.setChecked(selectedImages.contains(imagePath));
        }
    }
}
