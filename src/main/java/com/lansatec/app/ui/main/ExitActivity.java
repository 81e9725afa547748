/*
 * Implements ExitView for ExitPresenter. The presenter pushes login phone, expire time, auto-boot
 * state, progress, status and a recommendation card into the view. The activity sends auto-boot
 * toggles, push-install codes and log-export requests back to the presenter. The watch-mode, debug
 * and menu buttons end the screen with RESULT_OK and an intent carrying one boolean flag, and
 * finishWithChannel does the same with a channel number, so the caller can tell which path was
 * taken. Five quick D-pad presses on the main button open hidden debug dialogs.
 */
package com.lansatec.app.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.model.entity.RecommendModel;
import com.lansatec.app.ui.main.presenter.ExitPresenter;

import com.bumptech.glide.Glide;
import util.Logger;
import util.ActivityUtils;
import util.PermissionUtils;

import app.ui.frame.LifecycleBinding;

import permission.PermissionRequest;

import lansatec.com.R;

import app.ui.exit.ExitView;

import app.databinding.ExitBinding;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintSet;


public class ExitActivity extends FrameActivity implements ExitView {

    public static final String TAG = Logger.createTag("ExitActivity");

    /**
     * These are sliding windows holding the last five press times, in uptime milliseconds. Because
     * they start at zero, the oldest slot cannot trigger until five real presses are recorded,
     * unless uptime itself is under two seconds.
     */
    public long[] debugClickTimes = new long[5];
    public long[] menuClickTimes = new long[5];
    public ExitBinding binding;
    @LifecycleBinding
    protected ExitPresenter presenter;

    /**
     * Passing true hides the watch-mode and menu buttons in onCreate, which overrides the device
     * check that would otherwise show watch mode.
     */
    public static Intent createIntent(Context packageContext, boolean disableOpenMenu) {
        Intent intent = new Intent(packageContext, ExitActivity.class);
        intent.putExtra("params_disable_open_menu", disableOpenMenu);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ExitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.mainButton.setOnKeyListener(this::onMainButtonKey);

        // The literal matches the pattern, so the left operand is false and only a TV device
        // reveals the exit button.
        if (!"1.0.0".matches("^\\d.\\d.\\d$") ||
                PermissionUtils.isTvDevice(this)) {
            binding.exitButton.setVisibility(View.VISIBLE);
        }

        binding.autoBootCheckBox.setOnClickListener(this::onAutoBootToggle);
        binding.menuButton.setOnClickListener(this::onMenuClick);
        binding.debugButton.setOnClickListener(this::onDebugClick);
        binding.exitButton.setOnClickListener(this::onExitClick);

        binding.mainButton.setOnClickListener(this::onMainButtonClick);
        binding.mainButton.setOnLongClickListener(this::onLongPressExit);

        if (!PermissionUtils.isTvDevice(this)) {
            binding.chooseWatchModeButton.setVisibility(View.VISIBLE);
            binding.chooseWatchModeButton.setOnClickListener(this::onChooseWatchMode);
        }

        // This runs after the device check so it can hide a watch-mode button that the check just
        // made visible.
        if (getIntent().getBooleanExtra("params_disable_open_menu", false)) {
            binding.chooseWatchModeButton.setVisibility(View.GONE);
            binding.menuButton.setVisibility(View.GONE);
        }

        binding.mainButton.requestFocus();
    }

    /**
     * Every DPAD_DOWN event is consumed, including ACTION_DOWN, so focus never moves down from the
     * main button. DPAD_LEFT is consumed only on key up. Other keys fall through to default
     * handling.
     */
    private boolean onMainButtonKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                event.getAction() == KeyEvent.ACTION_UP) {
            onDebugTapCheck();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT &&
                event.getAction() == KeyEvent.ACTION_UP) {
            onMenuTapCheck();
            return true;
        }

        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    private void onAutoBootToggle(View view) {
        // The notice appears only when auto-boot is switched on, but the presenter is told the new
        // state in both directions.
        if (binding.autoBootCheckBox.isChecked()) {
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("目前开机自启动仅支持部分设备，若您的设备设置后没有效果，则不支持该功能。")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissDialog(dialog, which))
                    .show();
        }
        presenter.setAutoBoot(binding.autoBootCheckBox.isChecked());
    }

    private void onMenuClick(View view) {
        openMenuResult();
    }

    private void onDebugClick(View view) {
        openDebugResult();
    }

    private void onExitClick(View view) {
        onExitToLauncher();
    }

    private void onMainButtonClick(View view) {
        exitApp();
    }

    private boolean onLongPressExit(View view) {
        return onLongPressHandled();
    }

    private void onChooseWatchMode(View view) {
        Intent intent = new Intent();
        intent.putExtra("result_choose_watch_mode", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void exitApp() {
        ActivityUtils.exitApp(this);
    }

    /**
     * Returning true consumes the long press, so the click listener does not also run exitApp.
     */
    public boolean onLongPressHandled() {
        if (PermissionUtils.isTvDevice(this)) {
            dumpPrefsAndCheckFile();
        }
        return true;
    }

    /**
     * Shifts the older times one slot left, appends now, and fires when the oldest of the five
     * presses is within 2000 ms of the newest. For example, presses at 1000, 1400, 1800, 2200 and
     * 2600 give 1000 >= 600, so it fires. The array is then replaced, so five new presses are
     * needed to fire again.
     */
    public final void onMenuTapCheck() {
        System.arraycopy(menuClickTimes, 1, menuClickTimes, 0, menuClickTimes.length - 1);
        menuClickTimes[menuClickTimes.length - 1] = SystemClock.uptimeMillis();
        if (menuClickTimes[0] >= (menuClickTimes[menuClickTimes.length - 1] - 2000)) {
            menuClickTimes = new long[5];
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(presenter.getDebugInfo())
                    .create();
            alertDialog.show();
            // The message view exists only after show(), so this lookup must follow it. The null
            // check covers a dialog layout without that view.
            TextView alertMessage = alertDialog.findViewById(android.R.id.message);
            if (alertMessage != null) {
                alertMessage.setTextSize(10);
            }
        }
    }

    /**
     * Uses the same five-press window as onMenuTapCheck but is triggered by D-pad down. Item index
     * 0 runs the log dump and index 1 opens the push-install dialog, and the dialog is dismissed
     * either way.
     */
    public final void onDebugTapCheck() {
        System.arraycopy(debugClickTimes, 1, debugClickTimes, 0, debugClickTimes.length - 1);
        debugClickTimes[debugClickTimes.length - 1] = SystemClock.uptimeMillis();
        if (debugClickTimes[0] >= (debugClickTimes[debugClickTimes.length - 1] - 2000)) {
            debugClickTimes = new long[5];
            new AlertDialog.Builder(this)
                    .setTitle("Debug Function")
                    .setItems(new CharSequence[]{"反馈日志", "推送安装"},
                            (dialog, which) -> {
                                switch (which) {
                                    case 0:
                                        dumpPrefsAndCheckFile();
                                        break;
                                    case 1:
                                        showPushInstallDialog();
                                        break;
                                }
                                dialog.dismiss();
                            })
                    .create()
                    .show();
        }
    }

    @Override
    public void setAutoBootState(boolean enabled) {
        if (enabled) {
            binding.autoBootCheckBox.setText("开机自启动：开");
        } else {
            binding.autoBootCheckBox.setText("开机自启动：关");
        }
        if (binding.autoBootCheckBox.isChecked() != enabled) {
            binding.autoBootCheckBox.setChecked(enabled);
        }
    }

    @Override
    public void finishWithChannel(int channelNum) {
        Intent result = new Intent();
        result.putExtra("result_channel_num", channelNum);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * The input view is captured before the dialog is built, so the button handler reads its text
     * at click time. An empty code shows a message and leaves the presenter untouched.
     */
    public final void showPushInstallDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialogPushInstall, null);
        EditText pushInputView = layout.findViewById(R.id.pushCodeInput);

        new AlertDialog.Builder(this)
                .setTitle("推送安装")
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> {
                    String pushCode = pushInputView.getText().toString();
                    if (TextUtils.isEmpty(pushCode)) {
                        showMessage("请输入相应编码");
                    } else {
                        presenter.installPushCode(pushCode);
                    }
                })
                .create()
                .show();
    }

    public void openDebugResult() {
        Intent debugResult = new Intent();
        debugResult.putExtra("result_open_debug", true);
        setResult(Activity.RESULT_OK, debugResult);
        finish();
    }

    public void openMenuResult() {
        Intent menuResult = new Intent();
        menuResult.putExtra("result_open_menu", true);
        setResult(Activity.RESULT_OK, menuResult);
        finish();
    }

    public void onExitToLauncher() {
        dumpPrefsAndCheckFile();
    }

    @Override
    public void launchApp(String packageName) {
        startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
    }

    @Override
    public void showLoginPhone(String phoneNum) {
        // A null or empty value keeps the existing text, and showExpireTime follows the same rule.
        if (!TextUtils.isEmpty(phoneNum)) {
            binding.loginPhoneText.setText("登录手机号：" + phoneNum);
        }
    }

    @Override
    public void showExpireTime(String expireTime) {
        if (!TextUtils.isEmpty(expireTime)) {
            binding.expireText.setText("到期时间：" + expireTime);
        }
    }

    @Override
    public void hideProgressBar() {
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideRecommendCard() {
        // The current constraints are cloned first, so applying the set back changes only this
        // guideline percentage.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.rootLayout);
        constraintSet.setGuidelinePercent(binding.recommendBg.getId(), 0.9999f);
        constraintSet.applyTo(binding.rootLayout);
        binding.recommendCard.setVisibility(View.GONE);
        binding.recommendBg.setBackgroundResource(R.drawable.recommendBg);
    }

    @Override
    public void showProgress(int max, int progress) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressBar.setMax(max);
        binding.progressBar.setProgress(progress);
    }

    @Override
    public void showRecommend(RecommendModel recommendModel) {
        binding.recommendCard.setVisibility(View.VISIBLE);
        binding.recommendBg.setBackgroundResource(R.drawable.recommendBg);
        binding.recommendButton.setVisibility(View.VISIBLE);

        // Moving the guideline to 0.67 makes room for the recommendation card shown above.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.rootLayout);
        constraintSet.setGuidelinePercent(R.id.guideline, 0.67f);
        constraintSet.applyTo(binding.rootLayout);

        // The image load is skipped once the activity is finishing. One placeholder covers
        // loading, errors and a null URL.
        if (!isFinishing()) {
            Glide.with(this)
                    .load(recommendModel.getImageUrl())
                    .placeholder(R.drawable.imagePlaceholder)
                    .error(R.drawable.imagePlaceholder)
                    .fallback(R.drawable.imagePlaceholder)
                    .into(binding.recommendImage);
        }
        binding.recommendButton.setText(recommendModel.getTips());

        // The cast requires loadingView's drawable to be an AnimationDrawable.
        AnimationDrawable background = (AnimationDrawable) binding.loadingView.getDrawable();
        background.start();

        binding.recommendButton.setOnClickListener(this::onRecommendClick);
    }

    @Override
    public void showStatus(String status) {
        binding.statusText.setText(status);
    }

    private void onRecommendClick(View view) {
        // Requests both storage permissions, and the presenter exports the debug log once the
        // request returns.
        PermissionRequest request = new PermissionRequest(this);
        request.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(result -> presenter.exportDebugLog());
    }

    /**
     * Serves as the OK handler of the auto-boot notice.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
