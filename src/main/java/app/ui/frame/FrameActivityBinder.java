package app.ui.frame;

import app.layout.LayoutBinder;

import com.lansatec.app.frame.FrameActivity;

import dagger.android.DispatchingAndroidInjector;

import data.helper.ActivityHelper;
import data.helper.FileManager;

/**
 * Static setters for FrameActivity fields. Each call overwrites its field with no null check, and
 * the field set is the one named on the left.
 */
public abstract class FrameActivityBinder {

    public static void injectPresenter(FrameActivity target, LayoutBinder owner) {
        target.layoutBinder = owner;
    }

    public static void injectRouter(FrameActivity target, DispatchingAndroidInjector router) {
        target.navigation = router;
    }

    public static void injectEventBus(FrameActivity target, ActivityHelper eventBus) {
        target.versionChecker = eventBus;
    }

    public static void injectHandler(FrameActivity target, FileManager application) {
        target.fileHelper = application;
    }
}
