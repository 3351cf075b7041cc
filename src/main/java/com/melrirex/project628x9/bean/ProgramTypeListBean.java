/*
 * Groups a type id and name with the programs listed under it. id has no setter; only name and
 * programList can be changed through methods.
 */
package com.melrirex.project628x9.bean;

import java.util.List;

/**
 * One program type of the server's catalogue (AllProgram.programTypeList) with its programs.
 */
public class ProgramTypeListBean {
    private int id;
    private String name;
    private List<ProgramListBean> programList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; it is null if
     * never set.
     */
    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramListBean> programList) {
        this.programList = programList;
    }

    @Override
    public String toString() {
        return "ProgramTypeListBean{id=" + id + ", name='" + name + '\'' + ", programList=" + programList + '}';
    }
}
