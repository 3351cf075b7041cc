/*
 * Inflates six dialog-fragment view bindings without a parent and reads one bound view from each;
 * reaching each assertion already means the binding found all of its views.
 */
package com.melrirex.project628x9.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each checked-in binding inflates its layout and finds every view it binds (it throws otherwise). */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingFindsItsViews() {
        // The inflater comes from the Robolectric application, so the layouts are inflated with
        // the app's resources and no activity.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertNotNull(DialogFragmentTipsBinding.inflate(inflater).tvTipsContent);
        assertNotNull(DialogFragmentUpdateBinding.inflate(inflater).progressUpdate);
        assertNotNull(DialogFragmentUpdateForceBinding.inflate(inflater).tvUpdateImmediatelyForce);
        assertNotNull(DialogFragmentWelcomeBinding.inflate(inflater).tvSignOut);
        assertNotNull(DialogFragmentWifiBinding.inflate(inflater).etWifiPassword);
        assertNotNull(DialogFragmentWifiSuccessBinding.inflate(inflater).tvWifiOkForeign);
    }
}
