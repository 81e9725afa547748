/*
 * Hosts player-side business work. On creation it starts the local server service, warns when the
 * build is not in plugin mode, and has the upgrade presenter check for an update with this
 * activity's listener attached. When the presenter calls showRestartDialog, a non-cancelable
 * dialog counts down ten seconds and then restarts the app, unless the user restarts at once.
 * startUpgrade downloads the package, asking for storage permissions first on versions older than
 * Android 7.0.
 */
package com.lansatec.app.ui.live;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ui.frame.LifecycleBinding;

import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.service.LocalServerService;
import com.lansatec.app.ui.live.presenter.PlayerBusinessPresenter;
import com.lansatec.app.ui.main.presenter.UpgradePresenter;

import lansatec.com.BuildConfig;

import java.io.File;
import java.util.Locale;

import dialog.UpgradeProgressDialog;

import util.ActivityUtils;
import util.Logger;

import event.InstallApkEvent;

import callback.PermissionCallback;

import contract.RestartView;

import upgrade.UpgradeListener;
import upgrade.UpgradeView;

import download.DownloadTask;

import permission.PermissionRequest;
import permission.PermissionResult;

import lansatec.com.R;

public class PlayerBusinessActivity extends FrameActivity implements RestartView, UpgradeView {

    public static final String logTag = Logger.createTag("PlayerBusinessActivity");

    public UpgradeProgressDialog progressDialog;


    public AlertDialog restartDialog;
    /**
     * Seconds left in the restart countdown. Its starting value of 10 also fixes the timer length,
     * since restartTimer is built from it during construction.
     */
    public int countdownSeconds = 10;
    public TextView countdownText;

    @LifecycleBinding
    PlayerBusinessPresenter mPlayerBusinessPresenter;
    @LifecycleBinding
    UpgradePresenter mUpgradePresenter;

    public DownloadTask downloadTask;

    /**
     * Download callbacks from the upgrade presenter: a finished download is handed on as an
     * InstallApkEvent, and a failure only shows a message.
     */
    public final UpgradeListener upgradeListener = new UpgradeListener() {

        @Override
        public void onDownloadSuccess(File apkFile) {
            onInstallApkEvent(new InstallApkEvent(apkFile.getPath()));
        }

        @Override
        public void onDownloadFailed(Throwable error) {
            showMessage("安装包下载失败");
        }

        @Override
        public void onProgressUpdate(String percent, boolean hide) {

        }

        private void onUpgradeConfirmed(DialogInterface dialog, int which) {
            startUpgrade();
            dialog.dismiss();
        }

        private void onUpgradeCancelled(DialogInterface dialog, int which) {
            mUpgradePresenter.cancelUpgrade();
            dialog.dismiss();
        }

        private void onUpgradeDialogDismissed(DialogInterface dialog) {
            if (downloadTask != null && !downloadTask.isFinished()) {
                downloadTask.cancel();
                downloadTask = null;
            }
        }

        private void dismissProgressDialog() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Runs for 10 000 ms with 1 000 ms ticks. Each tick stores the whole seconds left (for
     * example, 7 400 ms becomes 7) and rewrites the dialog text once it exists.
     */
    public final CountDownTimer restartTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countdownSeconds = (int) (millisUntilFinished / 1000);
            if (countdownText != null) {
                countdownText.setText(String.format(Locale.getDefault(), "检测到您%d天没有重启过本程序了，为了给您更好的体验，APP将在%d秒后自动重启",
                        mPlayerBusinessPresenter.getIdleDays(), countdownSeconds));
            }
        }

        @Override
        public void onFinish() {
            // Guards against the timer finishing when no dialog was created or after it was
            // closed.
            if (restartDialog != null && restartDialog.isShowing()) {
                restartDialog.dismiss();
            }
            ActivityUtils.restartApp(PlayerBusinessActivity.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 启动本地服务器服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LocalServerService.class));
        } else {
            startService(new Intent(this, LocalServerService.class));
        }
        Logger.info(logTag, "[Business] 运行本地服务器");

        if (!BuildConfig.PLUGIN_MODE) {
            Toast.makeText(this, "注意！当前插件模式为工程模式，不能对外发布。", Toast.LENGTH_LONG).show();
        }

        // The listener is set before checkUpgrade so that any callback the check triggers reaches
        // it.
        mUpgradePresenter.setListener(upgradeListener);
        mUpgradePresenter.checkUpgrade();
    }

    /**
     * Builds a dialog that back cannot dismiss, fills its text from the current countdown value
     * and idle days, then shows it and starts the shared timer.
     */
    @Override
    public void showRestartDialog() {
        View view = View.inflate(this, R.layout.restartDialog, null);
        restartDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();

        countdownText = view.findViewById(R.id.countdownText);
        countdownText.setText(String.format(Locale.getDefault(), "检测到您%d天没有重启过本程序了，为了给您更好的体验，APP将在%d秒后自动重启",
                mPlayerBusinessPresenter.getIdleDays(), countdownSeconds));
        view.findViewById(R.id.restartNow).setOnClickListener(this::onRestartNowClicked);

        restartDialog.show();
        restartTimer.start();
    }

    /**
     * Cancelling the timer stops onFinish from triggering a second restart.
     */
    private void onRestartNowClicked(View v) {
        restartDialog.dismiss();
        restartTimer.cancel();
        ActivityUtils.restartAppNow(this);
    }

    /**
     * On API 24 and above the download starts directly. Below that, storage permissions are
     * requested: a grant starts the download, and a denial that may be asked again repeats the
     * whole request. A final denial still downloads if isApkReady reports true, and otherwise
     * shows a failure message.
     */
    public final void startUpgrade() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUpgradePresenter.startDownload();
        } else {
            new PermissionRequest(this)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new PermissionCallback<PermissionResult>() {
                        @Override
                        public void onResult(PermissionResult result) {
                            if (result.granted) {
                                mUpgradePresenter.startDownload();
                            } else if (result.shouldRequestAgain) {
                                startUpgrade();
                            } else if (mUpgradePresenter.isApkReady()) {
                                mUpgradePresenter.startDownload();
                            } else {
                                showMessage("升级失败");
                            }
                        }
                    });
        }
    }
}
