/*
 * Static setters that fill a ChannelVerticalListActivity's presenter, helper, adapter and store
 * fields. The presenter type is the same ChannelListPresenter used for the intelligent and plain
 * channel lists. Each method assigns a single field and overwrites it without checks.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.ui.live.presenter.ChannelListPresenter;

import adapter.VerticalAdapter;
import adapter.VerticalHelper;
import adapter.VerticalStore;

public abstract class ChannelVerticalListActivityInjector {
    public static void injectPresenter(ChannelVerticalListActivity activity, ChannelListPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectHelper(ChannelVerticalListActivity activity, VerticalHelper helper) {
        activity.helper = helper;
    }

    public static void injectAdapter(ChannelVerticalListActivity activity, VerticalAdapter adapter) {
        activity.adapter = adapter;
    }

    public static void injectStore(ChannelVerticalListActivity activity, VerticalStore store) {
        activity.store = store;
    }
}
