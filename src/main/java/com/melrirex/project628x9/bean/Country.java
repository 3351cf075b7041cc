/*
 * Carries one country or region between screens as a Parcelable: writeToParcel writes its four
 * strings and CREATOR rebuilds it from them. There are no setters, so values come only from the
 * parcel or from the data it was parsed from.
 */
package com.melrirex.project628x9.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A selectable country or region: its name, telephone area code and the SMS and mail template
 * codes the verification-code service uses there.
 */
public class Country implements Parcelable {
    private String name;
    private String areaCode;
    private String smsTemplateCode;
    private String mailTemplateCode;

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; changing one order
     * without the other mixes up the fields.
     */
    protected Country(Parcel in) {
        name = in.readString();
        areaCode = in.readString();
        smsTemplateCode = in.readString();
        mailTemplateCode = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getSmsTemplateCode() {
        return smsTemplateCode;
    }

    public String getMailTemplateCode() {
        return mailTemplateCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(areaCode);
        dest.writeString(smsTemplateCode);
        dest.writeString(mailTemplateCode);
    }

    @Override
    public String toString() {
        return "Country{name='" + name + "', areaCode='" + areaCode + "', smsTemplateCode='" + smsTemplateCode
                + "', mailTemplateCode='" + mailTemplateCode + "'}";
    }
}
