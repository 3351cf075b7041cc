package com.melrirex.project628x9.bean.event;

/**
 * Request body verifying a code: type is the purpose ("1" bind, "2" register, "3" reset), codeType 1 SMS / 2 mail.
 */
public class CheckEvent {
    private String mobile;
    private String code;
    private String type;
    private int codeType;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }
}
