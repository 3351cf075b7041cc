/*
 * Backs the feedback page's picture grid. The adapter shows one cell per picked LocalMedia, and
 * each cell's delete button reports that item through OnPicDelListener. An add cell follows while
 * fewer than the maximum are picked. The adapter never removes items itself: removal is left to
 * the listener, and a new list is passed to refreshAdapter, which redraws the grid.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628x9.R;

import java.io.File;
import java.util.List;

/**
 * 反馈页的选图网格
 */
public class ChoosePicView {

    /**
     * 已选图片（可删除）加一个“添加”格，选满 max 张后不再显示添加格。
     */
    public static class GridViewAdapter extends BaseAdapter {

        public interface OnPicDelListener {
            void onPicDel(LocalMedia localMedia);
        }

        private final Context mContext;
        private final int mMax;
        private final OnPicDelListener mListener;
        /**
         * Held by reference, not copied, so changes the caller makes to this same list appear on
         * the next notifyDataSetChanged.
         */
        private List<LocalMedia> mList;

        public GridViewAdapter(Context context, List<LocalMedia> list, int max, OnPicDelListener listener) {
            mContext = context;
            mList = list;
            mMax = max;
            mListener = listener;
        }

        /**
         * 页面换了一份列表（选图结果是新列表）后刷新
         */
        public void refreshAdapter(List<LocalMedia> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Example: with max 9 and 3 picked there are 4 cells, the last being the add cell.
            // With 9 picked there are 9 cells and the add cell is gone.
            return mList.size() < mMax ? mList.size() + 1 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no backing item, so its position yields null.
            return position < mList.size() ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.hw_item_pic, parent, false);
            ImageView ivPic = view.findViewById(R.id.iv_pic);
            ImageView ivDel = view.findViewById(R.id.iv_pic_del);
            if (position < mList.size()) {
                LocalMedia media = mList.get(position);
                String path = media.getPath();
                // Content provider paths are parsed as URIs; any other path is treated as a local
                // file.
                ivPic.setImageURI(path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
                ivDel.setVisibility(View.VISIBLE);
                ivDel.setOnClickListener(v -> mListener.onPicDel(media));
            } else {
                ivPic.setImageResource(R.drawable.hw_ic_add_pic);
                ivDel.setVisibility(View.GONE);
                // Cells are recycled, so a view that last showed a picture must lose its delete
                // listener here. Otherwise the hidden button would still refer to an old item.
                ivDel.setOnClickListener(null);
            }
            return view;
        }
    }
}
