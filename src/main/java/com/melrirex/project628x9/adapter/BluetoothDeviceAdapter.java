/*
 * Holds the devices found by a scan in a ListView, at most one row per MAC address. Selection
 * lives on the BleDevice objects, not in the adapter, so a device keeps its flag even after
 * clearScanDevice removes its row. getDeviceList hands out the live list, and the confirm key
 * looks through it for the selected device.
 */
package com.melrirex.project628x9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628x9.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的蓝牙设备。点一行选中它（再点取消），同一时间只选中一台；确定键找 isSelected 的那台。
 */
public class BluetoothDeviceAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<BleDevice> mDevices = new ArrayList<>();

    public BluetoothDeviceAdapter(Context context) {
        mContext = context;
    }

    public void clearScanDevice() {
        mDevices.clear();
        notifyDataSetChanged();
    }

    /**
     * 同一地址只列一次
     */
    public void addDevice(BleDevice device) {
        // TextUtils.equals treats two null MACs as equal, so after one device without a MAC any
        // further one is dropped.
        for (BleDevice d : mDevices) {
            if (TextUtils.equals(d.getMac(), device.getMac())) {
                return;
            }
        }
        mDevices.add(device);
        notifyDataSetChanged();
    }

    public void removeDevice(BleDevice device) {
        // Walks backwards so that a removal does not shift the rows still to be checked; every row
        // with that MAC is removed.
        for (int i = mDevices.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(mDevices.get(i).getMac(), device.getMac())) {
                mDevices.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The list itself, not a copy; a caller that changes it must call notifyDataSetChanged.
     */
    public List<BleDevice> getDeviceList() {
        return mDevices;
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView as a TextView, so the root view of hw_item_text must be a TextView.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.hw_item_text, parent, false));
        BleDevice device = mDevices.get(position);
        // A device with an empty name is listed by its MAC address.
        tv.setText(TextUtils.isEmpty(device.getDeviceName()) ? device.getMac() : device.getDeviceName());
        tv.setSelected(device.isSelected());
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, device.isSelected() ? R.drawable.hw_ic_check : 0, 0);
        // Clears every device and then sets the tapped one to the opposite of its old state, so
        // tapping the selected row leaves nothing selected and tapping another moves the selection
        // to it.
        tv.setOnClickListener(v -> {
            boolean select = !device.isSelected();
            for (BleDevice d : mDevices) {
                d.setSelected(false);
            }
            device.setSelected(select);
            notifyDataSetChanged();
        });
        return tv;
    }
}
