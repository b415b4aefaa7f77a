/*
 * Shows a flat ImageBean list as rows of three pictures with captions. getItemCount turns the list
 * size into a row count and stores the remainder in layoutMode. onBindData reads layoutMode to
 * fill all three slots of a full row, or one or two slots of a partial last row, hiding the rest.
 * Every slot shares one LayoutParams sized from the screen width and one asset typeface. A click
 * reports the item's index in the flat list, not the row position.
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.listener.OnRvItemClickListener;
import com.quavatra.diary.R;
import com.quavatra.diary.http.response.ImageBean;
import com.quavatra.diary.other.CommonData;
import com.quavatra.diary.other.ModTimeUtil;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.diary.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class ImageAdapter extends EasyRVAdapter<ImageBean> {
    /**
     * One LayoutParams object is shared by every slot in every row, so all slots have the same
     * size.
     */
    public LinearLayout.LayoutParams itemLayoutParams;

    public OnRvItemClickListener<ImageBean> itemClickListener;
    public Typeface typeface;

    /**
     * The list size modulo 3: 0 means every row is full, while 1 or 2 is the number of items in
     * the last row.
     */
    public int layoutMode = 0;

    public ImageAdapter(Context mContext, List<ImageBean> mData, OnRvItemClickListener<ImageBean> listener) {
        super(mContext, mData, R.layout.adapter_picture_item);
        this.itemClickListener = listener;
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Three slots split the screen width minus 40dp; at 1080px with 40dp as 120px, width is
        // 960/3 = 320 and height is 320/0.618, cast down to 517.
        itemLayoutParams.width = (CommonData.screenWidth - ModTimeUtil.dp2px(context, 40.0F)) / 3;
        itemLayoutParams.height = (int) (itemLayoutParams.width / 0.618);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/方正兰亭黑_GBK.TTF");
        // This reads mData.size(), so the constructor needs a non-null list, while getItemCount
        // also copes with a null one.
        layoutMode = mData.size() % 3;
    }

    @Override
    public int getItemCount() {
        // Recomputing layoutMode here keeps it current before binding; with 7 images the remainder
        // is 1 and the count is 7/3+1 = 3 rows.
        if (dataList == null || dataList.size() == 0) {
            layoutMode = 0;
            return 0;
        } else {
            layoutMode = dataList.size() % 3;
            if (layoutMode == 0) {
                return dataList.size() / 3;
            } else {
                return (dataList.size() / 3) + 1;
            }
        }
    }

    @Override
    public void onBindData(EasyRVHolder holder, final int position, ImageBean data) {
        // Row position maps to flat indices firstIndex to firstIndex+2, so row 2 starts at index
        // 6.
        final int firstIndex = position * 3;
        // With remainder 0 every row is full, so all three slots are bound; so is every row but a
        // partial last one.
        if (layoutMode == 0 || position < dataList.size() / 3) {
            if (dataList.size() > 0) {
                final ImageBean itemBean1 = dataList.get(firstIndex);
                holder.setText(R.id.tvText1, itemBean1.text);
                holder.setTypeface(R.id.tvText1, typeface);
                holder.setImageUrl(R.id.imgPicture1, itemBean1.url + "?imageView2/2/h/736");
                RelativeLayout relativeLayout1 = holder.getView(R.id.layout1);
                relativeLayout1.setLayoutParams(itemLayoutParams);
                relativeLayout1.setVisibility(View.VISIBLE);
                // The listener reports the flat index firstIndex, so the caller can look the item
                // up in its own list.
                relativeLayout1.setOnClickListener(new NoDoubleViewClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        itemClickListener.onItemClick(v, firstIndex, itemBean1);
                    }
                });

                final ImageBean itemBean2 = dataList.get(firstIndex + 1);
                holder.setText(R.id.tvText2, itemBean2.text);
                holder.setTypeface(R.id.tvText2, typeface);
                holder.setImageUrl(R.id.imgPicture2, itemBean2.url + "?imageView2/2/h/736");
                RelativeLayout relativeLayout2 = holder.getView(R.id.layout2);
                relativeLayout2.setLayoutParams(itemLayoutParams);
                relativeLayout2.setVisibility(View.VISIBLE);
                relativeLayout2.setOnClickListener(new NoDoubleViewClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        itemClickListener.onItemClick(v, firstIndex + 1, itemBean2);
                    }
                });

                final ImageBean itemBean3 = dataList.get(firstIndex + 2);
                holder.setText(R.id.tvText3, itemBean3.text);
                holder.setTypeface(R.id.tvText3, typeface);
                holder.setImageUrl(R.id.imgPicture3, itemBean3.url + "?imageView2/2/h/736");
                RelativeLayout relativeLayout3 = holder.getView(R.id.layout3);
                relativeLayout3.setLayoutParams(itemLayoutParams);
                relativeLayout3.setVisibility(View.VISIBLE);
                relativeLayout3.setOnClickListener(new NoDoubleViewClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        itemClickListener.onItemClick(v, firstIndex + 2, itemBean3);
                    }
                });
            }
        } else if (layoutMode == 1) {
            //有一图
            final ImageBean itemBean1 = dataList.get(firstIndex);
            holder.setText(R.id.tvText1, itemBean1.text);
            holder.setTypeface(R.id.tvText1, typeface);
            holder.setImageUrl(R.id.imgPicture1, itemBean1.url + "?imageView2/2/h/736");
            RelativeLayout relativeLayout1 = holder.getView(R.id.layout1);
            relativeLayout1.setLayoutParams(itemLayoutParams);
            relativeLayout1.setVisibility(View.VISIBLE);
            relativeLayout1.setOnClickListener(new NoDoubleViewClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    itemClickListener.onItemClick(v, firstIndex, itemBean1);
                }
            });

            // Unused slots become INVISIBLE so the first slot keeps its place, and their listeners
            // are cleared so a reused row cannot report a previous row's item.
            RelativeLayout layout2 = holder.getView(R.id.layout2);
            layout2.setVisibility(View.INVISIBLE);
            layout2.setOnClickListener(null);

            RelativeLayout layout3 = holder.getView(R.id.layout3);
            layout3.setVisibility(View.INVISIBLE);
            layout3.setOnClickListener(null);
        } else if (layoutMode == 2) {
            // Two items are left for the last row; with 8 images, row 2 shows indices 6 and 7 and
            // hides the third slot.
            final ImageBean itemBean1 = dataList.get(firstIndex);
            holder.setText(R.id.tvText1, itemBean1.text);
            holder.setTypeface(R.id.tvText1, typeface);
            holder.setImageUrl(R.id.imgPicture1, itemBean1.url + "?imageView2/2/h/736");
            RelativeLayout relativeLayout1 = holder.getView(R.id.layout1);
            relativeLayout1.setLayoutParams(itemLayoutParams);
            relativeLayout1.setVisibility(View.VISIBLE);
            relativeLayout1.setOnClickListener(new NoDoubleViewClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    itemClickListener.onItemClick(v, firstIndex, itemBean1);
                }
            });

            final ImageBean itemBean2 = dataList.get(firstIndex + 1);
            holder.setText(R.id.tvText2, itemBean2.text);
            holder.setTypeface(R.id.tvText2, typeface);
            holder.setImageUrl(R.id.imgPicture2, itemBean2.url + "?imageView2/2/h/736");
            RelativeLayout relativeLayout2 = holder.getView(R.id.layout2);
            relativeLayout2.setLayoutParams(itemLayoutParams);
            relativeLayout2.setVisibility(View.VISIBLE);
            relativeLayout2.setOnClickListener(new NoDoubleViewClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    itemClickListener.onItemClick(v, firstIndex + 1, itemBean2);
                }
            });

            RelativeLayout layout3 = holder.getView(R.id.layout3);
            layout3.setVisibility(View.INVISIBLE);
            layout3.setOnClickListener(null);
        }
    }

    @Override
    public void clear() {
        // The list is emptied without a notify call, so the view changes only when the caller
        // notifies the adapter.
        dataList.clear();
    }

    @Override
    public boolean addAll(List<ImageBean> list) {
        // Adds nothing and reports false; items come only from the constructor's list.
        return false;
    }
}
