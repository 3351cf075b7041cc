/*
 * Collects the pain and fatigue results of one check together with a list of per-part details. The
 * three int results start at 0, and the four strings start null until they are set.
 */
package com.melrirex.project628x9.bean.event;

import java.util.List;

/**
 * Pain part of a body check: fatigue and pain results and the parts.
 */
public class PainCheckReportEvent {
    private String serialNo;
    private String typeCode;
    private String platform;
    private String remark;
    private int type;
    private int fatigueResult;
    private int painResult;
    /**
     * Keeps the caller's list reference, so the per-part entries are shared with whoever built the
     * list. A null list is accepted and stored unchanged.
     */
    private List<PainCheckDetailEvent> painList;

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFatigueResult(int fatigueResult) {
        this.fatigueResult = fatigueResult;
    }

    public void setPainResult(int painResult) {
        this.painResult = painResult;
    }

    public void setPainList(List<PainCheckDetailEvent> painList) {
        this.painList = painList;
    }
}
