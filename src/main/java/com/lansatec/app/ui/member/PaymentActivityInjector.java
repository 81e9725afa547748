/*
 * Stores the given presenter, null included, in the activity's package-visible presenter field
 * without further checks.
 */
package com.lansatec.app.ui.member;

import com.lansatec.app.ui.member.presenter.PaymentPresenter;

/**
 * 注入 presenter
 * @see PaymentActivity#presenter
 */
public abstract class PaymentActivityInjector {

    public static void injectPresenter(PaymentActivity target, PaymentPresenter presenter) {
        target.presenter = presenter;
    }
}
