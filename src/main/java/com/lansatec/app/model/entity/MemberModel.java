/*
 * Read-only member model that holds a token and a phone number string.
 */
package com.lansatec.app.model.entity;

public class MemberModel {

    private String token;
    private String phoneNum;

    public String getToken() {
        return token;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

}
