/*
 * Lets the user move the shoulder position by holding up or down buttons and confirm with an OK
 * button, sending each command as an EventBus MessageEvent. Pressing a button sets isLongClick and
 * starts a polling thread that posts "26" for up or "27" for down as type 1 events until release
 * clears the flag. Release also resets both icons and posts a type 5 event with no command.
 * armchairStateChange reads the two position flags from MassageArmchair and routes them through
 * BleHandler, which sets each button's selected state on the handler's thread. initView must run
 * before any touch, because it creates the views and the handler.
 */
package com.melrirex.project628x9.ui.home.check;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.MessageEvent;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.CountDownProgressBar;
import com.melrirex.project628x9.widget.ProgressAnimator;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 肩部位置调节界面
 */
public class ShoulderFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = ShoulderFragment.class.getSimpleName();

    /**
     * Used as Message.what codes, so BleHandler knows which button a Boolean belongs to.
     */
    private static final int POSITION_UP = 1;//向上位置
    private static final int POSITION_DOWN = 2;//向下位置

    private BleHandler bleHandler;
    /**
     * volatile because onTouch writes it on the UI thread while each polling thread reads it;
     * without it a loop might never see the release.
     */
    private volatile boolean isLongClick;//长按标志

    private ImageView ivAdjustUp;
    private ImageView ivAdjustDown;

    /**
     * Static with a WeakReference so that queued messages do not keep a destroyed fragment alive;
     * it binds to the looper of the thread that runs initView.
     */
    private static class BleHandler extends Handler {
        private WeakReference<ShoulderFragment> fragment;

        private BleHandler(ShoulderFragment frag) {
            fragment = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            ShoulderFragment frag = fragment.get();
            if (frag == null) {
                return;
            }
            // Drops messages that arrive after the fragment is detached, when its views should no
            // longer be touched.
            if (!frag.isAdded()) {
                return;
            }
            switch (msg.what) {
                case POSITION_UP:
                    // obj is the boxed Boolean passed to obtainMessage in armchairStateChange.
                    boolean positionUp = (Boolean) msg.obj;
                    frag.ivAdjustUp.setSelected(positionUp);
                    break;
                case POSITION_DOWN:
                    boolean positionDown = (Boolean) msg.obj;
                    frag.ivAdjustDown.setSelected(positionDown);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_shoulder;
    }

    @Override
    public void initView(View view) {
        // The countdown starts as soon as the view is built, not on any user action.
        CountDownProgressBar countDownProgressBar = view.findViewById(R.id.count_down);
        countDownProgressBar.start();

        ivAdjustUp = view.findViewById(R.id.iv_shoulder_adjust_up);
        ivAdjustUp.setOnTouchListener(this);
        ivAdjustDown = view.findViewById(R.id.iv_shoulder_adjust_down);
        ivAdjustDown.setOnTouchListener(this);

        ImageView ivModeOk = view.findViewById(R.id.iv_shoulder_adjust_ok);
        ivModeOk.setOnClickListener(this);

        ProgressAnimator shoulderAnimator = view.findViewById(R.id.animator_shoulder);
        shoulderAnimator.setPageType(2);

        // Created last; armchairStateChange checks it for null because it may be called before
        // initView.
        bleHandler = new BleHandler(this);
    }

    /**
     * Starts a new thread per press that resends the command every 200 ms. It stops on the first
     * check after ACTION_UP or ACTION_CANCEL clears isLongClick.
     */
    private void controlMovement(String command) {
        new Thread() {
            @Override
            public void run() {
                // The flag is checked before every send, so a new thread starting after a very
                // quick release sends nothing.
                while (isLongClick) {
                    postCommandMessageEvent(command);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt only logs the trace; the loop keeps going until the flag is
                        // cleared.
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (!isAdded()) {
            return;
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (bleHandler != null) {
            // One message per button. For example, up true and down false leaves only the up
            // button selected.
            bleHandler.obtainMessage(POSITION_UP, massageArmchair.isPositionUp()).sendToTarget();
            bleHandler.obtainMessage(POSITION_DOWN, massageArmchair.isPositionDown()).sendToTarget();
        }
    }

    private void postCommandMessageEvent(String command) {
        LogUtil.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent messageEvent = new MessageEvent(command);
        // Type 1 marks an event that carries a command; the clear event below uses type 5 with no
        // command.
        messageEvent.setType(1);
        EventBus.getDefault().post(messageEvent);
    }

    private void postClearCommandMessageEvent() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setType(5);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_shoulder_adjust_ok) {
            // OK sends "65" once per click, without any repeat loop.
            postCommandMessageEvent("65");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Set before controlMovement so the new thread's first check sees true.
                isLongClick = true;
                int idDown = v.getId();
                if (idDown == R.id.iv_shoulder_adjust_up) {
                    controlMovement("26");
                    ivAdjustUp.setImageResource(R.mipmap.ic_advanced_up_selected);
                } else if (idDown == R.id.iv_shoulder_adjust_down) {
                    controlMovement("27");
                    ivAdjustDown.setImageResource(R.mipmap.ic_advanced_down_selected);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isLongClick = false;
                // Both icons are reset, since the release does not say which button was held.
                ivAdjustUp.setImageResource(R.mipmap.ic_advanced_up_normal);
                ivAdjustDown.setImageResource(R.mipmap.ic_advanced_down_normal);
                postClearCommandMessageEvent();
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what lets this listener receive the later
        // UP or CANCEL; returning false would leave the flag set and the loop running.
        return true;
    }
}
