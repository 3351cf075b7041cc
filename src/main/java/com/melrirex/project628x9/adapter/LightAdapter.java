/*
 * Builds the light grid from a Light list whose last entry stands for the switch cell. Each
 * earlier position is a light effect shown with its icon, name and selected state; the last
 * position inflates a separate layout holding a SwitchView. Effect taps report their index through
 * onNormalItemClick, and switch toggles pass the SwitchView itself to onSwitchItemClick. The list
 * is held by reference, so the page edits the Light beans and notifies.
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
import com.melrirex.project628x9.bean.Light;
import com.melrirex.project628x9.widget.SwitchView;

import java.util.List;

/**
 * 灯光宫格：前面是灯效（图标+名称），最后一格（空的 Light）是灯光开关。
 */
public class LightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onNormalItemClick(int index);

        void onSwitchItemClick(SwitchView switchView);
    }

    private static final int TYPE_LIGHT = 0;
    private static final int TYPE_SWITCH = 1;

    private final Context mContext;
    private final List<Light> mList;
    private OnItemClickListener mListener;

    public LightAdapter(Context context, List<Light> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index is the switch: 5 entries give lights at 0-3 and the switch at 4, one
        // entry is just the switch, and an empty list makes -1 so nothing matches.
        return position == mList.size() - 1 ? TYPE_SWITCH : TYPE_LIGHT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                viewType == TYPE_SWITCH ? R.layout.hw_item_light_switch : R.layout.hw_item_light, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The switch cell returns early, so the Light entry at that position is never read.
        if (getItemViewType(position) == TYPE_SWITCH) {
            SwitchView switchView = holder.itemView.findViewById(R.id.btn_switch_light);
            // Both directions go to the page; the switch shows the state the chair reports back.
            switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    if (mListener != null) mListener.onSwitchItemClick(view);
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    if (mListener != null) mListener.onSwitchItemClick(view);
                }
            });
            return;
        }
        Light light = mList.get(position);
        TextView tvItem = holder.itemView.findViewById(R.id.tv_item_light);
        tvItem.setText(light.getName());
        // The icon id goes in the top slot, above the text; an id of 0 would show no icon.
        tvItem.setCompoundDrawablesWithIntrinsicBounds(0, light.getIcon(), 0, 0);
        tvItem.setSelected(light.isSelected());
        tvItem.setOnClickListener(v -> {
            // The position is read at tap time, and NO_POSITION during a pending update drops the
            // tap.
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onNormalItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
