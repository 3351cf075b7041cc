/*
 * Lets the user choose the app language from a list and applies it only when the confirm text on
 * the right of the title bar is tapped. The pending choice lives in languageMode, starting from
 * the stored "language_mode" value; tapping an item moves the highlight and updates that value,
 * and confirming passes it to LanguageUtil.toggleLanguage and closes the screen.
 */
package com.melrirex.project628x9.ui.setting.language;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.ListAdapter;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LanguageUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LanguageActivity.class.getSimpleName();

    private ListAdapter adapter;
    /**
     * The pending choice; it is not applied until the confirm text is tapped.
     */
    private int languageMode;

    @Override
    public int setLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.title_language);
        titleBar.setBackListener(this);
        titleBar.setRightText(R.string.dialog_sure, R.color.color_blue);
        titleBar.setRightTextListener(this);
    }

    @Override
    public void initView(int resId) {
        super.initView(resId);

        // Starting from the stored mode means confirming without tapping an item reapplies the
        // current language.
        languageMode = PreferenceUtil.newInstance().getIntValue("language_mode", 0);

        adapter = new ListAdapter(this);
        adapter.setData(LanguageUtil.getLanguageList());
        // The highlighted row comes from LanguageUtil's current position, not from the stored mode
        // read above.
        adapter.setSelectItem(LanguageUtil.getCurrentPosition());

        adapter.setListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String itemName) {
                LogUtil.i(TAG, "onItemClick --- position = " + position);
                LogUtil.i(TAG, "onItemClick --- name = " + itemName);
                adapter.setSelectItem(position);

                // The row's display name is mapped to a mode number, so the list text and
                // AppUtil's mapping must agree.
                languageMode = AppUtil.getLanguageMode(itemName);
            }
        });

        RecyclerView recyclerViewLanguage = findViewById(R.id.recycle_view_language);
        recyclerViewLanguage.setAdapter(adapter);
        recyclerViewLanguage.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewLanguage.setHasFixedSize(true);
        recyclerViewLanguage.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                LogUtil.i(TAG, "onClick --- languageMode = " + languageMode);
                // The language is applied before finish, so the change is in place as this screen
                // closes.
                LanguageUtil.toggleLanguage(this, languageMode);
                finish();
                break;
            default:
                break;
        }
    }
}
