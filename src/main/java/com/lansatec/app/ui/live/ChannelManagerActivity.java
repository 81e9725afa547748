/*
 * Channel manager screen that holds its presenter, helper, adapter and store in public fields,
 * which stay null until the injector assigns them.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.frame.FrameActivity;
import adapter.ChannelManagerAdapter;
import adapter.ChannelManagerHelper;
import adapter.ChannelManagerStore;
import com.lansatec.app.ui.live.presenter.ChannelManagerPresenter;

/**
 * Channel screen; it holds what its injector sets.
 */
public class ChannelManagerActivity extends FrameActivity {

    public ChannelManagerPresenter presenter;
    public ChannelManagerHelper helper;
    public ChannelManagerAdapter adapter;
    public ChannelManagerStore store;
}
