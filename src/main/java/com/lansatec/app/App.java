/*
 * Application entry that builds the dependency injector, opens the log appender on the injector's
 * log file, records the start time and installs a crash handler that opens the crash screen and
 * then kills the process. androidInjector hands out the injector built here, so the component is
 * set in onCreate before any injected activity, service or fragment asks for it.
 */
package com.lansatec.app;

import android.app.Application;
import android.os.Process;

import com.lansatec.app.ui.main.CrashUploadLogActivity;
import com.tencent.mars.xlog.Log;

import app.inject.app.AppInjectorImpl;
import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

public class App extends Application implements HasAndroidInjector {

    public AppInjectorImpl component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = (AppInjectorImpl) new AppInjectorImpl.Builder().create(this);
        Log.appenderOpen(component.fileManager.getLogFile());
        // The restart reminder counts the days from here.
        getSharedPreferences("app_state", MODE_PRIVATE).edit()
                .putLong("start_time", System.currentTimeMillis()).apply();
        // The crashed thread is gone once this returns: the screen opens in a new process (NEW_TASK).
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            startActivity(CrashUploadLogActivity.createIntent(this, error));
            Process.killProcess(Process.myPid());
        });
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return component.androidInjector;
    }
}
