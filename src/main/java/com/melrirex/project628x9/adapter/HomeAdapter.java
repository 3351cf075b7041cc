/*
 * Shows the home grid of programs, each cell an icon and a name, and reports taps with the
 * position and the program's raw name. Names shown are looked up through
 * ProgramUtil.getProgramName and fall back to the raw name when that lookup is empty. showIcon is
 * shared with MoreMassageAdapter.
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
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页程序宫格：图标 + 名称，点击回调位置和名称。
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, String name);
    }

    private final Context mContext;
    private List<ProgramListBean> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public HomeAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes appear at the next bind.
     */
    public List<ProgramListBean> getData() {
        return mData;
    }

    public void setData(List<ProgramListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 程序图标存的是 drawable id 的文字形式；不是数字时保持原图。
     */
    static void showIcon(ImageView imageView, String icon) {
        // The isEmpty check keeps null and "" away from isDigitsOnly; a digit string too large for
        // an int makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(icon) && TextUtils.isDigitsOnly(icon)) {
            imageView.setImageResource(Integer.parseInt(icon));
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
        ProgramListBean program = mData.get(position);
        showIcon(holder.itemView.findViewById(R.id.iv_item_icon), program.getIcon());
        // The localized name is computed on each bind, so it follows the current language.
        String name = ProgramUtil.getProgramName(mContext, program.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_item_name)).setText(TextUtils.isEmpty(name) ? program.getName() : name);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                // The callback gets the raw program name from the data, not the localized text
                // shown in the cell.
                mListener.onItemClick(pos, mData.get(pos).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
