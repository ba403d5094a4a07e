/*
 * Plain user record with id, name, signature, email, phone, avatar path and a livehouse number.
 * Most fields have getters and setters, but user_id and livehouse have only getters, so only code
 * inside the class or reflection, such as a JSON parser, can set them.
 */
package com.zentanix.entitys;

/**
 * The user as the server sends it at login and sign-up, and as the phone stores it.
 */
public class DataBean {

    private int user_id;
    /**
     * name and phone are public as well as behind accessors, so callers may read or write them
     * either way.
     */
    public String name;
    private String sign;
    private String email;
    public String phone;
    private String head_photo;
    private int livehouse;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }

    public int getLivehouse() {
        return livehouse;
    }
}
