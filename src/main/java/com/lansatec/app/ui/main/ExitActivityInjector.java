/*
 * Static hook through which injection code assigns ExitActivity's ExitPresenter; it only stores
 * the given object.
 */
package com.lansatec.app.ui.main;

import com.lansatec.app.ui.main.presenter.ExitPresenter;

/**
 * Sets the presenter of ExitActivity, whose field is protected.
 */
public abstract class ExitActivityInjector {

    public static void injectPresenter(ExitActivity activity, ExitPresenter presenter) {
        activity.presenter = presenter;
    }
}
