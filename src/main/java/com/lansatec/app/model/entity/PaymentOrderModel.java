/*
 * Read-only model whose only field is a payment order id.
 */
package com.lansatec.app.model.entity;

public class PaymentOrderModel {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

}
