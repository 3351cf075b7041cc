package com.melrirex.project.bean.event;

/**
 * Values shared by the events about the running program: program type, chair model, central version, session uuid, program name and command.
 */
public abstract class ProgramEvent {
    private String type;
    private String deviceType;
    private String version;
    private String uuid;
    private String programName;
    private String program;

    public void setType(String type) {
        this.type = type;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    @Override
    public String toString() {
        return "ProgramEvent{type=" + type + ", deviceType=" + deviceType + ", version=" + version + ", uuid=" + uuid + ", programName=" + programName + ", program=" + program + "}";
    }
}
