/*
 * Static setters through which injection code assigns PlayerBusinessActivity's business and
 * upgrade presenters. Each one only stores the given object in its field, so the fields stay unset
 * until these are called.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.ui.live.presenter.PlayerBusinessPresenter;
import com.lansatec.app.ui.main.presenter.UpgradePresenter;

/**
 * Sets the presenters of PlayerBusinessActivity, whose fields have package access.
 */
public abstract class PlayerBusinessActivityInjector {

    public static void injectPresenter(PlayerBusinessActivity activity, PlayerBusinessPresenter presenter) {
        activity.mPlayerBusinessPresenter = presenter;
    }

    public static void injectUpgradePresenter(PlayerBusinessActivity activity, UpgradePresenter presenter) {
        activity.mUpgradePresenter = presenter;
    }
}
