/*
 * Shows one of several dialogs from a single DialogFragment: an integer type stored in the
 * arguments picks the layout, the button wiring and, in onStart, the window size. The static
 * newInstance overloads pack the type and its data into a Bundle, and onCreateView reads them
 * back, inflates the matching layout and routes every button to the one onClick switch. Each
 * instance registers for BLE data and disconnect callbacks in onCreate and unregisters in
 * onDestroy. The Wi-Fi form sends its packets through timed threads and BleHandler, then judges
 * success from armchair state. Callers get results through listener interfaces set after
 * construction.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.DescribeAdapter;
import com.melrirex.project628x9.bean.UpdateInfo;
import com.melrirex.project628x9.ble.BleArmchairCallback;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.observer.BleDisconnectObserver;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.setting.EngineeringModeActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.HexUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ToastUtils;
import com.melrirex.project628x9.util.WifiUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every button in every layout, and as a BLE data and disconnect
 * receiver whose callbacks only act for the Wi-Fi type.
 */
public class CustomViewDialogFragment extends DialogFragment implements View.OnClickListener,
        BleArmchairCallback, BleDisconnectObserver.onBleDisconnectLister {

    private static final String TAG = CustomViewDialogFragment.class.getSimpleName();

    private Context mContext;
    private Resources mResources;
    private PreferenceUtil preferenceUtil;

    /**
     * Read from the arguments in onCreateView. It picks the layout, the window size and which
     * callback branches run; with no arguments it stays 0 and the describe layout is used.
     */
    private int dialogType;
    public static final int DIALOG_TYPE_ACUPOINT = 1;
    public static final int DIALOG_TYPE_EVALUATION = 2;
    public static final int DIALOG_TYPE_MASSAGE_X = 3;
    public static final int DIALOG_TYPE_MASSAGE_R = 4;
    public static final int DIALOG_TYPE_INTELLIGENT = 5;
    public static final int DIALOG_TYPE_UPDATE = 6;
    public static final int DIALOG_TYPE_UPDATE_FORCE = 7;
    public static final int DIALOG_TYPE_GOTO_WIFI = 8;
    public static final int DIALOG_TYPE_WIFI = 9;
    /**
     * Private because only wifiSuccess creates this type, to replace the Wi-Fi form once setup
     * succeeds.
     */
    private static final int DIALOG_TYPE_WIFI_SUCCESS = 10;
    public static final int DIALOG_TYPE_XIAOJIA = 11;
    public static final int DIALOG_TYPE_ENGINEERING_MODE = 12;
    public static final int DIALOG_TYPE_TIPS = 13;
    public static final int DIALOG_TYPE_WELCOME = 14;

    /**
     * Message codes that matter only inside BleHandler, so they only need to differ from each
     * other.
     */
    private static final int SEND_COMMAND = 1;
    private static final int GET_WIFI_RESULT = 2;
    private static final int WIFI_SUCCESS = 6;

    /**
     * Text rows for DescribeAdapter. initData and initAcupointList clear and refill it after the
     * adapter has been built around it.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Replaced in onCreateView by the "acupoint" argument, which Bundle returns as null when the
     * overload used did not supply it.
     */
    private List<Integer> acupoint = new ArrayList<>();
    private DescribeAdapter adapter;
    private int[] datas;
    private String fatigueResult;
    /**
     * Both values are 0 unless the result overload supplied them, because Bundle.getInt falls back
     * to 0.
     */
    private int oxygenValue;
    private int pulseRateValue;
    private TextView tvDescribeTitle;
    private RadioGroup radioGroup;
    private RecyclerView rvAcupoint;
    private RecyclerView rvIntelligent;
    private RadarResultView radarView;
    private ConstraintLayout layoutData;

    private UpdateInfo updateInfo = null;
    private boolean fromAboutUs = false;
    private LinearLayout llUpdatePrompt;
    private LinearLayout llUpdateSelect;
    private LinearLayout llUpdate;
    private ProgressBar pbUpdate;
    private TextView tvUpdateProgress;
    private TextView tvUpdateForce;
    private TextView tvUpdateNowForce;
    private ProgressBar pbUpdateForce;
    private TextView tvUpdateForceProgress;
    private LinearLayout llUpdateForce;
    /**
     * Listeners are plain fields set through setters after newInstance, so each use checks for
     * null first.
     */
    private UpdateListener updateListener;
    private CheckBox cbUpdate;

    /**
     * Flipped on each tap of the eye icon and passed to AppUtil.switchPasswordState to show or
     * hide the password.
     */
    private boolean isBrowsePassword = false;
    private EditText etWifiName;
    private EditText etWifiPassword;
    private ImageView ivWifiBrowse;
    private BleHandler bleHandler;
    private BleHelper bleHelper;
    /**
     * Gate for armchairStateChange. GET_WIFI_RESULT sets it 11 s after a send; success, failure,
     * cancelTimer, a disconnect and each new attempt clear it.
     */
    private boolean isGetWifiResult = false;
    private KProgressHUD waitProgress;
    private GotoWifiListener gotoWifiListener;
    /**
     * Wi-Fi timeout timer, kept apart from countDownTimer, which drives the guide page.
     */
    private CountDownTimer mCountDownTimer;

    private LinearLayout llXiaoJiaOne;
    private LinearLayout llXiaoJiaTwo;
    private CheckBox cbXiaoJia;
    private XiaoJiaListener xiaoJiaListener;
    private int xiaojiaSkip;
    private TextView tvXiaojiaSkip;
    /**
     * Created once per instance by initViewXiaoJia and cancelled by dismissDialog, by the
     * foreign-area click and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private EditText etEngineeringModePassword;
    private TipsListener tipsListener;
    private WelcomeListener welcomeListener;
    /**
     * Static, so it is shared by all instances: each call to the listener overload of newInstance
     * overwrites it, and onDestroy of an intelligent dialog clears it.
     */
    private static IntelligentClickListener intelligentListener;
    /**
     * Set true by wifiSuccess and not reset in this class. The 60 s timer checks it so that a
     * finished setup is not reported as a failure.
     */
    private boolean wifiResultState = false;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why all
     * data travels in the arguments Bundle.
     */
    public CustomViewDialogFragment() {
    }

    /**
     * Builds a dialog that needs nothing but its type, such as the Wi-Fi, tips, welcome and
     * engineering dialogs.
     */
    public static CustomViewDialogFragment newInstance(int dialogType) {
        CustomViewDialogFragment fragment = new CustomViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Supplies the acupoint ids that DescribeAdapter receives together with the text rows.
     */
    public static CustomViewDialogFragment newInstance(int dialogType, ArrayList<Integer> acupoint) {
        CustomViewDialogFragment fragment = new CustomViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putIntegerArrayList("acupoint", acupoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The int array is handed to RadarResultView.setData when the type is DIALOG_TYPE_MASSAGE_X.
     */
    public static CustomViewDialogFragment newInstance(int dialogType, int[] datas) {
        CustomViewDialogFragment fragment = new CustomViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putIntArray("datas", datas);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Carries the fatigue text and the oxygen and pulse-rate numbers that the
     * DIALOG_TYPE_MASSAGE_R page draws in its circle views.
     */
    public static CustomViewDialogFragment newInstance(int dialogType, String fatigueResult, int oxygenValue, int pulseRateValue) {
        CustomViewDialogFragment fragment = new CustomViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putString("fatigueResult", fatigueResult);
        bundle.putInt("oxygenValue", oxygenValue);
        bundle.putInt("pulseRateValue", pulseRateValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener cannot go into a Bundle, so it is stored in the static field before the
     * fragment exists.
     */
    public static CustomViewDialogFragment newInstance(int dialogType, IntelligentClickListener listener) {
        intelligentListener = listener;
        CustomViewDialogFragment fragment = new CustomViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * fromAboutUs true makes the "don't prompt" row invisible in initViewUpdate; updateInfo
     * supplies the notice text and the version saved by "not yet".
     */
    public static CustomViewDialogFragment newInstance(int dialogType, UpdateInfo updateInfo, boolean fromAboutUs) {
        CustomViewDialogFragment fragment = new CustomViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putSerializable("updateInfo", updateInfo);
        bundle.putBoolean("fromAboutUs", fromAboutUs);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after onCreateView, so mContext and dialogType are already set. A transparent window
     * background lets the layout's own shape show, and types not listed keep the default window
     * size.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
        switch (dialogType) {
            case DIALOG_TYPE_UPDATE:
            case DIALOG_TYPE_UPDATE_FORCE:
                // Both update layouts are 330 dp wide (converted by DensityUtil.dip2px) and as
                // tall as their content.
                window.setLayout(DensityUtil.dip2px(mContext, 330), WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case DIALOG_TYPE_GOTO_WIFI:
                // The Wi-Fi prompt fills the whole screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case DIALOG_TYPE_WELCOME:
                window.setLayout(DensityUtil.dip2px(mContext, 330), DensityUtil.dip2px(mContext, 260));
                break;
        }
    }

    /**
     * Registration happens for every type, but the callbacks return early unless the type is
     * DIALOG_TYPE_WIFI; onDestroy undoes both registrations.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BleHelper.getInstance((BaseActivity) getActivity()).registerBleDataCallback(this);
        BleDisconnectObserver.getInstance().registerObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BleHelper.getInstance((BaseActivity) getActivity()).unRegisterBleDataCallback(this);
        BleDisconnectObserver.getInstance().removeObserver(this);
        // Stops the guide countdown so that onFinish cannot call dismissDialog on a destroyed
        // fragment.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // Only an intelligent dialog owns the static listener, so only it clears the field.
        if (dialogType == DIALOG_TYPE_INTELLIGENT) {
            intelligentListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes before
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null == inflater) {
            return null;
        }
        // mContext is taken here, so onStart and all the init methods depend on onCreateView
        // having run first.
        mContext = getActivity();
        if (null == mContext) {
            return null;
        }

        mResources = mContext.getResources();
        preferenceUtil = PreferenceUtil.newInstance();

        // Every key is read whatever the type; keys the chosen overload did not set come back as
        // null, 0 or false.
        Bundle bundle = getArguments();
        if (null != bundle) {
            dialogType = bundle.getInt("dialogType");
            acupoint = bundle.getIntegerArrayList("acupoint");
            datas = bundle.getIntArray("datas");
            fatigueResult = bundle.getString("fatigueResult");
            oxygenValue = bundle.getInt("oxygenValue");
            pulseRateValue = bundle.getInt("pulseRateValue");
            updateInfo = (UpdateInfo) bundle.getSerializable("updateInfo");
            fromAboutUs = bundle.getBoolean("fromAboutUs");
        }

        // Stays an empty string unless an UpdateInfo was passed, so the update layouts never get a
        // null notice.
        String notice = "";
        if (null != updateInfo) {
            notice = updateInfo.getNotice();
        }

        // Each branch pairs a layout with its init method. Types 1 to 4, and any unknown value,
        // fall through to the describe layout.
        View view;
        if (dialogType == DIALOG_TYPE_INTELLIGENT) {
            view = inflater.inflate(R.layout.dailog_fragment_intelligent, container, false);
            initViewIntelligent(view);
        } else if (dialogType == DIALOG_TYPE_UPDATE) {
            view = inflater.inflate(R.layout.dialog_fragment_update, container, false);
            initViewUpdate(view, notice);
        } else if (dialogType == DIALOG_TYPE_UPDATE_FORCE) {
            view = inflater.inflate(R.layout.dialog_fragment_update_force, container, false);
            initViewUpdateForce(view, notice);
        } else if (dialogType == DIALOG_TYPE_GOTO_WIFI) {
            view = inflater.inflate(R.layout.dialog_fragment_goto_wifi, container, false);
            initViewGotoWifi(view);
        } else if (dialogType == DIALOG_TYPE_WIFI) {
            view = inflater.inflate(R.layout.dialog_fragment_wifi, container, false);
            initViewWifi(view);
        } else if (dialogType == DIALOG_TYPE_WIFI_SUCCESS) {
            view = inflater.inflate(R.layout.dialog_fragment_wifi_success, container, false);
            initViewWifiSuccess(view);
        } else if (dialogType == DIALOG_TYPE_XIAOJIA) {
            view = inflater.inflate(R.layout.dialog_fragment_xiaojia, container, false);
            initViewXiaoJia(view);
        } else if (dialogType == DIALOG_TYPE_ENGINEERING_MODE) {
            view = inflater.inflate(R.layout.dialog_fragment_engineering_mode, container, false);
            initViewEngineeringMode(view);
        } else if (dialogType == DIALOG_TYPE_TIPS) {
            view = inflater.inflate(R.layout.dialog_fragment_tips, container, false);
            initTips(view);
        } else if (dialogType == DIALOG_TYPE_WELCOME) {
            view = inflater.inflate(R.layout.dialog_fragment_welcome, container, false);
            initWelcome(view);
        } else {
            view = inflater.inflate(R.layout.dialog_fragment_describe, container, false);
            initViewOther(view);
        }

        return view;
    }

    private void initViewIntelligent(View view) {
        view.findViewById(R.id.iv_evaluation).setOnClickListener(this);
        view.findViewById(R.id.iv_recommend).setOnClickListener(this);
        view.findViewById(R.id.iv_close_intelligent).setOnClickListener(this);
    }

    /**
     * The notice scrolls inside its TextView. INVISIBLE rather than GONE keeps the room of the
     * hidden row, so the layout does not shift when the dialog comes from About Us.
     */
    private void initViewUpdate(View view, String notice) {
        TextView tvUpdateContent = view.findViewById(R.id.tv_update_content);
        tvUpdateContent.setText(notice);
        tvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        cbUpdate = view.findViewById(R.id.check_box_update);
        llUpdatePrompt = view.findViewById(R.id.ll_update_not_prompt);
        llUpdatePrompt.setVisibility(fromAboutUs ? View.INVISIBLE : View.VISIBLE);
        llUpdateSelect = view.findViewById(R.id.ll_update_select);
        llUpdate = view.findViewById(R.id.ll_update_progress);
        pbUpdate = view.findViewById(R.id.progress_update);
        tvUpdateProgress = view.findViewById(R.id.tv_progress);

        view.findViewById(R.id.tv_update_not_prompt).setOnClickListener(this);
        view.findViewById(R.id.tv_update_not_yet).setOnClickListener(this);
        view.findViewById(R.id.tv_update_immediately).setOnClickListener(this);
    }

    /**
     * Only an "update now" button is wired here, so this layout offers no button that closes the
     * dialog.
     */
    private void initViewUpdateForce(View view, String notice) {
        TextView tvUpdateContent = view.findViewById(R.id.tv_update_content);
        tvUpdateContent.setText(notice);
        tvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        tvUpdateForce = view.findViewById(R.id.tv_update_force);
        pbUpdateForce = view.findViewById(R.id.progress_update_force);
        tvUpdateForceProgress = view.findViewById(R.id.tv_progress_force);
        tvUpdateNowForce = view.findViewById(R.id.tv_update_immediately_force);
        tvUpdateNowForce.setOnClickListener(this);
        llUpdateForce = view.findViewById(R.id.ll_update_force_progress);
    }

    private void initViewGotoWifi(View view) {
        view.findViewById(R.id.tv_goto_wifi).setOnClickListener(this);
        TextView tvNextTime = view.findViewById(R.id.tv_next_time);
        // Setting the paint flags underlines the "next time" text so it reads as a link.
        tvNextTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNextTime.setOnClickListener(this);
    }

    /**
     * The handler, BLE helper and spinner are created only for the Wi-Fi type, so other types
     * leave them null; hideProgress checks for that. The handler is built on the main thread, so
     * its messages run there.
     */
    private void initViewWifi(View view) {
        bleHandler = new BleHandler(this);
        bleHelper = BleHelper.getInstance((AppCompatActivity) getActivity());
        waitProgress = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        etWifiName = view.findViewById(R.id.et_wifi_name);
        // Pre-fills the name with whatever WifiUtil.getWifiName reports for the current network.
        etWifiName.setText(WifiUtil.getWifiName(mContext));
        etWifiName.setOnClickListener(v -> etWifiName.setCursorVisible(true));
        etWifiPassword = view.findViewById(R.id.et_wifi_password);
        ivWifiBrowse = view.findViewById(R.id.iv_wifi_browse);
        ivWifiBrowse.setOnClickListener(this);
        view.findViewById(R.id.tv_wifi_complete).setOnClickListener(this);
        view.findViewById(R.id.iv_close_wifi).setOnClickListener(this);
    }

    private void initViewWifiSuccess(View view) {
        view.findViewById(R.id.iv_close_wifi_success).setOnClickListener(this);
        view.findViewById(R.id.tv_wifi_ok_foreign).setOnClickListener(this);
    }

    /**
     * Sets a 10 dp end margin on the foreign block and a 35 dp height on the not-prompt row before
     * the page starts its countdown.
     */
    private void initViewXiaoJia(View view) {
        llXiaoJiaOne = view.findViewById(R.id.ll_xiaojia_one);
        llXiaoJiaTwo = view.findViewById(R.id.ll_xiaojia_two);
        LinearLayout llMassageForeign = view.findViewById(R.id.ll_xiaojia_massage_foreign);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMassageForeign.getLayoutParams();
        cbXiaoJia = view.findViewById(R.id.check_box_xiaojia);
        view.findViewById(R.id.iv_xiaojia_back).setOnClickListener(this);
        TextView tvSay = view.findViewById(R.id.tv_xiaojia_say);
        tvXiaojiaSkip = view.findViewById(R.id.tv_xiaojia_skip);
        tvXiaojiaSkip.setOnClickListener(this);
        LinearLayout llNotPrompt = view.findViewById(R.id.ll_xiaojia_not_prompt);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) llNotPrompt.getLayoutParams();
        TextView tvNotPrompt = view.findViewById(R.id.tv_xiaojia_not_prompt);
        tvNotPrompt.setOnClickListener(this);
        view.findViewById(R.id.iv_close_xiaojia).setOnClickListener(this);
        view.findViewById(R.id.rl_xiaojia_foreign).setOnClickListener(this);
        view.findViewById(R.id.ll_xiaojia_foreign).setOnClickListener(this);

        // Keeps the resource id of the skip label's format string so that onTick can insert the
        // seconds left.
        xiaojiaSkip = R.string.xiaojia_skip;
        layoutParams.setMarginEnd(DensityUtil.dip2px(mContext, 10));
        llMassageForeign.setLayoutParams(layoutParams);
        layoutParams1.height = DensityUtil.dip2px(mContext, 35);
        llNotPrompt.setLayoutParams(layoutParams1);

        // Auto-dismiss after 15 seconds, showing the remaining seconds on the skip button
        if (null == countDownTimer) {
            countDownTimer = new CountDownTimer(15000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: with 14980 ms left the label shows 14, and in
                    // the last second it shows 0.
                    tvXiaojiaSkip.setText(String.format(mResources.getString(xiaojiaSkip),
                            (int) (millisUntilFinished / 1000L)));
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }
            }.start();
        }
    }

    private void initViewEngineeringMode(View view) {
        etEngineeringModePassword = view.findViewById(R.id.et_engineering_mode_password);
        view.findViewById(R.id.tv_engineering_mode_complete).setOnClickListener(this);
        view.findViewById(R.id.iv_engineering_mode_close).setOnClickListener(this);
    }

    /**
     * Picks one of seven tips at random, with text and icon taken from arrays in the same order.
     */
    private void initTips(View view) {
        String[] stringId = {
                mResources.getString(R.string.tips_one),
                mResources.getString(R.string.tips_two),
                mResources.getString(R.string.tips_three),
                mResources.getString(R.string.tips_four),
                mResources.getString(R.string.tips_five),
                mResources.getString(R.string.tips_six),
                mResources.getString(R.string.tips_seven)
        };

        // Math.random() is in [0,1), so the index is 0 to 6: for 0.52, 0.52 × 7 = 3.64 truncates
        // to 3, which gives tips_four and ic_tips_four.
        int random = (int) (Math.random() * 7);
        LogUtil.i(TAG, "initTips --- random = " + random);
        int[] resId = {
                R.mipmap.ic_tips_one,
                R.mipmap.ic_tips_two,
                R.mipmap.ic_tips_three,
                R.mipmap.ic_tips_four,
                R.mipmap.ic_tips_five,
                R.mipmap.ic_tips_six,
                R.mipmap.ic_tips_seven
        };

        TextView tvContent = view.findViewById(R.id.tv_tips_content);
        tvContent.setText(stringId[random]);
        AppUtil.setTextDrawableTop(mResources, tvContent, resId[random]);
        view.findViewById(R.id.tv_once_again).setOnClickListener(this);
        view.findViewById(R.id.tv_back_home).setOnClickListener(this);
        view.findViewById(R.id.iv_close_tips).setOnClickListener(this);
    }

    /**
     * Only sign-out and continue close the dialog; the privacy-term link leaves it open.
     */
    private void initWelcome(View view) {
        view.findViewById(R.id.tv_sign_out).setOnClickListener(this);
        view.findViewById(R.id.tv_privacy_term).setOnClickListener(this);
        view.findViewById(R.id.tv_continue).setOnClickListener(this);
    }

    /**
     * Valid only for the guide type, because cbXiaoJia exists only there. It saves the checkbox
     * state, stops the countdown, tells the listener and then closes. dismissAllowingStateLoss
     * does not throw when the timer fires after the activity has saved its state.
     */
    private void dismissDialog() {
        preferenceUtil.setBooleanValue("xiaojia_not_yet", cbXiaoJia.isChecked());
        preferenceUtil.apply();

        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        if (null != xiaoJiaListener) {
            xiaoJiaListener.dismissXiaoJia();
        }

        dismissAllowingStateLoss();
    }

    /**
     * Shared by types 1 to 4 and unknown types. Both recycler views are built on the same adapter,
     * and initData decides which one shows.
     */
    private void initViewOther(View view) {
        tvDescribeTitle = view.findViewById(R.id.tv_describe_title);
        radioGroup = view.findViewById(R.id.rg_describe_title);
        view.findViewById(R.id.rb_describe_title1).setOnClickListener(this);
        view.findViewById(R.id.rb_describe_title2).setOnClickListener(this);

        adapter = new DescribeAdapter(mContext, dataList, acupoint);
        rvAcupoint = view.findViewById(R.id.recycle_view_describe);
        rvAcupoint.setAdapter(adapter);
        rvAcupoint.setLayoutManager(new LinearLayoutManager(mContext));
        rvAcupoint.setHasFixedSize(true);
        rvAcupoint.setNestedScrollingEnabled(false);

        rvIntelligent = view.findViewById(R.id.recycle_view_intelligent);
        rvIntelligent.setAdapter(adapter);
        rvIntelligent.setLayoutManager(new LinearLayoutManager(mContext));
        rvIntelligent.setHasFixedSize(true);
        rvIntelligent.setNestedScrollingEnabled(false);

        if (dialogType == DIALOG_TYPE_MASSAGE_X) {
            radarView = view.findViewById(R.id.radar_view);
            radarView.setData(datas);
        } else if (dialogType == DIALOG_TYPE_MASSAGE_R) {
            // AppUtil turns the raw oxygen and pulse-rate numbers into result text for the circle
            // views.
            String resultOxygen = AppUtil.getLastOxygenState(mContext, oxygenValue);
            String resultRate = AppUtil.getLastPulseRateStat(mContext, pulseRateValue);
            layoutData = view.findViewById(R.id.layout_data);
            TextView tvFatigue = view.findViewById(R.id.tv_result_fatigue);
            tvFatigue.setText(fatigueResult);
            CircleValueView circleOxygen = view.findViewById(R.id.circle_view_oxygen);
            circleOxygen.setValue(oxygenValue, 1)
                    .setUnit(mResources.getString(R.string.unit_percentage))
                    .setResult(resultOxygen);
            CircleValueView circleRate = view.findViewById(R.id.circle_view_rate);
            circleRate.setValue(pulseRateValue, 2)
                    .setUnit(mResources.getString(R.string.unit_pulse_rate))
                    .setResult(resultRate);
        }

        view.findViewById(R.id.iv_close_describe).setOnClickListener(this);
        // Has to run last, because initData uses the title, tabs, lists and layoutData found
        // above.
        initData();
    }

    /**
     * Sets the title mode, fills dataList and chooses the visible list. For the massage types the
     * title stays empty, because showTitle(2) hides the title view anyway.
     */
    private void initData() {
        String title = "";
        switch (dialogType) {
            case DIALOG_TYPE_ACUPOINT:
                showTitle(1);
                title = mResources.getString(R.string.acupoint_effect);
                initAcupointList();
                rvAcupoint.setVisibility(View.VISIBLE);
                rvIntelligent.setVisibility(View.GONE);
                break;

            case DIALOG_TYPE_EVALUATION:
                showTitle(1);
                title = mResources.getString(R.string.description);
                // The evaluation type shows two fixed lines in the second list instead of the
                // acupoint rows.
                dataList.clear();
                dataList.add(mResources.getString(R.string.exclusive_list_01));
                dataList.add(mResources.getString(R.string.exclusive_list_02));
                rvIntelligent.setVisibility(View.VISIBLE);
                rvAcupoint.setVisibility(View.GONE);
                break;

            case DIALOG_TYPE_MASSAGE_X:
                showTitle(2);
                initAcupointList();
                rvAcupoint.setVisibility(View.VISIBLE);
                rvIntelligent.setVisibility(View.GONE);
                break;

            case DIALOG_TYPE_MASSAGE_R:
                showTitle(2);
                initAcupointList();
                rvAcupoint.setVisibility(View.VISIBLE);
                // The data panel starts hidden so that the list tab is what the user sees first;
                // the tab clicks in onClick switch between them.
                layoutData.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        tvDescribeTitle.setText(title);
    }

    /**
     * Mode 1 shows a plain title and hides the tabs. Mode 2 shows the two radio tabs and hides the
     * title. Any other value changes nothing.
     */
    private void showTitle(int num) {
        switch (num) {
            case 1:
                tvDescribeTitle.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                break;

            case 2:
                tvDescribeTitle.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the contents of dataList with the 13 fixed acupoint lines.
     */
    private void initAcupointList() {
        dataList.clear();
        dataList.add(mResources.getString(R.string.acupoint_list_01));
        dataList.add(mResources.getString(R.string.acupoint_list_02));
        dataList.add(mResources.getString(R.string.acupoint_list_03));
        dataList.add(mResources.getString(R.string.acupoint_list_04));
        dataList.add(mResources.getString(R.string.acupoint_list_05));
        dataList.add(mResources.getString(R.string.acupoint_list_06));
        dataList.add(mResources.getString(R.string.acupoint_list_07));
        dataList.add(mResources.getString(R.string.acupoint_list_08));
        dataList.add(mResources.getString(R.string.acupoint_list_09));
        dataList.add(mResources.getString(R.string.acupoint_list_10));
        dataList.add(mResources.getString(R.string.acupoint_list_11));
        dataList.add(mResources.getString(R.string.acupoint_list_12));
        dataList.add(mResources.getString(R.string.acupoint_list_13));
    }

    /**
     * For callers reporting download progress. It only works after the matching update layout has
     * been built, because the widgets it sets are null for other types. The same formatted text
     * goes to the forced or the normal widgets.
     */
    public void refreshView(boolean isForceUpdate, int progress) {
        String downloadProgress = mResources.getString(R.string.download_progress, progress);

        LogUtil.i(TAG, "refreshView --- isForce = " + isForceUpdate);
        LogUtil.i(TAG, "refreshView --- progress = " + progress);

        if (isForceUpdate) {
            pbUpdateForce.setProgress(progress);
            tvUpdateForceProgress.setText(downloadProgress);
        } else {
            pbUpdate.setProgress(progress);
            tvUpdateProgress.setText(downloadProgress);
        }
    }

    /**
     * Swaps the prompt row and the buttons of the normal update dialog for the progress row, ready
     * for refreshView(false, …).
     */
    public void updateView() {
        llUpdatePrompt.setVisibility(View.GONE);
        llUpdateSelect.setVisibility(View.GONE);
        llUpdate.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the forced-update text and button and shows the progress row, ready for
     * refreshView(true, …).
     */
    public void updateForceView() {
        tvUpdateForce.setVisibility(View.GONE);
        tvUpdateNowForce.setVisibility(View.GONE);
        llUpdateForce.setVisibility(View.VISIBLE);
    }

    @Override
    public void bleDisConnect(boolean disConnect) {
        LogUtil.i(TAG, "bleDisConnect --- isDisconnect = " + disConnect);
        // The observer can fire while the fragment is not added; returning early avoids touching
        // views or the fragment manager then.
        if (!isAdded()) {
            return;
        }

        if (dialogType == DIALOG_TYPE_WIFI) {
            cancelTimer();
            isGetWifiResult = false;
            hideProgress();
            dismiss();
        }
    }

    /**
     * Clears the gate as well as stopping the timeout, so that a late state update cannot trigger
     * wifiSuccess.
     */
    private void cancelTimer() {
        isGetWifiResult = false;
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Reacts to armchair state only for the Wi-Fi dialog, and only after the delayed
     * GET_WIFI_RESULT message has set isGetWifiResult. State changes that arrive earlier are
     * ignored.
     */
    @Override
    public void armchairStateChange() {
        if (!isAdded()) {
            return;
        }

        MassageArmchair armchair = MassageArmchair.getInstance();
        if (dialogType == DIALOG_TYPE_WIFI) {
            LogUtil.i(TAG, "armchairStateChange --- isGetWifiResult = " + isGetWifiResult);
            if (isGetWifiResult) {
                // Only the first byte of the decoded index is tested, and the bit depends on
                // power: with power on, bit 0x08 is needed; with power off, bit 0x02. For example,
                // 0x0A passes in either case, while 0x02 passes only with power off.
                byte[] bytes = HexUtil.hexToByte(armchair.getWifiIndex());
                byte wifiIndex = bytes[0];
                if (armchair.isPowerState()) {
                    if ((wifiIndex & 0x08) == 8) {
                        wifiSuccess();
                    }
                } else {
                    if ((wifiIndex & 0x02) == 2) {
                        wifiSuccess();
                    }
                }
            }
        }
    }

    /**
     * Marks success, then clears the gate at once so that later state updates do not run this
     * again. It saves the preferences, sends the same command twice (once now and once through the
     * handler queue), then swaps the form for the success dialog. Any exception stops the
     * remaining steps and is printed.
     */
    private void wifiSuccess() {
        try {
            LogUtil.i(TAG, "wifiSuccess --- 配网成功");
            wifiResultState = true;
            isGetWifiResult = false;

            preferenceUtil.setBooleanValue("is_wifi_success", true);
            preferenceUtil.setBooleanValue("show_wifi_dialog", false);
            preferenceUtil.apply();

            bleHelper.sendCommand("7BA003", "7D");
            // The handler sends its copy only if the fragment is still added when the message is
            // handled.
            bleHandler.obtainMessage(WIFI_SUCCESS).sendToTarget();

            hideProgress();
            AppUtil.hideKeyboard(mContext, etWifiPassword.getWindowToken());
            dismiss();
            CustomViewDialogFragment fragment = newInstance(DIALOG_TYPE_WIFI_SUCCESS);
            // Not cancelable, so only its own close and OK buttons dismiss it.
            fragment.setCancelable(false);
            fragment.show(getActivity().getSupportFragmentManager(), TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the form open with its input, so the user can edit the values and try again after the
     * toast.
     */
    private void wifiFailure() {
        LogUtil.i(TAG, "wifiFailure --- 配网失败");
        isGetWifiResult = false;
        Toast.makeText(mContext, R.string.wifi_failure, Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    /**
     * The spinner is null for every type except Wi-Fi, and hiding it may be asked for when it was
     * never shown.
     */
    private void hideProgress() {
        if (waitProgress != null && waitProgress.isShowing()) {
            waitProgress.dismiss();
        }
    }

    /**
     * Sets the private DialogFragment fields mDismissed and mShownByMe to false by reflection,
     * then adds itself with commitAllowingStateLoss, which does not throw after the activity state
     * is saved. If the fields are not found, the exception is printed and the add still goes
     * ahead.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Class<?> c = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = c.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = c.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing unless the describe layout was built, because the adapter is only created
     * there.
     */
    public void updateAcupointList(List<Integer> list) {
        if (null != adapter) {
            adapter.updateAcupointData(list);
        }
    }

    /**
     * Each setter only stores the reference; onClick checks for null before every call.
     */
    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public void setGotoWifiListener(GotoWifiListener listener) {
        gotoWifiListener = listener;
    }

    public void setXiaoJiaListener(XiaoJiaListener listener) {
        xiaoJiaListener = listener;
    }

    public void setTipsListener(TipsListener listener) {
        tipsListener = listener;
    }

    public void setWelcomeListener(WelcomeListener listener) {
        welcomeListener = listener;
    }

    /**
     * A single switch serves every layout. An id can only arrive here if its view was wired in the
     * current type's init method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The intelligent choices close the dialog only when a listener exists, so without one
            // the tap does nothing.
            case R.id.iv_evaluation:
                if (null != intelligentListener) {
                    intelligentListener.onEvaluationClick();
                    dismiss();
                }
                break;

            case R.id.iv_recommend:
                if (null != intelligentListener) {
                    intelligentListener.onRecommendClick();
                    dismiss();
                }
                break;

            // These buttons only close the dialog, with no callback or saved state.
            case R.id.iv_close_describe:
            case R.id.iv_close_intelligent:
            case R.id.iv_close_wifi_success:
            case R.id.iv_engineering_mode_close:
            case R.id.tv_continue:
            case R.id.tv_next_time:
            case R.id.tv_wifi_ok_foreign:
                dismiss();
                break;

            // Tab 1 shows the acupoint list and hides the radar view or data panel. Tab 2 does the
            // opposite. For other types only the list visibility changes.
            case R.id.rb_describe_title1:
                rvAcupoint.setVisibility(View.VISIBLE);
                if (dialogType == DIALOG_TYPE_MASSAGE_X) {
                    radarView.setVisibility(View.GONE);
                } else if (dialogType == DIALOG_TYPE_MASSAGE_R) {
                    layoutData.setVisibility(View.GONE);
                }
                break;

            case R.id.rb_describe_title2:
                rvAcupoint.setVisibility(View.GONE);
                if (dialogType == DIALOG_TYPE_MASSAGE_X) {
                    radarView.setVisibility(View.VISIBLE);
                } else if (dialogType == DIALOG_TYPE_MASSAGE_R) {
                    layoutData.setVisibility(View.VISIBLE);
                }
                break;

            // Always writes 0 under "update_not_yet". Only when the box is ticked does it also
            // save the offered version under "app_version", and then it closes.
            case R.id.tv_update_not_yet:
                boolean isChecked = cbUpdate.isChecked();
                LogUtil.i(TAG, "onClick --- isChecked = " + isChecked);
                preferenceUtil.setIntValue("update_not_yet", 0);
                if (isChecked) {
                    preferenceUtil.setStringValue("app_version", updateInfo.getAppversion());
                }
                preferenceUtil.apply();
                dismiss();
                break;

            // Tapping the label toggles the checkbox, so the whole row acts as one control.
            case R.id.tv_update_not_prompt:
                cbUpdate.setChecked(!cbUpdate.isChecked());
                break;

            // The dialog stays open so the caller can switch it to progress mode with updateView
            // or updateForceView.
            case R.id.tv_update_immediately:
            case R.id.tv_update_immediately_force:
                if (null != updateListener) {
                    updateListener.showUpdateDialog();
                }
                break;

            // The prompt closes whether or not a listener was set.
            case R.id.tv_goto_wifi:
                if (null != gotoWifiListener) {
                    gotoWifiListener.gotoWifi();
                }
                dismiss();
                break;

            case R.id.iv_wifi_browse:
                isBrowsePassword = !isBrowsePassword;
                AppUtil.switchPasswordState(isBrowsePassword, ivWifiBrowse, etWifiPassword);
                break;

            case R.id.tv_wifi_complete:
                String wifiName = etWifiName.getText().toString().trim();
                String wifiPassword = etWifiPassword.getText().toString().trim();
                LogUtil.i(TAG, "onClick --- wifiName = " + wifiName);
                LogUtil.i(TAG, "onClick --- wifiPassword length = " + wifiPassword.length());
                // Nothing is sent unless AppUtil.isNormalClick() returns true and there are
                // packets (none for an empty name and password). isGetWifiResult is cleared first,
                // so a status update from an earlier attempt cannot count as success before the
                // new 11 s delay has elapsed.
                String[] wifiCommand = WifiUtil.getWifiCommand(wifiName, wifiPassword);
                if (AppUtil.isNormalClick() && null != wifiCommand) {
                    isGetWifiResult = false;
                    // The start command goes out before the spinner appears and about 3 s before
                    // the first packet.
                    bleHelper.sendCommand("7BA003", "7C");
                    waitProgress.setLabel(getString(R.string.wifi_ing));
                    waitProgress.show();
                    for (String str : wifiCommand) {
                        LogUtil.i(TAG, "onClick --- str = " + str + "\n");
                    }
                    // The full packet array is handed to the BLE helper; this method itself only
                    // schedules the first packet.
                    bleHelper.setWifiCommand(wifiCommand);
                    int wifiCommandCount = wifiCommand.length;

                    for (String str : wifiCommand) {
                        LogUtil.i(TAG, "onClick --- str = " + str);
                    }

                    LogUtil.i(TAG, "onClick --- wifiCommandCount = " + wifiCommandCount);

                    // The timeout and both delayed threads start only if there is at least one
                    // packet.
                    if (wifiCommandCount > 0) {
                        // Treat the network setup as failed if no result arrives within 60 seconds
                        mCountDownTimer = new CountDownTimer(60000L, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                LogUtil.i(TAG, "onFinish ");
                                if (!wifiResultState) {
                                    cancelTimer();
                                    wifiFailure();
                                }
                            }
                        }.start();

                        // The threads only sleep; the BLE send and the flag change are posted to
                        // BleHandler, so they run on the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(3000L);
                                    // Only the first packet is queued here; BleHandler sends it
                                    // with the "7BA1" prefix.
                                    bleHandler.obtainMessage(SEND_COMMAND, wifiCommand[0]).sendToTarget();
                                    LogUtil.i(TAG, "onClick --- 3秒后发送第一包");
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // After 11 s the gate opens, and armchair state updates from
                                    // then on can count as success.
                                    Thread.sleep(11000L);
                                    bleHandler.obtainMessage(GET_WIFI_RESULT).sendToTarget();
                                    LogUtil.i(TAG, "onClick --- 8秒后去获取结果");
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
                break;

            // Closing or skipping saves the not-prompt checkbox the same way the countdown does.
            case R.id.iv_close_xiaojia:
            case R.id.tv_xiaojia_skip:
                dismissDialog();
                break;

            // Stops the countdown for good and hides the skip label, so the second page stays
            // until the user closes it.
            case R.id.rl_xiaojia_foreign:
            case R.id.ll_xiaojia_foreign:
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
                llXiaoJiaOne.setVisibility(View.GONE);
                llXiaoJiaTwo.setVisibility(View.VISIBLE);
                tvXiaojiaSkip.setVisibility(View.GONE);
                break;

            // Going back shows the first page again but does not restart the countdown.
            case R.id.iv_xiaojia_back:
                llXiaoJiaOne.setVisibility(View.VISIBLE);
                llXiaoJiaTwo.setVisibility(View.GONE);
                break;

            case R.id.tv_xiaojia_not_prompt:
                cbXiaoJia.setChecked(!cbXiaoJia.isChecked());
                break;

            // An empty entry shows a toast and returns. A match with the fixed string opens the
            // engineering activity; any other entry shows a wrong-password toast.
            case R.id.tv_engineering_mode_complete:
                String password = etEngineeringModePassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.null_password));
                    return;
                }
                if (password.equals("1234")) {
                    AppUtil.toActivity((BaseActivity) getActivity(), EngineeringModeActivity.class);
                    // The delayed close uses dismissAllowingStateLoss, because after 600 ms the
                    // host activity may have saved its state behind the new activity, and a plain
                    // dismiss would then throw.
                    new Handler().postDelayed(this::dismissAllowingStateLoss, 600);
                } else {
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.wrong_password));
                }
                break;

            // Both tip actions notify the listener if one is set and then close the dialog.
            case R.id.tv_once_again:
                if (null != tipsListener) {
                    tipsListener.onceAgain();
                }
                dismiss();
                break;

            case R.id.tv_back_home:
                if (null != tipsListener) {
                    tipsListener.backHome();
                }
                dismiss();
                break;

            case R.id.iv_close_tips:
                dismiss();
                break;

            // Closing the form stores "show_wifi_dialog" as false, stops the timeout and clears
            // the gate before dismissing.
            case R.id.iv_close_wifi:
                preferenceUtil.setBooleanValueAndApply("show_wifi_dialog", false);
                cancelTimer();
                dismiss();
                break;

            // Sign-out notifies the listener and closes the dialog; the privacy-term link notifies
            // but stays open.
            case R.id.tv_sign_out:
                if (null != welcomeListener) {
                    welcomeListener.onSignOut();
                }
                dismiss();
                break;

            case R.id.tv_privacy_term:
                if (null != welcomeListener) {
                    welcomeListener.onPrivacyTerm();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called when either update button is tapped; the implementer starts the download and drives
     * the progress methods.
     */
    public interface UpdateListener {
        void showUpdateDialog();
    }

    /**
     * Called from the full-screen prompt before it closes.
     */
    public interface GotoWifiListener {
        void gotoWifi();
    }

    /**
     * Called by dismissDialog after the checkbox is saved and the countdown is stopped.
     */
    public interface XiaoJiaListener {
        void dismissXiaoJia();
    }

    /**
     * Called from the tips dialog just before it closes.
     */
    public interface TipsListener {
        void onceAgain();

        void backHome();
    }

    /**
     * onSignOut is followed by a dismiss; onPrivacyTerm is not.
     */
    public interface WelcomeListener {
        void onSignOut();

        void onPrivacyTerm();
    }

    /**
     * Set through newInstance and held in a static field, so it is not restored with the
     * fragment's arguments.
     */
    public interface IntelligentClickListener {
        void onEvaluationClick();

        void onRecommendClick();
    }

    /**
     * Static nested class with a weak reference, so messages still queued from the delayed threads
     * do not keep a closed dialog in memory.
     */
    private static class BleHandler extends Handler {
        private WeakReference<CustomViewDialogFragment> dialogFragment;

        private BleHandler(CustomViewDialogFragment dialogFragment) {
            this.dialogFragment = new WeakReference<>(dialogFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A message is dropped if the fragment was collected or is no longer added, so sends
            // and gate changes stop once the dialog is gone.
            CustomViewDialogFragment fragment = dialogFragment.get();
            if (fragment == null) {
                return;
            }
            if (!fragment.isAdded()) {
                return;
            }

            switch (msg.what) {
                case SEND_COMMAND:
                    // msg.obj carries the packet string posted by the 3 s thread.
                    fragment.bleHelper.sendCommand("7BA1", (String) msg.obj);
                    break;

                case GET_WIFI_RESULT:
                    // Opens the gate that armchairStateChange checks.
                    fragment.isGetWifiResult = true;
                    break;

                case WIFI_SUCCESS:
                    // The second copy of the command sent by wifiSuccess.
                    fragment.bleHelper.sendCommand("7BA003", "7D");
                    break;

                default:
                    break;
            }
        }
    }

}
