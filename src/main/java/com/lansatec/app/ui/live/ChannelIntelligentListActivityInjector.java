/*
 * Static setters that put a channel list presenter, an intelligent-list adapter and a store into
 * fields of a ChannelIntelligentListActivity. Each call overwrites its field, and nothing here
 * checks for null.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.ui.live.presenter.ChannelListPresenter;

import adapter.IntelligentAdapter;
import adapter.IntelligentStore;

public abstract class ChannelIntelligentListActivityInjector {
    public static void injectPresenter(ChannelIntelligentListActivity activity, ChannelListPresenter presenter) {
        activity.mChannelListPresenter = presenter;
    }

    public static void injectAdapter(ChannelIntelligentListActivity activity, IntelligentAdapter adapter) {
        activity.adapter = adapter;
    }

    public static void injectStore(ChannelIntelligentListActivity activity, IntelligentStore store) {
        activity.store = store;
    }
}
