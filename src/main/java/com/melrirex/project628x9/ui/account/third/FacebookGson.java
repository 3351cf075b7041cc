/*
 * Holds the Graph "me" user fields requested by FaceBookLogin, with field names matching the JSON
 * keys and the picture nested as picture, then data, then url; it has getters only, so its values
 * come from deserializing that JSON.
 */
package com.melrirex.project628x9.ui.account.third;

/**
 * Facebook Graph "me" 返回的用户信息（id, name, email, birthday, picture.data.url）
 */
public class FacebookGson {

    private String id;
    private String name;
    private String email;
    private String birthday;
    private Picture picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public Picture getPicture() {
        return picture;
    }

    public static class Picture {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
