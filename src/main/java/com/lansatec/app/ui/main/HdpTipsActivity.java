/*
 * Shows one image, loaded by Glide from the URL in the intent's tips-image extra. The screen
 * finishes at once when that extra is null or empty.
 */
package com.lansatec.app.ui.main;

import android.os.Bundle;
import android.text.TextUtils;

import com.lansatec.app.frame.FrameActivity;

import com.bumptech.glide.Glide;

import app.databinding.HdpTipsBinding;

@Deprecated
public class HdpTipsActivity extends FrameActivity {

    public HdpTipsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = HdpTipsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String imageUrl = getIntent().getStringExtra("intent_params_tips_image_url");
        if (!TextUtils.isEmpty(imageUrl)) {
            // The load is skipped while the activity is finishing, so Glide is not started for a
            // screen that is closing.
            if (!isFinishing()) {
                Glide.with(this)
                        .load(imageUrl)
                        .into(binding.image);
            }
        } else {
            finish();
        }
    }
}
