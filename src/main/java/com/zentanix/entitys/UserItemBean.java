/*
 * Describes one user entry with an id, a sign, a username and an avatar, and reconciles two id
 * fields when the id is read.
 */
package com.zentanix.entitys;

import java.io.Serializable;

public class UserItemBean implements Serializable{

    private int user_id;
    private String user__sign;
    private String user__username;
    private String user__avatar;
    /**
     * Has no getter or setter. It is reached only through the fallback in getUser_id and stays 0
     * unless the field is set directly.
     */
    private int user__id;

    /**
     * Returns user_id unless it is 0, in which case user__id is returned. For example, user_id 0
     * with user__id 42 gives 42, user_id 7 gives 7 whatever user__id holds, and both at 0 give 0.
     */
    public int getUser_id() {
        return user_id==0?user__id:user_id;
    }

    /**
     * Setting 0 here does not clear the id. It switches getUser_id back to returning user__id.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser__sign() {
        return user__sign;
    }

    public void setUser__sign(String user__sign) {
        this.user__sign = user__sign;
    }

    public String getUser__username() {
        return user__username;
    }

    public void setUser__username(String user__username) {
        this.user__username = user__username;
    }

    public String getUser__avatar() {
        return user__avatar;
    }

    public void setUser__avatar(String user__avatar) {
        this.user__avatar = user__avatar;
    }
}
