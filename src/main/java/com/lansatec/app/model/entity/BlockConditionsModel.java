/*
 * Read-only model whose only field is a toast text string.
 */
package com.lansatec.app.model.entity;

public class BlockConditionsModel {

    private String toastText;

    public String getToastText() {
        return toastText;
    }

}
