package app.ui.frame;

import androidx.core.view.LayoutInflaterFactory;

import com.lansatec.app.frame.FrameActivity;

import dagger.android.DispatchingAndroidInjector;

import app.core.manager.ActivityHelper;
import app.core.manager.FileManager;

/**
 * Static setters for FrameActivity fields. Each call overwrites its field with no null check, and
 * the field set is the one named on the left.
 */
public abstract class FrameActivityBinder {

    public static void injectPresenter(FrameActivity target, LayoutInflaterFactory owner) {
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
