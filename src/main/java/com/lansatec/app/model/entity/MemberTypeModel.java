/*
 * Read-only model that pairs an integer member type with a token.
 */
package com.lansatec.app.model.entity;

public class MemberTypeModel {

    private int type;
    private String token;

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

}
