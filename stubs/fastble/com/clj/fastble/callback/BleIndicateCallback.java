// Stand-in for FastBle's indicate callback as this app's copy has it (library not served):
// indicated values arrive as upper-case hex text, one value per call, on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleIndicateCallback {
    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(String data);
}
