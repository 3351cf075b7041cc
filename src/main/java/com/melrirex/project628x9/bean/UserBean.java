/*
 * Read-only profile snapshot: headerPic is the only field with a setter, so it is the only value
 * that can be changed in place on an existing instance. It is Serializable with primitive or
 * String fields and no serialVersionUID, so changing the field set changes the derived version id
 * and earlier serialized copies no longer read back.
 */
package com.melrirex.project628x9.bean;

import java.io.Serializable;

/**
 * The signed-in user's profile. id is the member id the app stores as user_id; userId is the
 * account id used for faces and analytics. birthday is in milliseconds, sex 0 woman / 1 man.
 */
public class UserBean implements Serializable {
    /**
     * id and userId are both ints holding different ids, so passing one where the other is
     * expected compiles without any warning.
     */
    private int id;
    private int userId;
    private String userName;
    private String mobile;
    private String email;
    private String nickName;
    private String headerPic;
    private int sex;
    private long birthday;
    private double height;
    private double weight;
    private int tolerance;
    private boolean questionComplete;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public int getSex() {
        return sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }

    public int getTolerance() {
        return tolerance;
    }

    public boolean isQuestionComplete() {
        return questionComplete;
    }

    /**
     * Leaves out mobile, email, headerPic and birthday, so those values do not appear in any text
     * built from this method.
     */
    @Override
    public String toString() {
        return "UserBean{id=" + id + ", userId=" + userId + ", userName='" + userName + "', nickName='" + nickName
                + "', sex=" + sex + ", height=" + height + ", weight=" + weight + ", tolerance=" + tolerance
                + ", questionComplete=" + questionComplete + "}";
    }
}
