/*
 * Abstract base for presenters that holds a view and the Android context, application, intent and
 * bundle handed in through setters. As a DefaultLifecycleObserver it can be added to an activity's
 * or fragment's lifecycle, and subclasses override the callbacks they need.
 */
package com.lansatec.app.frame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;

import app.ui.frame.FrameView;

public abstract class BasePresenter<V extends FrameView> implements DefaultLifecycleObserver {
    // region 公共属性 和 初始化方法
    public Context context;
    public Application application;
    public Intent intent;
    public Bundle bundle;
    /**
     * The cast is unchecked, so a wrong type argument fails at the caller's assignment, not here.
     */
    public final <T extends V> T getView() {
        //noinspection unchecked
        return (T) view;
    }
    public V view;
    public void setView(V view) {
        this.view = view;
    }

    public void setContext(Context context) {
        // Stores the application context instead of the argument, so the presenter never keeps an
        // activity alive; the argument must be non-null.
        this.context = context.getApplicationContext();
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
    // endregion

    // region 给子类用的方法
    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public Intent getIntent() {
        return intent;
    }
    // endregion
}
