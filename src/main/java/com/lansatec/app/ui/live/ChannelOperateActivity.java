/*
 * Channel operate screen with its presenter, a ChannelSourceAdapter and a ChannelOperateStore in
 * public fields, null until the injector sets them.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.frame.FrameActivity;
import adapter.ChannelOperateStore;
import adapter.ChannelSourceAdapter;
import com.lansatec.app.ui.live.presenter.ChannelOperatePresenter;

/**
 * Channel screen; it holds what its injector sets.
 */
public class ChannelOperateActivity extends FrameActivity {

    public ChannelOperatePresenter presenter;
    public ChannelSourceAdapter sourceAdapter;
    public ChannelOperateStore store;
}
