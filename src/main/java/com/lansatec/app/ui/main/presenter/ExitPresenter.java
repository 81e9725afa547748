/*
 * Backs the exit screen through ExitView. On creation it restores the auto-boot switch from the
 * exit_settings preferences, shows the logged-in phone, and loads the recommendation config
 * through configCache, hiding the card if that fails. setAutoBoot writes the preference and
 * updates the switch so the two stay in step, and getDebugInfo builds multi-line text from
 * package, device, system, member and auto-boot details. installPushCode downloads an APK by code
 * and posts an InstallApkEvent for a subscriber to install it, while exportDebugLog copies the log
 * file to the external files folder.
 */
package com.lansatec.app.ui.main.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.RecommendModel;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.common.RxUtils;
import app.core.AppConfigCache;
import app.core.MemberRepository;
import app.core.manager.FileManager;
import app.ui.exit.ExitView;
import download.DownloadTask;
import event.InstallApkEvent;
import observer.BaseObserver;
import okhttp3.OkHttpClient;
import upgrade.UpgradeListener;

public class ExitPresenter extends BasePresenter<ExitView> {

    /**
     * Injected collaborators are used without null checks, so all must be assigned before onCreate
     * or any public method runs.
     */
    public MemberRepository memberRepository;
    public AppConfigCache configCache;
    public FileManager fileManager;
    public OkHttpClient httpClient;
    /** Base URL of the config and file server. */
    public String serverUrl;

    /**
     * One preferences file serves onCreate, setAutoBoot and getDebugInfo, so the auto_boot key and
     * its false default must match in all three.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("exit_settings", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        getView().setAutoBootState(prefs().getBoolean("auto_boot", false));
        getView().showLoginPhone(memberRepository.getPhone());
        configCache.loadConfig(RecommendModel.class)
                .compose(RxUtils.applySchedulers())
                .as(getView().<RecommendModel>createBinding(Lifecycle.Event.ON_DESTROY))
                .subscribe(new BaseObserver<RecommendModel>() {
                    @Override
                    public void onNext(RecommendModel value) {
                        getView().showRecommend(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any load error hides the card rather than leaving an empty one on
                        // screen.
                        getView().hideRecommendCard();
                    }
                });
    }

    public void setAutoBoot(boolean enabled) {
        prefs().edit().putBoolean("auto_boot", enabled).apply();
        // apply writes to disk in the background, but later reads through prefs() already see the
        // new value.
        getView().setAutoBootState(enabled);
    }

    public String getDebugInfo() {
        return "包名：" + context.getPackageName()
                + "\n设备：" + Build.MANUFACTURER + " " + Build.MODEL
                + "\n系统：Android " + Build.VERSION.RELEASE
                + "\n登录手机号：" + memberRepository.getPhone()
                + "\n会员：" + memberRepository.isVip()
                + "\n开机自启动：" + prefs().getBoolean("auto_boot", false);
    }

    /**
     * Downloads the APK published under the code and hands it to the installer.
     */
    public void installPushCode(String pushCode) {
        // The target path is fixed, so every push code downloads to the same push.apk file.
        File apk = new File(context.getExternalFilesDir(null), "push.apk");
        getView().showStatus("正在下载：" + pushCode);
        // The URL is serverUrl + "/files/" + code + ".apk", so code 1234 fetches
        // <serverUrl>/files/1234.apk.
        new DownloadTask(httpClient, serverUrl + "/files/" + pushCode + ".apk", apk, new UpgradeListener() {
            @Override
            public void onDownloadSuccess(File apkFile) {
                getView().showStatus("下载完成");
                // Installation is left to whatever subscribes to InstallApkEvent, which receives
                // the file path.
                EventBus.getDefault().post(new InstallApkEvent(apkFile.getPath()));
            }

            @Override
            public void onDownloadFailed(Throwable error) {
                getView().showStatus("下载失败：" + pushCode);
            }

            @Override
            public void onProgressUpdate(String percent, boolean hide) {
                if (hide) {
                    getView().hideProgressBar();
                } else {
                    // percent arrives as text such as "42%": the sign is stripped and 42 is shown
                    // against a maximum of 100; text that is not a whole number throws
                    // NumberFormatException.
                    getView().showProgress(100, Integer.parseInt(percent.replace("%", "")));
                }
            }
        });
    }

    /**
     * Flushes the log and copies it to the app's external files folder.
     */
    public void exportDebugLog() {
        // Flushed before the copy so that buffered log lines reach the file being copied.
        Log.appenderFlush(true);
        File target = new File(context.getExternalFilesDir(null), "debug.log");
        try {
            // REPLACE_EXISTING lets repeated exports overwrite debug.log instead of failing.
            Files.copy(fileManager.getLogFile().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            getView().showStatus("日志已导出：" + target.getPath());
        } catch (IOException e) {
            getView().showStatus("日志导出失败");
        }
    }
}
