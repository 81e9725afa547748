/*
 * Static setters that fill the presenter, helper, adapter and store fields of a
 * ChannelManagerActivity. Each method assigns exactly one field, so calling one twice replaces the
 * earlier object, and the order of the calls does not matter here.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.ui.live.presenter.ChannelManagerPresenter;

import adapter.ChannelManagerAdapter;
import adapter.ChannelManagerHelper;
import adapter.ChannelManagerStore;

public abstract class ChannelManagerActivityInjector {
    public static void injectPresenter(ChannelManagerActivity activity, ChannelManagerPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectHelper(ChannelManagerActivity activity, ChannelManagerHelper helper) {
        activity.helper = helper;
    }

    public static void injectAdapter(ChannelManagerActivity activity, ChannelManagerAdapter adapter) {
        activity.adapter = adapter;
    }

    public static void injectStore(ChannelManagerActivity activity, ChannelManagerStore store) {
        activity.store = store;
    }
}
