package com.melrirex.project628x9.bean.event;

/**
 * Request body checking an account's phone and password.
 */
public class CheckAccountEvent {
    private String mobile;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
