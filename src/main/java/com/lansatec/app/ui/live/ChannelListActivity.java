/*
 * Channel list screen whose presenter and ChannelListAdapter are public fields that its injector
 * fills.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.frame.FrameActivity;
import adapter.ChannelListAdapter;
import com.lansatec.app.ui.live.presenter.ChannelListPresenter;

/**
 * Channel screen; it holds what its injector sets.
 */
public class ChannelListActivity extends FrameActivity {

    public ChannelListPresenter presenter;
    public ChannelListAdapter adapter;
}
