package app.ui.frame;

import com.lansatec.app.frame.FrameFragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Static setter for FrameFragment.navigation; it overwrites any earlier value without a null
 * check.
 */
public abstract class FrameFragmentBinder {

    public static void injectRouter(FrameFragment target, DispatchingAndroidInjector router) {
        target.navigation = router;
    }
}
