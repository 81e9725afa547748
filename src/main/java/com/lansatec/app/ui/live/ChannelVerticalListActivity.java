/*
 * Vertical channel list screen that reuses ChannelListPresenter and holds VerticalHelper,
 * VerticalAdapter and VerticalStore in public fields, which stay null until its injector sets
 * them.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.frame.FrameActivity;
import adapter.VerticalAdapter;
import adapter.VerticalHelper;
import adapter.VerticalStore;
import com.lansatec.app.ui.live.presenter.ChannelListPresenter;

/**
 * Channel screen; it holds what its injector sets.
 */
public class ChannelVerticalListActivity extends FrameActivity {

    public ChannelListPresenter presenter;
    public VerticalHelper helper;
    public VerticalAdapter adapter;
    public VerticalStore store;
}
