package com.melrirex.project628x9.network;

import android.content.Context;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.Device;
import com.melrirex.project628x9.bean.DeviceType;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.testutil.ViewRecorder;
import com.melrirex.project628x9.ui.setting.device.add.AddDevicePresenterImpl;
import com.melrirex.project628x9.ui.setting.device.add.IAddDeviceView;
import com.melrirex.project628x9.ui.setting.device.info.DeviceInfoPresenterImpl;
import com.melrirex.project628x9.ui.setting.device.info.EditDeviceNamePresenterImpl;
import com.melrirex.project628x9.ui.setting.device.info.IDeviceInfoView;
import com.melrirex.project628x9.ui.setting.device.info.IEditDeviceNameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import com.melrirex.stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Devices: bind a chair by the serial in its QR code, list, rename and delete it. */
@RunWith(RobolectricTestRunner.class)
public class DevicePresentersTest {
    private BackendServer server;
    private Context context;
    /**
     * Records the calls made on the add-device view, and await returns the arguments of a named
     * callback, so the same recorder serves the scan, bind and list steps.
     */
    private final ViewRecorder addView = new ViewRecorder();
    private AddDevicePresenterImpl addPresenter;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        TestBackend.signIn(server, "0811111111");
        context = RuntimeEnvironment.getApplication();
        addPresenter = new AddDevicePresenterImpl(context, addView.as(IAddDeviceView.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void bindFromQrCode(String sn) {
        addPresenter.doQRCode("chair-qr?sn=" + sn);
        // The first two arguments of addDeviceSuccess are the serial and device type read from the
        // code, and they are passed unchanged to doBindDevice.
        Object[] scanned = addView.await("addDeviceSuccess");
        addPresenter.doBindDevice((String) scanned[0], (DeviceType) scanned[1]);
    }

    @SuppressWarnings("unchecked")
    private List<Device> listDevices() {
        // Cleared first so that the await below waits for this call's list rather than matching a
        // list recorded by an earlier call.
        addView.clear();
        addPresenter.getDeviceList();
        return (List<Device>) addView.await("getDeviceListSuccess")[0];
    }

    @Test
    public void bindListRenameAndDelete() {
        bindFromQrCode("X9000123");
        addView.await("bindDeviceSuccess");
        List<Device> devices = listDevices();
        assertEquals(1, devices.size());
        assertEquals("EC-628X9-RES", devices.get(0).getType_code());
        assertEquals("X9000123", devices.get(0).getSn());
        // Rename and delete identify the device by this server-assigned id, not by its serial.
        int deviceId = devices.get(0).getId();

        ViewRecorder nameView = new ViewRecorder();
        new EditDeviceNamePresenterImpl(context, nameView.as(IEditDeviceNameView.class)).editDeviceName(deviceId, "Living room");
        // The success callback carries the new name back, and a fresh listing confirms that the
        // server stored it.
        assertEquals("Living room", nameView.await("editDeviceNameSuccess")[0]);
        assertEquals("Living room", listDevices().get(0).getName());

        ViewRecorder infoView = new ViewRecorder();
        // Delete goes through a third presenter with its own recorder; afterwards the list for
        // this user must be empty.
        new DeviceInfoPresenterImpl(context, infoView.as(IDeviceInfoView.class)).deleteDevice(deviceId);
        infoView.await("deleteDeviceSuccess");
        assertTrue(listDevices().isEmpty());
    }

    @Test
    public void bindingABoundSerialAgainFailsWithDeviceExists() {
        bindFromQrCode("X9000123");
        addView.await("bindDeviceSuccess");
        // Cleared so that the failure and toast awaited next come from the second bind.
        addView.clear();
        bindFromQrCode("X9000123");
        addView.await("bindDeviceFailure");
        assertEquals(context.getString(R.string.device_has_exists), addView.await("showToast")[0]);
        // The refused bind leaves the single earlier binding in place.
        assertEquals(1, listDevices().size());
        addView.clear();
        addPresenter.doQRCode("chair-qr?v=2&sn=X9000123"); // the serial as a later parameter
        // Scanning a serial that is already bound still reports addDeviceSuccess, so the duplicate
        // is refused only at the bind step.
        assertEquals("X9000123", addView.await("addDeviceSuccess")[0]);
    }

    @Test
    public void unknownSerialIsAnInvalidQrCode() {
        // The backend does not accept this serial, so the scan step itself fails with the
        // invalid-QR toast.
        addPresenter.doQRCode("chair-qr?sn=ZZ000001");
        addView.await("addDeviceFailure");
        assertEquals(context.getString(R.string.invalid_qr_code), addView.await("showToast")[0]);
        // Confirms that a failed scan does not go on to bind by itself.
        assertFalse(addView.called("bindDeviceSuccess"));
    }
}
