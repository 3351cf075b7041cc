/*
 * Groups six listener interfaces under one type. Each nested interface stands alone, so a class
 * implements only the callbacks it needs, and the method names differ across interfaces so that
 * one class can implement several.
 */
package com.melrirex.project628x9.ble;

import com.melrirex.project628x9.bean.ProgramListBean;

/**
 * Single-slot listeners that BleHelper calls from the chair frames (set through BleHelper.setBle*).
 */
public interface BleCallback {

    interface BlePainCheck {
        /**
         * Oxygen and pulse results arrive as plain ints; no unit or range is set by these
         * signatures.
         */
        void showOxygenResult(int oxygen);

        void showPulseRateResult(int pulseRate);
    }

    interface BleHomeDetail {
        void toHomeDetail(ProgramListBean before, ProgramListBean after);
    }

    /**
     * Has the same two-program shape as BleHomeDetail but is a distinct type, so the two can be
     * registered and called separately.
     */
    interface BleHomeDetail8602 {
        void toHomeDetail8602(ProgramListBean last, ProgramListBean current);
    }

    interface BleIntelligentMassage {
        void showIntelligentMassage();
    }

    interface BleCurrentProgram {
        void setCurrentProgram(ProgramListBean program);
    }

    interface BleVoiceWakeUp {
        void showXiaoJia(boolean show);

        void showVoiceHelp(boolean show);
    }
}
