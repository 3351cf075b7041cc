package com.melrirex.project628x9.bean;

/**
 * Server envelope of every Retrofit call: errCode "0" means success, errMsg explains a failure and
 * data carries the payload (a JSON string stays a String when the type is used raw).
 */
public class BaseResponse<T> {
    private String errCode;
    private String errMsg;
    private T data;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResponse{errCode='" + errCode + "', errMsg='" + errMsg + "', data=" + data + "}";
    }
}
