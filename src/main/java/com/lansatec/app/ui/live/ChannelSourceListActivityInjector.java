/*
 * Static setters that place a source-list presenter and a channel source adapter into a
 * ChannelSourceListActivity, each overwriting its field unchecked.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.ui.live.presenter.ChannelSourceListPresenter;

import adapter.ChannelSourceAdapter;

public abstract class ChannelSourceListActivityInjector {
    public static void injectPresenter(ChannelSourceListActivity activity, ChannelSourceListPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectAdapter(ChannelSourceListActivity activity, ChannelSourceAdapter adapter) {
        activity.adapter = adapter;
    }
}
