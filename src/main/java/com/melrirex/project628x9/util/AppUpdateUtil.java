/*
 * Runs the app upgrade flow. doUpdate shows a non-cancelable dialog, the forced kind when isforce
 * is 1. When the dialog reports "update now" through showUpdateDialog, the dialog switches to its
 * progress view and a new thread downloads the apk, named after the version. That thread never
 * touches views: every progress change, the install at 100 and the failure toast are posted to the
 * main-thread handler. doUpdate must run before showUpdateDialog, since it creates the dialog and
 * sets isForce.
 */
package com.melrirex.project628x9.util;

import android.os.Handler;
import android.os.Looper;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.UpdateInfo;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.widget.CustomViewDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用升级：显示升级对话框（6 可选升级，7 强制升级），"立即升级"后从服务器给出的地址下载 apk，
 * 在对话框中显示下载进度，下载完成后调起安装。
 */
public class AppUpdateUtil implements CustomViewDialogFragment.UpdateListener {
    private static final String TAG = "AppUpdateUtil";

    private BaseActivity activity;
    private UpdateInfo updateInfo;
    private boolean fromAboutUs = false;
    private boolean isForce;
    private CustomViewDialogFragment dialogFragment;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AppUpdateUtil(BaseActivity activity, UpdateInfo updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    /**
     * 从关于我们进入时不显示"不再提示"
     */
    public void setFromAboutUs(boolean fromAboutUs) {
        this.fromAboutUs = fromAboutUs;
    }

    /**
     * 显示升级对话框
     */
    public void doUpdate() {
        if (activity.isFinishing()) return;
        // Any other isforce value means an optional update.
        isForce = 1 == updateInfo.getIsforce();
        LogUtil.i(TAG, "doUpdate --- isForce = " + isForce + " , fromAboutUs = " + fromAboutUs);
        dialogFragment = CustomViewDialogFragment.newInstance(
                isForce ? CustomViewDialogFragment.DIALOG_TYPE_UPDATE_FORCE : CustomViewDialogFragment.DIALOG_TYPE_UPDATE,
                updateInfo, fromAboutUs);
        // Because it is not cancelable, the dialog closes only through its own buttons or a failed
        // download.
        dialogFragment.setCancelable(false);
        dialogFragment.setUpdateListener(this);
        dialogFragment.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * 立即升级：切换到进度显示并开始下载
     */
    @Override
    public void showUpdateDialog() {
        if (isForce) {
            dialogFragment.updateForceView();
        } else {
            dialogFragment.updateView();
        }
        String apkPath = AppUtil.getApkPath(activity, updateInfo.getAppversion() + ".apk");
        // The download runs off the main thread, because Android does not allow network access on
        // the main thread.
        new Thread(() -> download(updateInfo.getUrl(), apkPath)).start();
    }

    private void download(String url, String apkPath) {
        LogUtil.i(TAG, "download --- url = " + url + " , apkPath = " + apkPath);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength returns -1 when the server gives no length; progress then stays 0
            // until the final refresh(100).
            long total = connection.getContentLength();
            File file = new File(apkPath);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is an integer percent; for example, 2,500,000 of 10,000,000 bytes
                    // gives 25. Posting only when the value changes keeps updates to one per
                    // percent.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        handler.post(() -> refresh(progress));
                    }
                }
            }
            // This runs after the try block has closed both streams, so the installer gets the
            // complete file.
            handler.post(() -> {
                refresh(100);
                AppUtil.installApk(activity, apkPath);
            });
        } catch (Exception e) {
            LogUtil.i(TAG, "download --- e = " + e);
            handler.post(() -> {
                // The dialog may already be gone, so it is dismissed only if still added, and
                // state loss is allowed because the activity may be stopped.
                if (dialogFragment.isAdded()) {
                    dialogFragment.dismissAllowingStateLoss();
                }
                activity.showToast(R.string.download_failure);
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void refresh(int progress) {
        // Guards against progress posts that arrive after the dialog has been dismissed.
        if (dialogFragment.isAdded()) {
            dialogFragment.refreshView(isForce, progress);
        }
    }
}
