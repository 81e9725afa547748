/*
 * Compares the stored start time with the clock and, once at least RESTART_DAYS whole days have
 * passed, has its RestartView show a restart dialog a single time. The check runs on the main
 * thread at creation and then every hour, stops after the first hit, and is bound to end with the
 * view's ON_DESTROY.
 */
package com.lansatec.app.ui.live.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lansatec.app.frame.BasePresenter;

import java.util.concurrent.TimeUnit;

import contract.RestartView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.BaseObserver;

/**
 * Reminds the user to restart the app once it has run for RESTART_DAYS days.
 */
public class PlayerBusinessPresenter extends BasePresenter<RestartView> {

    public static final int RESTART_DAYS = 7;
    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    /**
     * Whole days since the app last started (App stores the start time).
     */
    public int getIdleDays() {
        long startTime = context.getSharedPreferences("app_state", Context.MODE_PRIVATE)
                .getLong("start_time", System.currentTimeMillis());
        // Integer division rounds down, so 6 days 23 hours gives 6 and the dialog waits for the
        // full seventh day; with no stored time the default is now, which gives 0.
        return (int) ((System.currentTimeMillis() - startTime) / DAY_MILLIS);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Checked now and every hour; the first check that reaches the threshold shows the dialog.
        Observable.interval(0, 1, TimeUnit.HOURS, AndroidSchedulers.mainThread())
                .filter(tick -> getIdleDays() >= RESTART_DAYS)
                .take(1)
                .as(getView().<Long>createBinding(Lifecycle.Event.ON_DESTROY))
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        getView().showRestartDialog();
                    }
                });
    }
}
