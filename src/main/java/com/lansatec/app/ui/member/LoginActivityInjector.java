/*
 * Assigns the given presenter, null included, to the activity's package-visible presenter field.
 */
package com.lansatec.app.ui.member;

import com.lansatec.app.ui.member.presenter.LoginPresenter;

/**
 * 注入 presenter
 * @see LoginActivity#presenter
 */
public abstract class LoginActivityInjector {

    public static void injectPresenter(LoginActivity target, LoginPresenter presenter) {
        target.presenter = presenter;
    }
}
