/*
 * Shows a single-choice list of text rows, each a literal name or a string resource, with a check
 * mark on the selected row. Taps only report the position and displayed text; the selection itself
 * changes when the page calls setSelectItem, which rewrites every flag and redraws.
 */
package com.melrirex.project628x9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表（语言、语音）。点击回调位置和显示的文字，选中由页面调用 setSelectItem。
 */
public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, String itemName);
    }

    private final Context mContext;
    private List<ListBean> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public ListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Marks only the row at position and clears all others, e.g. position 1 on three rows gives
     * false, true, false; a position outside the range, such as -1, clears every row.
     */
    public void setSelectItem(int position) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A non-null name wins over the resource id, so a bean carrying both shows the name.
     */
    private String textOf(ListBean bean) {
        return bean.getName() != null ? bean.getName() : mContext.getString(bean.getNameRes());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.hw_item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListBean bean = mData.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(textOf(bean));
        tv.setSelected(bean.isSelected());
        // The mark goes in the right-hand slot; 0 removes it, so a recycled row loses a mark from
        // its previous item.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, bean.isSelected() ? R.drawable.hw_ic_check : 0, 0);
        tv.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                // Reports the same text the row shows, resolved again from the current data at tap
                // time.
                mListener.onItemClick(pos, textOf(mData.get(pos)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
