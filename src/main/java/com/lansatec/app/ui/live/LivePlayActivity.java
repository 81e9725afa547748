package com.lansatec.app.ui.live;

/**
 * The launcher: the player screen, on the player's business base.
 */
public class LivePlayActivity extends PlayerBusinessActivity {
}
