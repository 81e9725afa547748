/*
 * Static setters that assign a HelpActivity's presenter and adapter fields; the adapter must be
 * set before HelpActivity.onCreate, which dereferences it.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.ui.live.presenter.HelpPresenter;

import adapter.HelpAdapter;

public abstract class HelpActivityInjector {
    public static void injectPresenter(HelpActivity activity, HelpPresenter presenter) {
        activity.mHelpPresenter = presenter;
    }

    public static void injectAdapter(HelpActivity activity, HelpAdapter adapter) {
        activity.adapter = adapter;
    }
}
