/*
 * Runs the upgrade flow against UpgradeView. checkUpgrade loads the update config and, when
 * maxVersion is above the installed versionCode, keeps that config and calls startUpgrade on the
 * view. startDownload reads the kept config, so it only works after that, and it builds a
 * DownloadTask from apkUrl into upgrade.apk that reports through the listener last passed to
 * setListener. cancelUpgrade and isApkReady act on that task.
 */
package com.lansatec.app.ui.main.presenter;

import android.content.pm.PackageManager;

import androidx.lifecycle.Lifecycle;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.UpdateApkConfigModel;

import java.io.File;

import app.common.RxUtils;
import app.core.AppConfigCache;
import download.DownloadTask;
import observer.BaseObserver;
import okhttp3.OkHttpClient;
import upgrade.UpgradeListener;
import upgrade.UpgradeView;

/**
 * Checks the update config and downloads a newer APK.
 */
public class UpgradePresenter extends BasePresenter<UpgradeView> {

    public AppConfigCache configCache;
    public OkHttpClient httpClient;

    public UpgradeListener listener;
    public UpdateApkConfigModel config;
    public DownloadTask downloadTask;

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the update config; a maxVersion above the installed version starts the upgrade.
     */
    public void checkUpgrade() {
        configCache.loadConfig(UpdateApkConfigModel.class)
                .compose(RxUtils.applySchedulers())
                .as(getView().<UpdateApkConfigModel>createBinding(Lifecycle.Event.ON_DESTROY))
                .subscribe(new BaseObserver<UpdateApkConfigModel>() {
                    @Override
                    public void onNext(UpdateApkConfigModel value) {
                        // Strictly greater: maxVersion 12 against installed 12 does nothing, while
                        // 13 starts the upgrade.
                        if (value.getMaxVersion() > getVersionCode()) {
                            config = value;
                            getView().startUpgrade();
                        }
                    }
                });
    }

    public void startDownload() {
        // config stays null until checkUpgrade has found a newer version, and listener is whatever
        // setListener last stored.
        downloadTask = new DownloadTask(httpClient, config.getApkUrl(), getApkFile(), listener);
    }

    public void cancelUpgrade() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * True when a downloaded APK is already there.
     */
    public boolean isApkReady() {
        // False before any download in this presenter, so an upgrade.apk left from an earlier run
        // does not count.
        return downloadTask != null && downloadTask.isFinished() && getApkFile().exists();
    }

    private File getApkFile() {
        return new File(context.getExternalFilesDir(null), "upgrade.apk");
    }

    private long getVersionCode() {
        try {
            // A NameNotFoundException yields 0, so any positive maxVersion then triggers an
            // upgrade.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
