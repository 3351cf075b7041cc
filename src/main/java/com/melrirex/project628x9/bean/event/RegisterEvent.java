/*
 * Holds the fields of an account sign-up as plain strings, all null until set. Either the mobile
 * pair or the email pair is filled in, and the class stores both pairs without checking which one
 * applies.
 */
package com.melrirex.project628x9.bean.event;

/**
 * Request body creating an account (mobile+smsCode or email+mailCode) with its nickname and avatar URL.
 */
public class RegisterEvent {
    /**
     * Kept as a String here, while LoginEvent uses an int loginType, so the two request bodies
     * carry their type in different forms.
     */
    private String registerType;
    private String mobile;
    private String smsCode;
    private String email;
    private String mailCode;
    /**
     * password and confirmPwd are stored independently; this class does not compare them.
     */
    private String password;
    private String confirmPwd;
    private String nickname;
    private String avatar;
    private String platform;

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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
