package com.melrirex.project628x9.bean;

/**
 * One light-effect cell: its icon and name resources and whether it is selected. The no-argument
 * form is the empty filler cell.
 */
public class Light {
    private int icon;
    private int name;
    private boolean selected;

    public Light() {
    }

    public Light(int icon, int name, boolean selected) {
        this.icon = icon;
        this.name = name;
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
