/*
 * Static setters that assign a ChannelOperateActivity's presenter, source adapter and store
 * fields. Each call writes exactly one field and replaces whatever it held, with no null checks.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.ui.live.presenter.ChannelOperatePresenter;

import adapter.ChannelOperateStore;
import adapter.ChannelSourceAdapter;

public abstract class ChannelOperateActivityInjector {
    public static void injectPresenter(ChannelOperateActivity activity, ChannelOperatePresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectSourceAdapter(ChannelOperateActivity activity, ChannelSourceAdapter adapter) {
        activity.sourceAdapter = adapter;
    }

    public static void injectStore(ChannelOperateActivity activity, ChannelOperateStore store) {
        activity.store = store;
    }
}
