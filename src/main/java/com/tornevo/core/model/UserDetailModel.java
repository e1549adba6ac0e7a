/*
 * Built field by field through its five setters before the profile is stored; there are no
 * getters, so no code here reads a value back out of an instance.
 */
package com.tornevo.core.model;

/**
 * The signed-in user's profile as kept in the database under userDetails.
 */
public class UserDetailModel {

    private String email;
    private String userId;
    private String phone;
    private String username;
    private String name;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }
}
