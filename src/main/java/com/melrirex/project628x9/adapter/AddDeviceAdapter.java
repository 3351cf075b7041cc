/*
 * Shows the chair bindings in a RecyclerView; the list given to setData is used as it is, not
 * copied, and its last element only marks the add row. Each device row asks isConnected, which
 * compares the row with the linked BleDevice and the device id held by DataManager, so any change
 * to either shows up only at the next bind. disconnectAllDevice and setData switch that check off
 * and on again through showConnected. Clicks reach the page through OnItemClickListener, with the
 * position read at the moment of the click.
 */
package com.melrirex.project628x9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.database.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定设备列表，最后一项（空的 BleDevice）是“添加设备”。
 * A row shows connected when it is the chair the app is linked to (same address and server id).
 */
public class AddDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Add clicks pass only a position, because the add row's BleDevice carries no device; device
     * and settings clicks pass the row's BleDevice as well.
     */
    public interface OnItemClickListener {
        void onAddItemClick(int position);

        void onDeviceItemClick(int position, BleDevice device);

        void onDeviceSettingClick(int position, BleDevice device);
    }

    private static final int TYPE_DEVICE = 0;
    private static final int TYPE_ADD = 1;

    private final Context mContext;
    /**
     * The last element always becomes the add row, so an empty list shows no rows at all, not even
     * the add row.
     */
    private List<BleDevice> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    /** Cleared by disconnectAllDevice until the next setData. */
    private boolean showConnected = true;

    public AddDeviceAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<BleDevice> data) {
        mData = data;
        showConnected = true;
        notifyDataSetChanged();
    }

    /**
     * 所有设备显示为未连接（断开蓝牙时）
     */
    public void disconnectAllDevice() {
        showConnected = false;
        notifyDataSetChanged();
    }

    /**
     * True only when showConnected is set, the linked BleDevice has a device, the row's
     * android_uuid equals that device's toString, and the row's id equals DataManager's device id;
     * another binding of the same chair with a different id shows as not connected.
     */
    private boolean isConnected(BleDevice device) {
        DataManager dataManager = DataManager.getInstance();
        BleDevice linked = dataManager.getBleDevice();
        return showConnected && linked != null && linked.getDevice() != null && device.getAndroid_uuid() != null
                && device.getAndroid_uuid().equals(linked.getDevice().toString())
                && device.getId() == dataManager.getDeviceId();
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 and 1 are devices and position 2 is the add row.
        return position == mData.size() - 1 ? TYPE_ADD : TYPE_DEVICE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                viewType == TYPE_ADD ? R.layout.hw_item_device_add : R.layout.hw_item_device, parent, false);
        // An empty anonymous holder; views are looked up with findViewById each time a row is
        // bound.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) mListener.onAddItemClick(holder.getAdapterPosition());
            });
            return;
        }
        BleDevice device = mData.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_device_name)).setText(device.getName());
        TextView tvStatus = holder.itemView.findViewById(R.id.tv_device_status);
        boolean connected = isConnected(device);
        // setSelected lets the layout's selector style the connected state.
        tvStatus.setText(connected ? R.string.hw_connected : R.string.hw_not_connected);
        tvStatus.setSelected(connected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is clicked, not when it was bound, so it stays
            // right after rows move; clicks that land during a removal, which report NO_POSITION,
            // are ignored.
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) mListener.onDeviceItemClick(pos, mData.get(pos));
        });
        holder.itemView.findViewById(R.id.iv_device_setting).setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) mListener.onDeviceSettingClick(pos, mData.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
