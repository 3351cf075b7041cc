package com.melrirex.project628x9.bean.event;

/**
 * Request body of a login: loginType 2 phone, 3 email (userName+password), 4 third party (thirdId), 5 face (userName = Base64 image).
 */
public class LoginEvent {
    private String userName;
    private String password;
    private int loginType;
    private String thirdId;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }
}
