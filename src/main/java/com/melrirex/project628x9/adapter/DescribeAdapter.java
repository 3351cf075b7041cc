/*
 * Lists text lines in single-TextView rows and marks as selected each row whose index appears in
 * the highlighted list. updateAcupointData swaps only the highlight list and redraws every row;
 * the texts are never replaced here.
 */
package com.melrirex.project628x9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;

import java.util.List;

/**
 * 说明列表：逐条显示文字，当前穴位（下标在 highlighted 中）高亮。
 * The text list is kept by reference: the dialog fills it after creating the adapter.
 */
public class DescribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<String> mTexts;
    /**
     * May be null, in which case every row is bound unselected.
     */
    private List<Integer> mHighlighted;

    public DescribeAdapter(Context context, List<String> texts, List<Integer> highlighted) {
        mContext = context;
        mTexts = texts;
        mHighlighted = highlighted;
    }

    public void updateAcupointData(List<Integer> highlighted) {
        mHighlighted = highlighted;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.hw_item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(mTexts.get(position));
        // Selection is set on every bind, including false, so a recycled row that was highlighted
        // is cleared; contains boxes the int and matches by value, e.g. highlighted [0, 2] selects
        // rows 0 and 2.
        tv.setSelected(mHighlighted != null && mHighlighted.contains(position));
    }

    @Override
    public int getItemCount() {
        return mTexts.size();
    }
}
