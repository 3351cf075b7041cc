package com.melrirex.project628x9.bean;

/**
 * Whether a program is in the user's favourites.
 */
public class IsCollect {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
