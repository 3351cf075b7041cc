package com.melrirex.project628x9.bean;

import java.util.List;

/**
 * Massage-time statistics for a month range: total minutes, number of days with massage, the
 * daily average, up to six programs by minutes (highest first) and the year of the first record.
 */
public class TotalTimeBean {
    private int totalTime;
    private int dayNum;
    private int avg;
    private String firstRecord;
    private List<ProgramTime> programList;

    public int getTotalTime() {
        return totalTime;
    }

    public int getDayNum() {
        return dayNum;
    }

    public int getAvg() {
        return avg;
    }

    public String getFirstRecord() {
        return firstRecord;
    }

    public List<ProgramTime> getProgramList() {
        return programList;
    }

    @Override
    public String toString() {
        return "TotalTimeBean{totalTime=" + totalTime + ", dayNum=" + dayNum + ", avg=" + avg
                + ", firstRecord='" + firstRecord + "', programList=" + programList + "}";
    }

    /** Minutes spent in one program; _id is the program's name. */
    public static class ProgramTime {
        private String _id;
        private int time;

        public String get_id() {
            return _id;
        }

        public int getTime() {
            return time;
        }

        @Override
        public String toString() {
            return _id + ":" + time;
        }
    }
}
