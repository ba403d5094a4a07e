package com.zentanix.entitys;

/**
 * Answer to sign-up and password reset. code is a public field here, so the class does not extend
 * BaseEntity, whose code field Gson would see twice.
 */
public class RegisterResponse {

    public int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }
}
