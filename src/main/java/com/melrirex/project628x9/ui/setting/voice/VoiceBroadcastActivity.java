/*
 * Lets the user pick a voice for spoken announcements and hands the choice back to the screen that
 * opened this one. initView reads the stored "country_areaCode" and the incoming "defaultVoice"
 * index, builds a voice list whose rows depend on that area code, and marks the index as selected.
 * Tapping a row only moves the selection. Nothing is sent until the right title-bar text is
 * tapped: toggleVoiceBroadcast then turns the index into a command string, sends it, and finishes
 * with result code 7 and the index under "voiceBroadcast".
 */
package com.melrirex.project628x9.ui.setting.voice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.ListAdapter;
import com.melrirex.project628x9.bean.ListBean;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设置 -- 语音播报
 */
public class VoiceBroadcastActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = VoiceBroadcastActivity.class.getSimpleName();
    private String mAreaCode;
    /**
     * Row index in the adapter's list. It starts from the intent extra, each item click overwrites
     * it, and the confirm tap reads it.
     */
    private int voicePosition;
    private ListAdapter adapter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.title_voice_broadcast);
        titleBar.setBackListener(this);
        titleBar.setRightText(R.string.dialog_sure, R.color.color_blue);
        titleBar.setRightTextListener(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_voice;
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        mAreaCode = PreferenceUtil.newInstance().getStringValue("country_areaCode", "");
        voicePosition = getIntent().getIntExtra("defaultVoice", 0);
        // For area code "852" the incoming index is shifted down by one before it selects a row,
        // so a default of 1 selects row 0.
        if ("852".equals(mAreaCode)) {
            voicePosition--;
        }
        List<ListBean> list = new ArrayList<>();
        // Only "0086" gets two rows, male then female. Any other area code, including the empty
        // default, gets a single English row.
        if ("0086".equals(mAreaCode)) {
            list.add(new ListBean(R.string.voice_man, false));
            list.add(new ListBean(R.string.voice_woman, false));
        } else {
            list.add(new ListBean(R.string.voice_english, false));
        }
        adapter = new ListAdapter(this);
        adapter.setData(list);
        adapter.setSelectItem(voicePosition);
        RecyclerView recyclerView = findViewById(R.id.recycle_view_voice);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String str) {
                LogUtil.i(TAG, "onItemClick --- position = " + position);
                LogUtil.i(TAG, "onItemClick --- name = " + str);
                voicePosition = position;
                adapter.setSelectItem(voicePosition);
            }
        });
    }

    /**
     * The index maps to a command per area code. Under "0086", 0 gives "76" and 1 gives "74".
     * Otherwise 0, 1 and 2 give "81", "82" and "83".
     */
    private void toggleVoiceBroadcast(int position) {
        LogUtil.i(TAG, "toggleVoiceBroadcast --- voiceBroadcast = " + position);
        String position1 = "";
        if ("0086".equals(mAreaCode)) {
            if (position == 0) {
                position1 = "76";
            } else if (position == 1) {
                position1 = "74";
            }
        } else {
            if (position == 0) {
                position1 = "81";
            } else if (position == 1) {
                position1 = "82";
            } else if (position == 2) {
                position1 = "83";
            }
        }
        // An index with no mapping leaves the string empty, so no command is sent. The result is
        // still set and the screen still finishes.
        if (!TextUtils.isEmpty(position1)) {
            sendCommand(position1);
        }
        Intent intent = new Intent();
        intent.putExtra("voiceBroadcast", position);
        setResult(7, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only tv_right is matched: it sends the chosen voice and closes the screen with the result.
            case R.id.tv_right:
                toggleVoiceBroadcast(voicePosition);
                break;
        }
    }

}
