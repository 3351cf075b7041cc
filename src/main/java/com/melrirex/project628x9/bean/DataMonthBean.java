package com.melrirex.project628x9.bean;

/**
 * Event payload selecting a month (index in the month strip, 0 = whole year) in one year.
 */
public class DataMonthBean {
    private String mYear;
    private int mPosition;

    public DataMonthBean(String year, int position) {
        this.mYear = year;
        this.mPosition = position;
    }

    public String getmYear() {
        return mYear;
    }

    public int getmPosition() {
        return mPosition;
    }
}
