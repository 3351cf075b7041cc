/*
 * Holds one favourite program as read from the server plus a view-only flag that the grid toggles
 * through setShowDelete. Every server field has only a getter; toString prints all five fields for
 * logging.
 */
package com.melrirex.project628x9.bean;

/**
 * One collected program: type 1 single, 2 combined, 3 intelligent. showDelete is local: whether
 * the collection grid shows its delete marker.
 */
public class CollectProgram {
    private int programId;
    private String programName;
    private String command;
    private int type;
    private boolean showDelete;

    public int getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getCommand() {
        return command;
    }

    public int getType() {
        return type;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * The only setter, so showDelete is the one field changed after the bean is built.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public String toString() {
        return "CollectProgram{programId=" + programId + ", programName='" + programName + '\''
                + ", command='" + command + '\'' + ", type=" + type + ", showDelete=" + showDelete + '}';
    }
}
