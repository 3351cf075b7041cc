/*
 * Unlike BaseEvent it has no sn, type or event values; the sign-up fields sit directly on the
 * record and the rest of the profile sits in the nested ExtData. Every field is filled through a
 * setter and read only by toString, as far as the shown code goes; a field that is never set
 * prints as "null", or as 0 for createTime.
 */
package com.melrirex.project.bean.event;

/**
 * Analytics record of a new registration: the user, the sign-up method and profile details.
 */
public class UserRegisterEvent {
    private String userId;
    private String imei;
    private long createTime;
    private String userType;
    private String mobile;
    private String sex;
    private String name;
    private ExtData extData;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtData(ExtData extData) {
        this.extData = extData;
    }

    @Override
    public String toString() {
        // ExtData has no toString of its own, so extData prints in Object's default
        // class-name-and-hash form rather than as country, nickName, height and weight, and as
        // "null" when unset.
        return "UserRegisterEvent{userId=" + userId + ", imei=" + imei + ", createTime=" + createTime + ", userType=" + userType + ", mobile=" + mobile + ", sex=" + sex + ", name=" + name + ", extData=" + extData + "}";
    }

    /** Profile details of the new user. */
    public static class ExtData {
        /**
         * All four profile values are strings, so height and weight keep whatever text and units
         * the caller sets.
         */
        private String country;
        private String nickName;
        private String height;
        private String weight;

        public void setCountry(String country) {
            this.country = country;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
