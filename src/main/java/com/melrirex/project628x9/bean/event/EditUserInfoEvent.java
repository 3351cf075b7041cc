/*
 * Collects the seven profile fields of one edit through setters. Only tolerance can be read back,
 * and toString lists all seven.
 */
package com.melrirex.project628x9.bean.event;

/**
 * Request body of a profile edit: sex "0"/"1", birthday "yyyy-MM-dd", height in cm, weight in kg, tolerance 1-3.
 */
public class EditUserInfoEvent {
    private String headerPic;
    private String nickName;
    /**
     * sex and birthday are Strings while height and weight are doubles and tolerance is an int, so
     * callers must format the first two themselves. Unset Strings stay null and unset numbers stay
     * 0.
     */
    private String sex;
    private String birthday;
    private double height;
    private double weight;
    private int tolerance;

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    @Override
    public String toString() {
        return "EditUserInfoEvent{headerPic=" + headerPic + ", nickName=" + nickName + ", sex=" + sex + ", birthday=" + birthday + ", height=" + height + ", weight=" + weight + ", tolerance=" + tolerance + "}";
    }
}
