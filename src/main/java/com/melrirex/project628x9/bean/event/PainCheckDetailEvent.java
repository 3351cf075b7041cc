/*
 * Holds the pain values of one body part, set through setters only. The three int fields start at
 * 0 and partName starts null, so a part that was never filled in looks like result 0.
 */
package com.melrirex.project628x9.bean.event;

/**
 * Pain result of one body part (11 neck, 12 shoulder, 14 back, 15 waist), 0-2.
 */
public class PainCheckDetailEvent {
    private int partId;
    private int painIndex;
    private String partName;
    private int painCheckResult;

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public void setPainIndex(int painIndex) {
        this.painIndex = painIndex;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPainCheckResult(int painCheckResult) {
        this.painCheckResult = painCheckResult;
    }
}
