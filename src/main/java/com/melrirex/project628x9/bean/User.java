package com.melrirex.project628x9.bean;

/**
 * Result of a login, registration or third-party bind: the session token and the user's profile.
 */
public class User {
    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "User{token='" + token + "', user=" + user + "}";
    }
}
