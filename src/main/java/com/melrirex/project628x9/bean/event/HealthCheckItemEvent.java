package com.melrirex.project628x9.bean.event;

import java.util.List;

/**
 * One health check item (blood oxygen, pulse) with its result text and values.
 */
public class HealthCheckItemEvent {
    private int itemId;
    private String itemName;
    private String checkResult;
    private List<HealthCheckItemDetailEvent> list;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setList(List<HealthCheckItemDetailEvent> list) {
        this.list = list;
    }
}
