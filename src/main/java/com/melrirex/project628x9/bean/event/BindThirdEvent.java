/*
 * Holds a third-party identity as fourteen String fields and carries it across screens through a
 * Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Setters fill the object before it is
 * parcelled or sent, and thirdId is the only field with a getter.
 */
package com.melrirex.project628x9.bean.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-party (Facebook/Google) identity; sent with the phone or email and its code to bind it
 * to an account. Passed between screens as a Parcelable.
 */
public class BindThirdEvent implements Parcelable {
    private String platform;
    private String thirdId;
    private String thirdType;
    private String avatar;
    private String birthDate;
    private String nickName;
    private String country;
    private String province;
    private String city;
    private String address;
    private String token;
    private String email;
    private String mobile;
    private String code;

    public BindThirdEvent() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. All fields are Strings, so a swapped or
     * missing read shifts every later value into the wrong field without any error. readString
     * returns null wherever null was written.
     */
    protected BindThirdEvent(Parcel in) {
        platform = in.readString();
        thirdId = in.readString();
        thirdType = in.readString();
        avatar = in.readString();
        birthDate = in.readString();
        nickName = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        address = in.readString();
        token = in.readString();
        email = in.readString();
        mobile = in.readString();
        code = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so it
     * must keep that name and those modifiers.
     */
    public static final Creator<BindThirdEvent> CREATOR = new Creator<BindThirdEvent>() {
        @Override
        public BindThirdEvent createFromParcel(Parcel in) {
            return new BindThirdEvent(in);
        }

        @Override
        public BindThirdEvent[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new BindThirdEvent[size];
        }
    };

    public String getThirdId() {
        return thirdId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding a write here and a read at the same position in the Parcel
        // constructor.
        dest.writeString(platform);
        dest.writeString(thirdId);
        dest.writeString(thirdType);
        dest.writeString(avatar);
        dest.writeString(birthDate);
        dest.writeString(nickName);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(token);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(code);
    }

    @Override
    public String toString() {
        // Prints five fields; token, code, avatar, birthDate and the location fields are not
        // included.
        return "BindThirdEvent{thirdType=" + thirdType + ", thirdId=" + thirdId + ", nickName=" + nickName + ", email=" + email + ", mobile=" + mobile + "}";
    }
}
