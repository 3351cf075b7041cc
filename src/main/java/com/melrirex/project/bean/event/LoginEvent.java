package com.melrirex.project.bean.event;

/**
 * Values of the login event: the login method and the user.
 */
public class LoginEvent {
    private String userType;
    private String name;
    private String mobile;

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "LoginEvent{userType=" + userType + ", name=" + name + ", mobile=" + mobile + "}";
    }
}
