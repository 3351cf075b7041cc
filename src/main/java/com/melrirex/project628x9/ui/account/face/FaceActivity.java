/*
 * Drives one capture-and-send round. initView opens the camera straight away, and onActivityResult
 * shows the photo and hands its path to the presenter for login or registration. The presenter
 * answers through the IFaceView callbacks, and each callback closes the progress dialog. The same
 * file is used for every shot, so each capture overwrites the last one, and the take button just
 * starts the camera again. A successful registration posts a bus key and closes; a failure leaves
 * the screen open for another try.
 */
package com.melrirex.project628x9.ui.account.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.User;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.AvatarActivityUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PhotoUtil;

import java.io.File;

/**
 * 人脸采集界面：faceType 1 人脸登录，2 人脸注册。
 * The face is taken with the system camera into a file, which FacePresenterImpl sends as Base64.
 * A face login ends with RESULT_OK.
 */
public class FaceActivity extends BaseActivity implements IFaceView, View.OnClickListener {

    private static final String TAG = "FaceActivity";
    /**
     * The only request code this screen acts on.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    private int faceType;
    private File faceFile;
    private ImageView ivFace;
    private FacePresenterImpl presenter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_face;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Defaults to 1 when the extra is missing, and any value other than 1 is handled as
        // registration.
        faceType = getIntent().getIntExtra("faceType", 1);
        titleBar.setTitleText(faceType == 1 ? R.string.face_login : R.string.face_entry);
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        LogUtil.i(TAG, "initView --- faceType = " + faceType);
        presenter = new FacePresenterImpl(this, this);
        // A fixed name in the image directory. Its URI is given to the camera as the output
        // target.
        faceFile = new File(AvatarActivityUtil.getImageDir(this), "face.jpg");
        ivFace = findViewById(R.id.iv_face);
        findViewById(R.id.tv_face_take).setOnClickListener(this);
        takeFace();
    }

    /**
     * 打开相机拍摄人脸
     */
    private void takeFace() {
        PhotoUtil.takePicture(this, AvatarActivityUtil.getFileUri(this, faceFile), REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult --- requestCode = " + requestCode + " , resultCode = " + resultCode);
        // A cancelled capture or any other request leaves the previous photo and sends nothing.
        if (requestCode != REQUEST_CODE_CAMERA || resultCode != Activity.RESULT_OK) {
            return;
        }
        // Decoded from the file the camera wrote; the result Intent itself is not read.
        ivFace.setImageBitmap(BitmapFactory.decodeFile(faceFile.getAbsolutePath()));
        showKpProgress(faceType == 1 ? R.string.face_login : R.string.face_entry);
        if (faceType == 1) {
            presenter.doLogin(faceFile.getAbsolutePath());
        } else {
            presenter.uploadFace(faceFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_face_take) {
            takeFace();
        }
    }

    @Override
    public void faceRegisterSuccess() {
        LogUtil.i(TAG, "faceRegisterSuccess");
        hideKpProgress();
        // SettingFragment reloads the face info on this key.
        LiveEventBus.get().with("CHANGE_FACE_INFO", String.class).post("CHANGE_FACE_INFO");
        finish();
    }

    @Override
    public void faceRegisterFailure() {
        LogUtil.i(TAG, "faceRegisterFailure");
        hideKpProgress();
    }

    @Override
    public void faceLoginSuccess(User user) {
        LogUtil.i(TAG, "faceLoginSuccess --- user = " + user);
        hideKpProgress();
        // Set before AppUtil.login, so the result is already in place when that call finishes this
        // screen.
        setResult(Activity.RESULT_OK);
        // AppUtil.login opens the main screen and finishes this screen.
        AppUtil.login(this, user, "face");
    }

    @Override
    public void faceLoginFailure() {
        LogUtil.i(TAG, "faceLoginFailure");
        // Failure only closes the progress; the take button lets the user try again.
        hideKpProgress();
    }
}
