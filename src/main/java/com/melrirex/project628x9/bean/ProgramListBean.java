/*
 * Carries one program as mutable fields, most with a getter and setter, so the same object can be
 * filled from a server reply, from a local table row through the eleven-argument constructor, or
 * step by step through setters. It is Serializable and every field is a String, Long, int or
 * boolean, so a whole instance can be written out and read back. No serialVersionUID is declared,
 * so the runtime derives one from the class shape, and adding, removing or retyping a field makes
 * earlier serialized copies unreadable.
 */
package com.melrirex.project628x9.bean;

import java.io.Serializable;

/**
 * One massage program: the server's program fields (parsed into ProgramTypeListBean.programList)
 * plus what the app adds locally: the table key programId, the icon (a drawable id as a decimal
 * string), the command flag isNewCommand, the program type it was listed under and the grid's
 * click/select state.
 */
public class ProgramListBean implements Serializable {
    /**
     * A boxed Long, so it can be null until a row key is assigned; getProgramId then returns null,
     * and unboxing that into a long throws NullPointerException.
     */
    private Long programId;
    private int id;
    private String name;
    private String status;
    private String remarks;
    private String command;
    private int bluetooth;
    private int intensity;
    private int type;
    private String icon;
    private int isNewCommand;
    private int programTypeId;
    private String programTypeName;
    private String programTypeIcon;
    private int programIcon;
    /**
     * click and select start false and change only through setClick and setSelect; neither
     * constructor sets them.
     */
    private boolean click;
    private boolean select;

    /**
     * Leaves every field at its default (null, 0 or false) for callers that fill it through
     * setters.
     */
    public ProgramListBean() {
    }

    /**
     * Sets the eleven program fields only; programTypeId, programTypeName, programTypeIcon,
     * programIcon, click and select keep their defaults (0, null, false) until set separately.
     */
    public ProgramListBean(Long programId, int id, String name, String status, String remarks, String command,
                           int bluetooth, int intensity, int type, String icon, int isNewCommand) {
        this.programId = programId;
        this.id = id;
        this.name = name;
        this.status = status;
        this.remarks = remarks;
        this.command = command;
        this.bluetooth = bluetooth;
        this.intensity = intensity;
        this.type = type;
        this.icon = icon;
        this.isNewCommand = isNewCommand;
    }

    public Long getProgramId() {
        return programId;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }

    /**
     * A primitive long argument binds to this overload and is boxed into programId, while a Long
     * argument, including null, binds to the overload above.
     */
    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsNewCommand() {
        return isNewCommand;
    }

    public void setIsNewCommand(int isNewCommand) {
        this.isNewCommand = isNewCommand;
    }

    public int getProgramTypeId() {
        return programTypeId;
    }

    public void setProgramTypeId(int programTypeId) {
        this.programTypeId = programTypeId;
    }

    public String getProgramTypeName() {
        return programTypeName;
    }

    public void setProgramTypeName(String programTypeName) {
        this.programTypeName = programTypeName;
    }

    public String getProgramTypeIcon() {
        return programTypeIcon;
    }

    public void setProgramTypeIcon(String programTypeIcon) {
        this.programTypeIcon = programTypeIcon;
    }

    public void setProgramIcon(int programIcon) {
        this.programIcon = programIcon;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Lists every field except programIcon; String fields are printed between single quotes, so a
     * null one shows as 'null'.
     */
    @Override
    public String toString() {
        return "ProgramListBean{programId=" + programId + ", id=" + id + ", name='" + name + '\''
                + ", status='" + status + '\'' + ", remarks='" + remarks + '\'' + ", command='" + command + '\''
                + ", bluetooth=" + bluetooth + ", intensity=" + intensity + ", type=" + type
                + ", icon='" + icon + '\'' + ", isNewCommand=" + isNewCommand
                + ", programTypeId=" + programTypeId + ", programTypeName='" + programTypeName + '\''
                + ", programTypeIcon='" + programTypeIcon + '\'' + ", click=" + click + ", select=" + select + '}';
    }
}
