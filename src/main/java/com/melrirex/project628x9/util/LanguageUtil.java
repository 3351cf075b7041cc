/*
 * Keeps the app's chosen language in shared preferences under language_mode and applies it to
 * resources and contexts. getSelectLanguageLocale turns the stored code into a Locale;
 * setApplicationLanguage writes it into the application-wide Configuration, and updateResources
 * builds a new Context from it. toggleLanguage and initDefaultLanguage store a code, apply it and
 * restart the main screen picked by the stored device_type_code. setLange stores the code together
 * with area and template settings and then has RetrofitManager reinitialise its service URL.
 * getCurrentPosition maps the stored code back to a list index for each device type.
 */
package com.melrirex.project628x9.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.melrirex.project628x9.app.ProjectApplication;
import com.melrirex.project628x9.bean.ListBean;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.project_8602.Main8602Activity;
import com.melrirex.project628x9.ui.main.MainDActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {
    private static final String TAG = LanguageUtil.class.getSimpleName();

    /**
     * 记录当前系统语言
     */
    public static void saveSystemCurrentLanguage(Context context) {
        // When Constants.isN is set, the first entry of the default LocaleList is used, otherwise
        // Locale.getDefault(). The result only goes into PreferenceUtil's in-memory
        // systemCurrentLocale field and is not written to shared preferences.
        Locale locale = Constants.isN ? LocaleList.getDefault().get(0) : Locale.getDefault();
        LogUtil.i(TAG, "saveSystemCurrentLanguage --- 当前系统语言：" + locale.getLanguage());
        PreferenceUtil.newInstance().setSystemCurrentLocale(locale);
    }

    /**
     * 设置全局语言
     */
    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        // The application Resources' own Configuration object is edited in place. config.locale is
        // set on every API level, so older devices also get the choice.
        Configuration config = resources.getConfiguration();
        Locale locale = getSelectLanguageLocale();
        LogUtil.i(TAG, "setApplicationLanguage --- locale.getLanguage() = " + locale.getLanguage());
        config.locale = locale;
        if (Constants.isN) {
            // With Constants.isN set, the locale also becomes the process default for LocaleList
            // and Locale, so later reads of those defaults see the chosen language.
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            // The Context returned here is discarded; the change that takes effect is the
            // updateConfiguration call below.
            context.getApplicationContext().createConfigurationContext(config);
            Locale.setDefault(locale);
        }
        // Pushes the edited Configuration into the Resources, so later string lookups resolve in
        // the selected language.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 设置当前语言
     */
    public static Context setLocale(Context context) {
        // Below API 24 the context comes back untouched, and only setApplicationLanguage changes
        // the language there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        }
        return context;
    }

    /**
     * Only the returned Context carries the selected locale, so callers must use it rather than
     * the one they passed in.
     */
    private static Context updateResources(Context context) {
        Locale locale = getSelectLanguageLocale();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * 系统语言变化时调用
     */
    public static void onConfigurationChanged(Context context) {
        // Order matters here. The new system locale is recorded first, and then the stored in-app
        // choice is applied again, so a system language change does not replace it.
        saveSystemCurrentLanguage(context);
        setLocale(context);
        setApplicationLanguage(context);
    }

    /**
     * 获取选择的语言
     */
    public static Locale getSelectLanguageLocale() {
        // Codes 1 to 5 map to fixed locales. Code 0, which is the default when nothing is stored,
        // and any other value fall through to Locale.CHINA. For example, a stored 2 gives
        // Locale.ENGLISH and a stored 7 gives Locale.CHINA.
        int language = PreferenceUtil.newInstance().getIntValue("language_mode", 0);
        LogUtil.i(TAG, "getSelectLanguageLocale --- language = " + language);
        switch (language) {
            case 1:
                return Locale.TAIWAN;
            case 2:
                return Locale.ENGLISH;
            case 3:
                return new Locale("ms", "MY");
            case 4:
                return Locale.JAPANESE;
            case 5:
                return new Locale("th", "TH");
            default:
        }
        return Locale.CHINA;
    }

    public static void toggleLanguage(Context context, int languageMode) {
        LogUtil.i(TAG, "toggleLanguage --- languageMode = " + languageMode);
        // The code is applied at once so that setApplicationLanguage, which reads it back from
        // preferences, sees the new value.
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        preferenceUtil.setIntValueAndApply("language_mode", languageMode);//保存当前选择的语言
        setApplicationLanguage(context);//设置语言
        String typeCode = preferenceUtil.getStringValue("device_type_code", "");
        LogUtil.i(TAG, "toggleLanguage --- typeCode = " + typeCode);
        // Restarts at the main activity that matches the stored device type. An empty or unlisted
        // type code changes the language without any restart.
        switch (typeCode) {
            case "EC-628X9-RES":
            case "EC-628X-OGJ":
            case "OG-8598":
            case "628R":
            case "628X":
            case "EC-628X-04":
                AppUtil.restartApp(context, MainXRActivity.class);
                break;
            case "628D":
                AppUtil.restartApp(context, MainDActivity.class);
                break;
            case "EI-8602C-OGA-01":
                AppUtil.restartApp(context, Main8602Activity.class);
                break;
            default:
                break;

        }
    }

    /**
     * 设置地域配置
     */
    public static void setLange(Context context, int language) {
        // The defaults cover code 2, code 5 and any unlisted value: area code "66", area type 2
        // and both template codes. Code 0 switches to "0086" with type 1 and no templates. Codes
        // 1, 3 and 4 clear the area code and templates but keep type 2.
        String areaCode = "66";
        String templateCodeSms = "SMS_173476079";
        int areaType = 2;
        String templateCodeMail = "MAILCODE_0004";
        switch (language) {
            case 0:
                areaCode = "0086";
                areaType = 1;
                templateCodeSms = null;
                templateCodeMail = null;
                break;
            case 1:
            case 3:
            case 4:
                areaCode = null;
                templateCodeSms = null;
                templateCodeMail = null;
                break;
            default:
                break;
        }
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        // Passing null to putString removes the key, so codes 0, 1, 3 and 4 leave no stored
        // template or area entries. All five values go through one editor and are written together
        // by the single apply below.
        preferenceUtil.setStringValue("country_areaCode", areaCode);
        preferenceUtil.setIntValue("country_areaType", areaType);
        preferenceUtil.setStringValue("country_template_code_sms", templateCodeSms);
        preferenceUtil.setStringValue("country_template_code_mail", templateCodeMail);
        preferenceUtil.setIntValue("language_mode", language);
        preferenceUtil.apply();
        // Runs after the settings are staged and applied, so the network layer reinitialises with
        // them in place.
        RetrofitManager.getInstance(context).initServiceUrl();
    }

    /**
     * Builds a new fixed list whatever is stored: Thai at index 0 and English at index 1, with the
     * English entry created with true.
     */
    public static List<ListBean> getLanguageList() {
        PreferenceUtil.newInstance().getStringValue("device_type_code", "");
        List<ListBean> list = new ArrayList<>();
        list.clear();
        list.add(new ListBean("ภาษาไทย", false));
        list.add(new ListBean("English", true));
        return list;
    }


    /**
     * Turns the stored language_mode into a list index that depends on the device type code. Any
     * unmatched type or mode gives 0. For example, "EC-628X9-RES" with mode 0 gives 2 and with
     * mode 2 gives 1, and "EI-8602C-OGA-01" with mode 4 gives 2.
     */
    public static int getCurrentPosition() {
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        String typeCode = preferenceUtil.getStringValue("device_type_code", "");
        int languageMode = preferenceUtil.getIntValue("language_mode", 0);
        int position = 0;
        switch (typeCode) {
            case "EC-628X9-RES":
                switch (languageMode) {
                    case 0:
                        position = 2;
                        break;
                    case 2:
                        position = 1;
                        break;
                    default:
                }
                break;
            case "EC-628X-OGJ":
            case "EC-628X-04":
                // For these two types, modes 1 to 5 map to the same number as the index, and mode
                // 0 stays at position 0.
                switch (languageMode) {
                    case 1:
                        position = 1;
                        break;
                    case 2:
                        position = 2;
                        break;
                    case 3:
                        position = 3;
                        break;
                    case 4:
                        position = 4;
                        break;
                    case 5:
                        position = 5;
                        break;
                    default:
                }
                break;
            case "OG-8598":
            case "628X":
                switch (languageMode) {
                    case 2:
                        position = 1;
                        break;
                    default:
                }
                break;
            case "628D":
                switch (languageMode) {
                    case 1:
                        position = 1;
                        break;
                    case 2:
                        position = 2;
                        break;
                    default:
                }
                break;
            case "628R":
                switch (languageMode) {
                    case 1:
                        position = 1;
                        break;
                    case 2:
                        position = 2;
                        break;
                    case 3:
                        position = 3;
                        break;
                    default:
                }
                break;
            case "EI-8602C-OGA-01":
                switch (languageMode) {
                    case 2:
                        position = 1;
                        break;
                    case 4:
                        position = 2;
                        break;
                    default:
                }
                break;
            default:
                break;
        }
        return position;
    }

    /**
     * Stages the same area, type and template values as setLange's default branch with
     * language_mode 5, then applies them. toggleLanguage then saves 5 again, applies the th_TH
     * locale and restarts according to the device type, using the application as context. Unlike
     * setLange, RetrofitManager is not reinitialised here.
     */
    public static void initDefaultLanguage() {
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        preferenceUtil.setStringValue("country_areaCode", "66");
        preferenceUtil.setIntValue("country_areaType", 2);
        preferenceUtil.setStringValue("country_template_code_sms", "SMS_173476079");
        preferenceUtil.setStringValue("country_template_code_mail", "MAILCODE_0004");
        preferenceUtil.setIntValue("language_mode", 5);
        preferenceUtil.apply();
        toggleLanguage(ProjectApplication.getmApplication(), 5);
    }
}
