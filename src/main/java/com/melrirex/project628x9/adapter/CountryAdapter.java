/*
 * Shows a list of Country names, one TextView row each, and reports taps to a single listener with
 * the tapped position and its Country. setData swaps in the whole list and redraws every row. The
 * listener is read at tap time, so it may be set before or after the data.
 */
package com.melrirex.project628x9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家/地区列表
 */
public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, Country country);
    }

    private final Context mContext;
    private List<Country> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public CountryAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<Country> data) {
        // The list is held by reference, not copied, so a caller that changes it later must call
        // setData again or the rows stay stale.
        mData = data;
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
        ((TextView) holder.itemView).setText(mData.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time rather than the one bound, so a row that has moved
            // since binding still reports its current index; NO_POSITION during a pending update
            // drops the tap.
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onItemClick(pos, mData.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
