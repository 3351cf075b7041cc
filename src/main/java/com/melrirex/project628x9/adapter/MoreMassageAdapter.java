/*
 * Shows one program category as a grid of icon and name cells in which a tap selects a single
 * program. The selection lives in each bean's click flag: a tap moves the flag to the tapped
 * program, redraws every cell and then reports it, and getCurrentProgram reads the flag back.
 * setData takes the category's list, or an empty list when the category or its list is null.
 */
package com.melrirex.project628x9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.ProgramTypeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多按摩：一个分类的程序宫格，单选（ProgramListBean.isClick）。
 */
public class MoreMassageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, ProgramListBean program);
    }

    private final Context mContext;
    private List<ProgramListBean> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public MoreMassageAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(ProgramTypeListBean typeBean) {
        // Keeps the category's own list, so click flags set here are written into the beans the
        // category holds.
        mData = typeBean == null || typeBean.getProgramList() == null ? new ArrayList<>() : typeBean.getProgramList();
        notifyDataSetChanged();
    }

    /**
     * @return 当前选中的程序，没有选中时为 null
     */
    public ProgramListBean getCurrentProgram() {
        // Returns the first flagged bean in list order, so if the data arrives with several
        // flagged, only the first counts.
        for (ProgramListBean program : mData) {
            if (program.isClick()) {
                return program;
            }
        }
        return null;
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
        ProgramListBean program = mData.get(position);
        HomeAdapter.showIcon(holder.itemView.findViewById(R.id.iv_item_icon), program.getIcon());
        TextView tvName = holder.itemView.findViewById(R.id.tv_item_name);
        tvName.setText(program.getName());
        holder.itemView.setSelected(program.isClick());
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Clears all other flags before the callback, e.g. tapping position 2 of four gives
            // false, false, true, false, so getCurrentProgram inside the listener already returns
            // the tapped program.
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setClick(i == pos);
            }
            // A full redraw is needed because the previously selected cell, wherever it is, must
            // lose its selected look.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemClick(pos, mData.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
