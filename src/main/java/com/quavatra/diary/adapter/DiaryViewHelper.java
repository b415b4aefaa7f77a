/*
 * Supplies EmojiPanelAdapter, a list adapter that lays out emoji images eight to a row. Its
 * constructor collects the mipmap ids named emoji_1, emoji_2 and so on, in order, until a name is
 * missing. getView maps row and slot to a flat index, and bindEmoji shows that emoji or hides an
 * empty slot. Every image gets its index plus one as its view id and shares one click listener, so
 * the listener tells emojis apart by view id.
 */
package com.quavatra.diary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavatra.diary.R;
import com.quavatra.diary.other.SelectorHelp;

import java.util.ArrayList;

public class DiaryViewHelper {


    public static class EmojiPanelAdapter extends BaseAdapter {
        public ArrayList<Integer> emojiIds; //表情图片的资源id列表
        public View.OnClickListener clickListener;

        public EmojiPanelAdapter(Context context, View.OnClickListener listener) {
            clickListener = listener;
            emojiIds = new ArrayList<>();
            // Scanning stops at the first missing name, so if emoji_5 is absent only four emojis
            // load even when emoji_6 exists.
            int i = 1;
            while (true) {
                String emojiId = "emoji_" + i;
                int id = context.getResources().getIdentifier(emojiId, "mipmap", context.getPackageName());
                if (id == 0) {
                    break;
                }
                emojiIds.add(id);
                i++;
            }
        }

        public int getCount() {
            if (emojiIds == null) {
                return 0;
            }
            // Rows hold eight emojis, plus one row: 20 emojis give 20/8+1 = 3 rows, the last
            // showing four images.
            return emojiIds.size() / 8 + 1;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            EnjoyHolder holder;
            // A new row inflates the layout once and keeps its eight ImageViews in a holder stored
            // as the view's tag; a recycled row reads them back from the tag.
            if (convertView == null) {
                holder = new EnjoyHolder();
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.emoji_panel_adapter, null);
                holder.image1 = convertView.findViewById(R.id.img1);
                holder.image2 = convertView.findViewById(R.id.img2);
                holder.image3 = convertView.findViewById(R.id.img3);
                holder.image4 = convertView.findViewById(R.id.img4);
                holder.image5 = convertView.findViewById(R.id.img5);
                holder.image6 = convertView.findViewById(R.id.img6);
                holder.image7 = convertView.findViewById(R.id.img7);
                holder.image8 = convertView.findViewById(R.id.img8);
                convertView.setTag(holder);
            } else {
                holder = (EnjoyHolder) convertView.getTag();
            }
            // Slot k of a row shows index position*8+k, so slot 3 of row 2 shows index 19.
            bindEmoji(holder.image1, emojiIds, position * 8);
            bindEmoji(holder.image2, emojiIds, position * 8 + 1);
            bindEmoji(holder.image3, emojiIds, position * 8 + 2);
            bindEmoji(holder.image4, emojiIds, position * 8 + 3);
            bindEmoji(holder.image5, emojiIds, position * 8 + 4);
            bindEmoji(holder.image6, emojiIds, position * 8 + 5);
            bindEmoji(holder.image7, emojiIds, position * 8 + 6);
            bindEmoji(holder.image8, emojiIds, position * 8 + 7);
            return convertView;
        }

        private void bindEmoji(ImageView imageView, ArrayList<Integer> data, int position) {
            try {
                // Slots past the end become INVISIBLE, not GONE, so they keep their space and the
                // row stays aligned.
                if (data.size() <= position) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(data.get(position));
                }
                // The view id is replaced with the 1-based emoji number, matching the resource
                // name, so index 0 (emoji_1) gets id 1; the holder already holds the views, so
                // losing the layout ids does not affect later binds.
                imageView.setId(position + 1);
                imageView.setOnClickListener(clickListener);
                //实现按钮有点击时的变化，当view pressed时转成浅灰色
                imageView.setBackgroundDrawable(SelectorHelp.createSelector(new ColorDrawable(
                        Color.TRANSPARENT), new ColorDrawable(0x88E0E0E0)));
            } catch (Exception e) {
                // Any failure is only logged, and the slot keeps whatever state it had reached.
                e.printStackTrace();
            }
        }

        /**
         * Holds the eight image slots of one row, looked up once when the row is inflated.
         */
        public class EnjoyHolder {
            public ImageView image1;
            public ImageView image2;
            public ImageView image3;
            public ImageView image4;
            public ImageView image5;
            public ImageView image6;
            public ImageView image7;
            public ImageView image8;
        }
    }

}
