/*
 * Static setters that assign a channel list presenter and a channel list adapter to a
 * ChannelListActivity's fields, overwriting any earlier value without null checks.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.ui.live.presenter.ChannelListPresenter;

import adapter.ChannelListAdapter;

public abstract class ChannelListActivityInjector {
    public static void injectPresenter(ChannelListActivity activity, ChannelListPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectAdapter(ChannelListActivity activity, ChannelListAdapter adapter) {
        activity.adapter = adapter;
    }
}
