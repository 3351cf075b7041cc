/*
 * Base activity that requests runtime permissions through PermissionGen and turns the outcome into
 * onPermissionSuccess or onPermissionFail hooks for subclasses. getPermission checks which
 * permissions are still denied. The system's answer comes back through onRequestPermissionsResult,
 * where any denial also opens a dialog that leads to the app's system settings page. The
 * convenience methods request fixed pairs of permissions for camera, location and picture access.
 */
package com.melrirex.project628x9.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.melrirex.project628x9.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public abstract class BasePermissionActivity extends BaseActivity {

    //request code
    private final static int REQ_PERMISSION_CODE = 100;
    /**
     * The dialog is built on the first denial and reused for later ones.
     */
    private AlertDialog mPermissionDialog;

    public void getPermission(String... permissions) {
        // Below Android 6.0, permissions are granted at install time, so success is reported at
        // once without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> listPermissionsNeeded = findDeniedPermissions(this, permissions);
            if (listPermissionsNeeded.size() > 0) {
                // When any permission is denied, the whole list passed in is requested again, not
                // only the denied ones.
                PermissionGen.with(this)
                        .addRequestCode(REQ_PERMISSION_CODE)
                        .permissions(permissions)
                        .request();
            } else {
                onPermissionSuccess();
            }
        } else {
            onPermissionSuccess();
        }
    }

    /**
     * Returns the permissions not yet granted, in input order. Duplicates in the input stay
     * duplicated, and an empty input gives an empty list.
     */
    public static List<String> findDeniedPermissions(Activity activity, String... permission) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permission) {
            if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    public void getTakePicPermission() {
        getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public void getLocationPermission() {
        getPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    public void getPicPermission() {
        getPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result is handled alike, whatever requestCode it carries. An empty grantResults
        // array skips the loop and reports success.
        for (int anyPermission : grantResults) {
            if (anyPermission != PackageManager.PERMISSION_GRANTED) {
                //如果有一条权限请求失败，则失败
                onPermissionFail();
                showPermissionDialog();
                return;
            }
        }
        //全部权限请求成功
        onPermissionSuccess();

    }

    /**
     * 权限被拒绝，需要手动赋予权限
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.manual_setting)
                    .setPositiveButton(R.string.title_setting, (dialog, which) -> {
                        mPermissionDialog.cancel();
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    })
                    .setNegativeButton(R.string.dialog_cancel, (dialog, whichButton) -> {
                        mPermissionDialog.cancel();
                    })
                    .create();
        }

        // The buttons are styled only after show(), because AlertDialog creates them when it is
        // first shown and getButton returns null before that.
        mPermissionDialog.show();
        mPermissionDialog.setCanceledOnTouchOutside(false);
        Button positiveButton = mPermissionDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.color_red));
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        Button negativeButton = mPermissionDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.color_2121));
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    /*
     * 权限获取失败，如果不需要处理可以不重写
     * */
    public void onPermissionFail() {
    }

    /*
     * 权限获取成功
     * */
    @Override
    public void onPermissionSuccess() {
    }
}
