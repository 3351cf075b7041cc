/*
 * First-run screen where the user picks a country or area before logging in. initView shows a
 * non-cancelable welcome dialog, builds the country list, and asks FirstSettingPresenterImpl to
 * load countries, which arrive back through the IFirstSettingView callbacks. Tapping an entry
 * derives a language mode and area type from its area code. It stores these values with the SMS
 * and mail template codes in PreferenceUtil, re-initialises the service URL, and replaces this
 * screen with LoginActivity, passing the chosen Country.
 */
package com.melrirex.project628x9.ui.first;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.CountryAdapter;
import com.melrirex.project628x9.app.AppManager;
import com.melrirex.project628x9.bean.Country;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.setting.WebViewActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;
import com.melrirex.project628x9.widget.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FirstSettingActivity extends BaseActivity implements IFirstSettingView{

    private static final String TAG="FirstSettingActivity";
    /**
     * Created in initView before the country request starts, so getCountryListSuccess always has
     * an adapter to fill.
     */
    private CountryAdapter adapter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_first_setting;
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // A new welcome dialog is shown every time this activity builds its view.
        CustomViewDialogFragment dialogFragment = CustomViewDialogFragment.newInstance(CustomViewDialogFragment.DIALOG_TYPE_WELCOME);
        // Back presses and outside touches cannot dismiss the dialog, so the user has to act
        // through its own controls.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), TAG);
        dialogFragment.setWelcomeListener(new CustomViewDialogFragment.WelcomeListener() {
            @Override
            public void onSignOut() {
                AppManager.getInstance().appExit();
            }

            @Override
            public void onPrivacyTerm() {
                // Writes language mode 2 before the privacy page opens. A later area choice in
                // onItemClick overwrites it.
                PreferenceUtil.newInstance().setIntValueAndApply("language_mode", 2);
                AppUtil.toWebViewActivity(FirstSettingActivity.this, R.string.title_policy, WebViewActivity.WEB_TYPE_PRIVACY);
            }
        });

        adapter=new CountryAdapter(this);
        adapter.setListener(new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Country country) {
                LogUtil.i(TAG, "onItemClick --- position = " + position + " , country = " + country);
                String areaCode = country.getAreaCode();
                int languageMode = 0;
                // These defaults are always overwritten by the switch below, because its default
                // branch covers every unlisted code.
                int areaType = 1;
                // Language mode and area type follow from the selected area code
                switch (areaCode) {
                    case "0086":
                        languageMode = 0;
                        areaType = 1;
                        break;
                    case "852":
                    case "00886":
                        languageMode = 1;
                        areaType = 2;
                        break;
                    default:
                        languageMode = 2;
                        areaType = 2;
                        break;
                }
                LogUtil.i(TAG, "onItemClick --- languageMode = " + languageMode);
                PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
                preferenceUtil.setStringValue("country_areaCode",areaCode);
                preferenceUtil.setIntValue("country_areaType", areaType);
                preferenceUtil.setStringValue("country_template_code_sms",country.getSmsTemplateCode());
                preferenceUtil.setStringValue("country_template_code_mail",country.getMailTemplateCode());
                preferenceUtil.setIntValue("language_mode", languageMode);
                // The five values are set first, and apply is called once after all of them.
                preferenceUtil.apply();
                // Runs only after the new area values are saved and before the login screen opens.
                RetrofitManager.getInstance(FirstSettingActivity.this).initServiceUrl();
                Intent intent = new Intent(FirstSettingActivity.this, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("country", country);
                intent.putExtras(bundle);
                startActivity(intent);
                // Removes this screen from the back stack, so pressing Back on the login screen
                // does not return to the country list.
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view_country);
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(FirstSettingActivity.this));
        recyclerView.addItemDecoration(new LinearItemDecoration(FirstSettingActivity.this, R.drawable.shape_line_real));
        FirstSettingPresenterImpl presenter = new FirstSettingPresenterImpl(FirstSettingActivity.this, this);
        // The request is started last, after the adapter and the RecyclerView are wired up.
        presenter.getCountry();
    }

    @Override
    public void getCountryListSuccess(List<Country> countryList) {
        LogUtil.i(TAG, "getCountryListSuccess --- 获取国家/地区列表成功");
        // Mainland China ("0086") is not offered in the list
        List<Country> filteredCountries=new ArrayList<>();
        // Keeps the server's order. An empty server list leaves the adapter with an empty list.
        for (Country country: countryList) {
            if (!country.getAreaCode().equals("0086"))
                filteredCountries.add(country);
        }
        adapter.setData(filteredCountries);
    }

    @Override
    public void getCountryListFailure() {
        // Only logs the failure, so the list stays empty and the user has nothing to pick.
        LogUtil.i(TAG, "getCountryListFailure --- 获取国家/地区列表失败");
    }
}
