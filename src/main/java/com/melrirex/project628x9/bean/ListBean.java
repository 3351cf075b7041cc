package com.melrirex.project628x9.bean;

/**
 * One row of a single-choice list (languages, voices): the text or its string resource, and
 * whether it is ticked.
 */
public class ListBean {
    private String name;
    private int nameRes;
    private boolean selected;

    public ListBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public ListBean(int nameRes, boolean selected) {
        this.nameRes = nameRes;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getNameRes() {
        return nameRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
