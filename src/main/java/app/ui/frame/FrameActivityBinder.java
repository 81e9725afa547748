/*
 * Static setters that fill a FrameActivity's injected fields one at a time; each overwrites its
 * field, so a value exists only after its call, and none checks for null.
 */
package app.ui.frame;

import androidx.core.view.LayoutInflaterFactory;

import com.lansatec.app.frame.FrameActivity;

import dagger.android.DispatchingAndroidInjector;

import app.core.manager.ActivityHelper;
import app.core.manager.FileManager;

public abstract class FrameActivityBinder {

    public static void injectLayoutInflaterFactory(FrameActivity target, LayoutInflaterFactory layoutInflaterFactory) {
        target.layoutInflaterFactory = layoutInflaterFactory;
    }

    public static void injectAndroidInjector(FrameActivity target, DispatchingAndroidInjector androidInjector) {
        target.androidInjector = androidInjector;
    }

    public static void injectEventBus(FrameActivity target, ActivityHelper eventBus) {
        // The ActivityHelper is stored in the versionChecker field, not in a field named after the
        // parameter.
        target.versionChecker = eventBus;
    }

    public static void injectFileHelper(FrameActivity target, FileManager fileHelper) {
        target.fileHelper = fileHelper;
    }
}
