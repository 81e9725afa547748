package app.ui.frame;

import com.lansatec.app.frame.FrameFragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Static setter for FrameFragment.androidInjector; it overwrites any earlier value without a null
 * check.
 */
public abstract class FrameFragmentBinder {

    public static void injectAndroidInjector(FrameFragment target, DispatchingAndroidInjector androidInjector) {
        target.androidInjector = androidInjector;
    }
}
