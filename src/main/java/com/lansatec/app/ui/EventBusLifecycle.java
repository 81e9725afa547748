/*
 * Lifecycle observer that registers the given subscriber with the default EventBus when its owner
 * starts and unregisters it when the owner stops, so events reach it only while the owner is
 * started.
 */
package com.lansatec.app.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the subscriber registered with EventBus while its owner is started.
 */
public class EventBusLifecycle implements DefaultLifecycleObserver {

    private final Object subscriber;

    public EventBusLifecycle(Object subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // The check avoids the EventBus error raised when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        EventBus.getDefault().unregister(subscriber);
    }
}
