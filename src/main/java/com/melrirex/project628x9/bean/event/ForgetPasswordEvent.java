/*
 * Gathers a reset request through setters only. Nothing can be read back, and any of the seven
 * String fields left unset stays null.
 */
package com.melrirex.project628x9.bean.event;

/**
 * Request body resetting a password with a verification code (mobile+smsCode or email+mailCode).
 */
public class ForgetPasswordEvent {
    private String registerType;
    private String mobile;
    private String smsCode;
    private String email;
    private String mailCode;
    private String password;
    private String confirmPwd;

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMailCode(String mailCode) {
        this.mailCode = mailCode;
    }

    /**
     * password and confirmPwd are kept as two separate values; nothing here compares them.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }
}
