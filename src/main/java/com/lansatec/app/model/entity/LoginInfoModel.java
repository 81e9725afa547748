/*
 * Read-only model that exposes one integer bill status.
 */
package com.lansatec.app.model.entity;

public class LoginInfoModel {

    private int billStatus;

    public int getBillStatus() {
        return billStatus;
    }

}
