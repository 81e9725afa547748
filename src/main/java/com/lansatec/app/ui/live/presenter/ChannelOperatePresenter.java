package com.lansatec.app.ui.live.presenter;

/**
 * Presenter of a channel screen; nothing calls its members yet.
 */
public class ChannelOperatePresenter {
}
