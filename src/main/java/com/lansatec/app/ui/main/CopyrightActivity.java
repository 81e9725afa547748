/*
 * Shows a blocking screen whose message comes from the cached block conditions, and offers retry
 * or exit. Retry clears the helper state, resets the player and relaunches LivePlayActivity with
 * this screen's intent extras. Exit closes the app.
 */
package com.lansatec.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.model.entity.BlockConditionsModel;
import com.lansatec.app.ui.live.LivePlayActivity;

import app.core.manager.ActivityHelper;

import util.ActivityUtils;

import app.util.IntentUtils;

import app.databinding.CopyrightBinding;

import app.core.AppConfigCache;

public class CopyrightActivity extends FrameActivity {

    public AppConfigCache configStore;
    public CopyrightBinding binding;
    public ActivityHelper activityHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CopyrightBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // When no block conditions are cached, the toast text keeps the layout's default.
        BlockConditionsModel blockConditionsModel = configStore.getBlockConditions();
        if (blockConditionsModel != null) {
            binding.toastText.setText(blockConditionsModel.getToastText());
        }

        // Focus starts on retry, so a remote's confirm key picks it without any navigation.
        binding.retryButton.requestFocus();
        binding.retryButton.setOnClickListener(this::onRetryClick);
        binding.exitButton.setOnClickListener(this::onExitClick);
    }

    private void onRetryClick(View view) {
        activityHelper.clearState();
        activityHelper.resetPlayer();

        openLivePlay();
    }

    /**
     * The extras are copied so the relaunched player gets the parameters this screen was started
     * with. Calling finish keeps this screen off the back stack.
     */
    public final void openLivePlay() {
        Intent intent = new Intent(this, LivePlayActivity.class);
        IntentUtils.copyParams(getIntent(), intent);
        startActivity(intent);
        finish();
    }

    private void onExitClick(View view) {
        ActivityUtils.exitApp(this);
    }
}
