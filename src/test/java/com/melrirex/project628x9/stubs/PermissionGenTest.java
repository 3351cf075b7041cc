package com.melrirex.project628x9.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/** PermissionGen (stubs/permissiongen) asks Android and routes the answer by request code. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGenTest {

    public static class AskingActivity extends Activity {
        final List<String> calls = new ArrayList<>();

        @PermissionSuccess(requestCode = 90)
        public void onCameraGranted() {
            calls.add("granted 90");
        }

        @PermissionFail(requestCode = 90)
        public void onCameraRefused() {
            calls.add("refused 90");
        }

        @PermissionSuccess(requestCode = 100)
        public void onStorageGranted() {
            calls.add("granted 100");
        }
    }

    /** Declares no handler of its own, like a screen relying on its base class. */
    public static class ChildActivity extends AskingActivity {
    }

    @Test
    public void asksForMissingPermissionsAndCallsTheHandlerOfTheAnswer() {
        ChildActivity activity = Robolectric.buildActivity(ChildActivity.class).setup().get();

        PermissionGen.with(activity).addRequestCode(90).permissions(Manifest.permission.CAMERA).request();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(90, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        PermissionGen.onRequestPermissionsResult(activity, 90, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        PermissionGen.onRequestPermissionsResult(activity, 90, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A cancelled request (no results) counts as refused; a code without a handler does nothing.
        PermissionGen.onRequestPermissionsResult(activity, 90, new String[0], new int[0]);
        PermissionGen.onRequestPermissionsResult(activity, 200, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("refused 90", "granted 90", "refused 90"), activity.calls);
    }

    @Test
    public void grantedPermissionsGoStraightToSuccess() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PermissionGen.with(activity).addRequestCode(100).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();

        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList("granted 100"), activity.calls);
    }
}
