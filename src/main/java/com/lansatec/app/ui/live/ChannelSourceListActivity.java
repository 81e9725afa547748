/*
 * Channel source list screen that keeps its presenter and a ChannelSourceAdapter in public fields
 * set by injection.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.frame.FrameActivity;
import adapter.ChannelSourceAdapter;
import com.lansatec.app.ui.live.presenter.ChannelSourceListPresenter;

/**
 * Channel screen; it holds what its injector sets.
 */
public class ChannelSourceListActivity extends FrameActivity {

    public ChannelSourceListPresenter presenter;
    public ChannelSourceAdapter adapter;
}
