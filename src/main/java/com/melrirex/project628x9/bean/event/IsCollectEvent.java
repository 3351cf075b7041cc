package com.melrirex.project628x9.bean.event;

/**
 * Asks whether a program (by id) is in the favourites.
 */
public class IsCollectEvent {
    private int programId;
    private String typeCode;

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
