/*
 * Shows the favourite programs in a grid whose rows each hold a program's icon, local name and
 * delete mark. setData keeps the list it is given, not a copy. In edit mode a click reaches
 * onDeleteItem; the page is then expected to call removeData with the same position, which removes
 * the item and renumbers the rows after it. Outside edit mode a click passes the program's command
 * to onItemClick.
 */
package com.melrirex.project628x9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.CollectProgram;
import com.melrirex.project628x9.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏宫格。编辑状态（CollectProgram.isShowDelete）下显示删除标记，点击即删除；否则点击执行该程序。
 * removeData removes from the list given to setData, so the page's positions stay in step.
 */
public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, String command);

        void onDeleteItem(int position);
    }

    private final Context mContext;
    private List<CollectProgram> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public CollectionAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<CollectProgram> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // A position outside the list is ignored, so a repeated or late delete does nothing.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
            // The rows after the removed one are rebound; removing position 2 of 6 leaves 5 items
            // and rebinds positions 2 to 4, a count of 3.
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hw_item_program, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CollectProgram program = mData.get(position);
        // A program with no name is treated as "", which gives an empty icon and the default
        // picture.
        String name = TextUtils.isEmpty(program.getProgramName()) ? "" : program.getProgramName();
        String icon = ProgramUtil.getProgramIcon(name);
        ImageView ivIcon = holder.itemView.findViewById(R.id.iv_item_icon);
        if (TextUtils.isEmpty(icon)) {
            ivIcon.setImageResource(R.mipmap.ic_home_intelligent_program);
        } else {
            HomeAdapter.showIcon(ivIcon, icon);
        }
        // Falls back to the stored name when ProgramUtil has no local name for it.
        String localName = ProgramUtil.getProgramName(mContext, name);
        ((TextView) holder.itemView.findViewById(R.id.tv_item_name)).setText(TextUtils.isEmpty(localName) ? name : localName);
        holder.itemView.findViewById(R.id.iv_item_delete).setVisibility(program.isShowDelete() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The item is read when the row is clicked, so its edit state at that moment, not at
            // bind time, decides between deleting it and running it.
            CollectProgram clicked = mData.get(pos);
            if (clicked.isShowDelete()) {
                mListener.onDeleteItem(pos);
            } else {
                mListener.onItemClick(pos, clicked.getCommand());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
