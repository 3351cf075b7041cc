/*
 * Read-only holder of a recommended program, with the same eight server fields ProgramListBean
 * carries but none of its locally added ones. It has no setters and only the implicit no-argument
 * constructor.
 */
package com.melrirex.project628x9.bean;

/**
 * The program the server recommends for the user: the fields of one program.
 */
public class Recommend {
    private int id;
    private String name;
    private String status;
    private String remarks;
    private String command;
    private int bluetooth;
    private int intensity;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCommand() {
        return command;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public int getIntensity() {
        return intensity;
    }

    public int getType() {
        return type;
    }

    /**
     * Prints only id, name, command and type; status, remarks, bluetooth and intensity are left
     * out.
     */
    @Override
    public String toString() {
        return "Recommend{id=" + id + ", name='" + name + "', command='" + command + "', type=" + type + "}";
    }
}
