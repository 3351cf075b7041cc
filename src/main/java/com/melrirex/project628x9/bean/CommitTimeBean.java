/*
 * Has only setters, so its values leave the object only through whatever serializes it for upload.
 * The caller fills the outer fields and a SubProgram, then passes the program in with setProgram.
 */
package com.melrirex.project628x9.bean;

/**
 * Upload body of one finished massage: who, which chair, and the program with its duration in
 * seconds and its start and end ("yyyy/MM/dd HH:mm:ss").
 */
public class CommitTimeBean {
    private int userId;
    private String appId;
    private SubProgram program;
    private String sn;
    private String typeCode;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProgram(SubProgram program) {
        this.program = program;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * The program part of the upload; duration is whole seconds, so a 15-minute session is 900,
     * and the two times are strings in the format given above.
     */
    public static class SubProgram {
        private String command;
        private String programName;
        private int duration;
        private String startTime;
        private String endTime;

        public void setCommand(String command) {
            this.command = command;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
