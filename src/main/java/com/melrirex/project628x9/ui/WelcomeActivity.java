/*
 * Shows a splash layout and, 1.5 seconds later, routes the user to the next screen based on stored
 * preferences. With no saved user token it opens the login screen. Otherwise the stored device
 * type code picks a main screen, and an empty or unlisted code opens the add-device screen. A
 * Runnable posted on the background ImageView does this routing and then finishes the activity. If
 * no country area code is saved, the default language is initialised first.
 */
package com.melrirex.project628x9.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.project_8602.Main8602Activity;
import com.melrirex.project628x9.ui.account.login.LoginActivity;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LanguageUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.statusbar.SystemStatusBarUtil;

public class WelcomeActivity extends AppCompatActivity {
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private ImageView ivWelcomeBg;
    /**
     * Kept as a field so onDestroy can remove the same Runnable instance that was posted; a new
     * instance would not match the queued one.
     */
    private Runnable routeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        //设置默认状态栏
        SystemStatusBarUtil.setStatusBar(this);

        // Must be set before playAnimation, because both the delayed post and the later removal go
        // through this view.
        ivWelcomeBg = findViewById(R.id.iv_welcome_bg);
        playAnimation();
    }

    /**
     * No animation is started here; the method only builds the routing task and schedules it.
     */
    private void playAnimation() {

        routeTask = new Runnable() {
            @Override
            public void run() {
                PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();

                // Both reads default to "", so a missing key and a stored empty string lead to the
                // same branch below.
                String countryAreaCode = preferenceUtil.getStringValue("country_areaCode", "");
                String token = preferenceUtil.getStringValue("user_token","");
                LogUtil.i(TAG, "playAnimation --- countryAreaCode = " + countryAreaCode);
                LogUtil.i(TAG, "playAnimation --- token empty = " + TextUtils.isEmpty(token));
                if (TextUtils.isEmpty(countryAreaCode)) {
                    //初始化默认语言
                    LanguageUtil.initDefaultLanguage();
                    // Reread only to log whatever the key holds after initDefaultLanguage; routing
                    // does not use this value.
                    String countryAreaCode22 = preferenceUtil.getStringValue("country_areaCode", "");
                    LogUtil.i(TAG, "playAnimation --- countryAreaCode22默认泰语 = " + countryAreaCode22);
                }
                // Only the token decides between login and the main screens; the device type is
                // read only when a token exists.
                if (TextUtils.isEmpty(token)) {
                    AppUtil.toActivity(WelcomeActivity.this, LoginActivity.class);
                } else {
                    String typeCode = preferenceUtil.getStringValue("device_type_code","");
                    LogUtil.i(TAG, "playAnimation --- typeCode = " + typeCode);
                    // An empty or unlisted code goes to default, so "" opens AddDeviceActivity.
                    switch (typeCode) {
                        case "628X":
                        case "EC-628X9-RES":
                        case "628R":
                        case "OG-8598":
                        case "EC-628X-OGJ":
                        case "EC-628X-04":
                            AppUtil.toMainXRActivity(WelcomeActivity.this);
                            break;
                        case "628D":
                            AppUtil.toActivity(WelcomeActivity.this,MainDActivity.class);
                            break;
                        case "EI-8602C-OGA-01":
                            AppUtil.toActivity(WelcomeActivity.this,Main8602Activity.class);
                            break;
                        default:
                            AppUtil.toActivity(WelcomeActivity.this,AddDeviceActivity.class);
                            break;
                    }
                }

                // Runs after whichever screen was opened, so pressing back on that screen does not
                // return to the splash.
                finish();
            }
        };
        // Runs on the main thread 1500 ms from now, unless onDestroy removes it first.
        ivWelcomeBg.postDelayed(routeTask, 1500);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay opens no screen afterwards.
        ivWelcomeBg.removeCallbacks(routeTask);
        super.onDestroy();
    }


}
