/*
 * Channel list screen that holds a ChannelListPresenter, an IntelligentAdapter and an
 * IntelligentStore in public fields for its injector to fill.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.frame.FrameActivity;
import adapter.IntelligentAdapter;
import adapter.IntelligentStore;
import com.lansatec.app.ui.live.presenter.ChannelListPresenter;

/**
 * Channel screen; it holds what its injector sets.
 */
public class ChannelIntelligentListActivity extends FrameActivity {

    public ChannelListPresenter mChannelListPresenter;
    public IntelligentAdapter adapter;
    public IntelligentStore store;
}
