/*
 * Abstract base activity for the app's screens. onCreate injects dependencies, installs an
 * optional inflater factory, goes full screen, applies shared setup, binds presenters and attaches
 * an EventBusLifecycle observer, then asks for permissions if needed. onPostCreate registers each
 * bound presenter as a lifecycle observer. Main-thread EventBus methods turn toast events, network
 * errors and APK install requests into toasts or an installer launch. It also serves presenters as
 * their FrameView, with toasts, AutoDispose converters tied to its lifecycle and a log dump of
 * every shared preferences file.
 */
package com.lansatec.app.frame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.lansatec.app.ui.EventBusLifecycle;
import com.tencent.mars.xlog.Log;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.Subscribe;

import androidx.core.view.LayoutInflaterCompat;

import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.AutoDispose;

import app.util.ErrorMessages;

import event.InstallApkEvent;
import event.NetworkThrowableEvent;
import event.ToastEvent;

import app.core.manager.ActivityHelper;
import app.core.manager.FileManager;

import androidx.core.view.LayoutInflaterFactory;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.AndroidInjector;

import app.ui.frame.FrameView;

import androidx.core.content.FileProvider;

import util.ActivitySetup;
import util.Logger;
import util.MessageHandler;
import util.PermissionRequester;
import util.PermissionUtils;
import util.PresenterBinder;

public abstract class FrameActivity extends AppCompatActivity implements HasAndroidInjector, FrameView, MessageHandler.Callback {
    /**
     * log tag
     */
    public static final String TAG = Logger.tag("FrameActivity");

    /**
     * Returned by androidInjector(); nothing in this class assigns it.
     */
    public DispatchingAndroidInjector androidInjector;

    public LayoutInflaterFactory layoutInflaterFactory;

    public FileManager fileHelper;
    public ActivityHelper versionChecker;

    /**
     * Built at field initialisation with this activity as its callback, so its messages reach
     * handleMessage below.
     */
    public final MessageHandler helper = MessageHandler.create(this);

    public MessageHandler getHelper() {
        return helper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An injection failure is only printed. The screen still opens, with injected fields left
        // unset; layoutInflaterFactory alone is null-checked.
        try {
            AndroidInjection.inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (layoutInflaterFactory != null) {
            // Set before super.onCreate, where AppCompat installs its own inflater factory; a
            // LayoutInflater takes only one factory, so setting this afterwards would throw.
            LayoutInflaterCompat.setFactory(getLayoutInflater(), layoutInflaterFactory);
        }
        final Window window = getWindow();
        // 全屏显示
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivitySetup.apply(this);
        super.onCreate(savedInstanceState);
        PresenterBinder.bindActivity(this);
        getLifecycle().addObserver(new EventBusLifecycle(this));
        if (PermissionUtils.shouldRequest(this)) {
            PermissionRequester.request(this);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Presenters are added after onCreate and bindActivity have run; a lifecycle replays the
        // events a late observer missed, so they still get the create event.
        final List<BasePresenter> presenters = PresenterBinder.getPresenters(this);
        for (BasePresenter presenter : presenters) {
            getLifecycle().addObserver(presenter);
        }
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toast(ToastEvent event) {
        // Goes through showMessage, so an empty message shows nothing.
        showMessage(event.getMessage());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is logged, so each press is logged once rather than also on release; the
        // event is passed on unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.log(TAG, String.format(Locale.getDefault(), "[KeyEvent] Activity = %s, KeyEvent = %s", getClass().getSimpleName(), event));
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showMessage(CharSequence text) {
        // Null or empty text is dropped; runOnUiThread runs at once on the main thread and posts
        // otherwise, so any thread may call this.
        if (!TextUtils.isEmpty(text)) {
            runOnUiThread(() -> showToast(text));
        }
    }

    @Override
    public void dismissDialog() {
        // For this view, dismissing means closing the whole activity.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the action-bar home button is handled, as a back press; any other item goes to the
        // default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the fixed id is looked up first and at most one warning
        // label is ever added to the content.
        if (versionChecker.isUnofficial()) {
            ViewGroup contentView = findViewById(android.R.id.content);
            final int GEN_ID = 660483539;
            if (contentView.findViewById(GEN_ID) == null) {
                TextView textView = new TextView(this);
                textView.setText("检测到您当前使用的版本不是官方版本，请使用官方版本");
                textView.setTextColor(0xffff0000);
                textView.setId(GEN_ID);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // The content view is a FrameLayout, so these params pin the red bold label to its
                // top right over the screen.
                layoutParams.gravity = Gravity.RIGHT;
                textView.setLayoutParams(layoutParams);
                contentView.addView(textView);
            }
        }
    }

    @Override
    public void onPause() {
        // 禁用切换动画
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkThrowableEvent(NetworkThrowableEvent event) {
        // The stack trace is printed for every error; a toast appears only when the event asks for
        // one and ErrorMessages gives non-empty text.
        final Throwable throwable = event.getThrowable();
        throwable.printStackTrace();
        final String errorMessage = ErrorMessages.toErrorMessage(throwable);
        if (event.shouldShow() && !TextUtils.isEmpty(errorMessage)) {
            showMessage(errorMessage);
        }
    }

    @Override
    public AndroidInjector androidInjector() {
        return androidInjector;
    }

    @Override
    public <T> AutoDisposeConverter<T> createBinding(Lifecycle.Event event) {
        // The converter disposes a stream when this activity reaches the given event.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, event));
    }

    @Override
    public <T> AutoDisposeConverter<T> createLoader() {
        // With no event, AutoDispose picks the matching end from the current state, e.g.
        // subscribed after onStart it disposes at onStop.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean onInstallApkEvent(InstallApkEvent event) {
        final String apkPath = event.getPath();
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            final File outputFile = new File(apkPath);
            // Readable by every app, which the plain file URI branch needs because the installer
            // then opens the file directly.
            outputFile.setReadable(true, false);
            // From Android N a file URI in an intent throws, so a content URI comes from the
            // FileProvider with authority package name plus ".file.provider"; that provider must
            // be declared or getUriForFile throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //判断是否是AndroidN以及更高的版本
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".file.provider", outputFile);
            } else {
                apkUri = Uri.fromFile(outputFile);
            }
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Each activity that can open the APK gets explicit read and write grants besides the
            // read flag; true is returned only once the installer is started.
            if (installIntent.resolveActivity(getPackageManager()) != null) {
                final List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    grantUriPermission(resolveInfo.activityInfo.packageName, apkUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(installIntent);
                return true;
            } else {
                showMessage("安装失败");
                return false;
            }
        } catch (Exception e) {
            // Any failure, e.g. a null path or a missing provider, is printed and ends in false
            // with no toast.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Messages sent through helper end here and are ignored unless a subclass overrides this.
     */
    @Override
    public void handleMessage(Message msg) {
        
    }

    /**
     * 导出应用缓存设置等信息
     */
    public final void dumpSharedPreferences() {
        // Each file name becomes a preferences name by removing ".xml", e.g. "settings.xml" opens
        // "settings", and every key and value is logged on its own indented line. A missing or
        // empty directory logs nothing.
        final File sharedPrefs = new File(getApplicationContext().getApplicationInfo().dataDir, "shared_prefs");
        if (sharedPrefs.exists() && sharedPrefs.isDirectory()) {
            final String[] list = sharedPrefs.list();
            if (list != null && list.length > 0) {
                for (String fileName : list) {
                    final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(fileName.replace(".xml", ""), MODE_PRIVATE);
                    final Map<String, ?> prefsMap = sharedPreferences.getAll();
                    final StringBuilder log = new StringBuilder();
                    for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
                        log.append("\n\t").append(entry.getKey()).append(" : ").append(entry.getValue());
                    }
                    Logger.log(TAG, "[SharedPreferences][ " + fileName + " ] " + log);
                }
            }
        }
        // Flushes the log synchronously in every case, so the dump reaches the log file at once.
        Log.appenderFlush(true);
    }

    /**
     * 导出应用缓存设置等信息，文件存在时提示功能暂不可用
     */
    public void dumpPrefsAndCheckFile() {
        // The dump is written first; a notice follows only when fileHelper returns an existing log
        // file, and a null or absent file gives no message. dumpPrefsAndCheckCache below does the
        // same steps.
        dumpSharedPreferences();
        final File file = fileHelper.getLogFile();
        if (file != null && file.exists()) {
            showMessage("当前功能暂不可用");
        }
    }

    /**
     * 导出应用缓存设置等信息，文件存在时提示功能暂不可用
     */
    public void dumpPrefsAndCheckCache() {
        dumpSharedPreferences();
        final File file = fileHelper.getLogFile();
        if (file != null && file.exists()) {
            showMessage("当前功能暂不可用");
        }
    }
}
