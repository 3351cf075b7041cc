package com.melrirex.project628x9.bean;

/**
 * Result of an account check (phone and password); the app only tests it for null.
 */
public class Account {
    private int id;
    private String mobile;
}
