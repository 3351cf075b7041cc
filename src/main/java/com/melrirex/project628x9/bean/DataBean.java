package com.melrirex.project628x9.bean;

import java.util.List;

/**
 * Health-check history of a chair type: every check (oldest first) and the latest one. Pain
 * levels are 0-2 per body part, fatigue 0-3, createTime in milliseconds.
 */
public class DataBean {
    private List<HealthInfoListBean> healthInfoList;
    private LastHealthInfoBean lastHealthInfo;

    public List<HealthInfoListBean> getHealthInfoList() {
        return healthInfoList;
    }

    public LastHealthInfoBean getLastHealthInfo() {
        return lastHealthInfo;
    }

    public static class HealthInfoListBean {
        private int bloodOxygen;
        private int pulseRate;
        private int fatigued;
        private int neck;
        private int shoulder;
        private int back;
        private int waist;
        private long createTime;

        public int getBloodOxygen() {
            return bloodOxygen;
        }

        public int getPulseRate() {
            return pulseRate;
        }

        public int getFatigued() {
            return fatigued;
        }

        public int getNeck() {
            return neck;
        }

        public int getShoulder() {
            return shoulder;
        }

        public int getBack() {
            return back;
        }

        public int getWaist() {
            return waist;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    /** The latest check, with the same fields as a history entry. */
    public static class LastHealthInfoBean extends HealthInfoListBean {
    }
}
