/*
 * Light tab: the switch posts an LED command as a type-1 MessageEvent, which the hosting activity
 * sends through sendCommand while it is started. The switch and the light animation then follow
 * the LED state that armchairStateChange reads from MassageArmchair.
 */
package com.melrirex.project628x9.project_8602.home.detail;

import android.view.View;
import android.widget.TextView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.LightAnimation;
import com.melrirex.project628x9.widget.SwitchView;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：灯光功能
 */

public class LightFragment8602 extends BaseFragment{

    private static final String TAG = LightFragment8602.class.getSimpleName();

    private SwitchView switchView;
    private LightAnimation lightAnimation;
    private TextView tvOpenLight;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_light8602;
    }

    @Override
    public void initView(View mainView) {
        switchView = mainView.findViewById(R.id.btn_switch_light);
        lightAnimation = mainView.findViewById(R.id.light_animation);
        tvOpenLight = mainView.findViewById(R.id.tv_open_light);

        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Both directions post the same command; the shown state comes from the chair's
                // report in armchairStateChange, not from the tap.
                postCommandMessageEvent("5D");//点亮LED
            }

            @Override
            public void toggleToOff(SwitchView view) {
                postCommandMessageEvent("5D");
            }
        });
    }

    private void showLightAnimation() {
        lightAnimation.setLightType(0);
        lightAnimation.setVisibility(View.VISIBLE);
        tvOpenLight.setVisibility(View.GONE);
    }


    /**
     * LED状态切换
     */
    private void switchLedState(boolean isLedState){
        // The switch is set to the state the chair reports; on shows the type-0 animation and
        // hides the prompt text, and off does the reverse.
        switchView.toggleSwitch(isLedState);
        if (isLedState) {
            showLightAnimation();
        } else {
            tvOpenLight.setVisibility(View.VISIBLE);
            lightAnimation.setVisibility(View.GONE);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();

        // Updates are skipped while the fragment is not attached.
        if (!isAdded()) return;

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        boolean ledState = massageArmchair.isLedState();
        switchLedState(ledState);
    }

    private void postCommandMessageEvent(final String command) {
        LogUtil.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent event = new MessageEvent(command);
        // Type 1 matches the command branch of HomeDetailActivity8602.onMessageEvent, where an
        // empty command would be ignored.
        event.setType(1);
        EventBus.getDefault().post(event);
    }
}
