package app.ui.frame;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * A LifecycleOwner that also hands out Rx lifecycle transformers for its streams.
 */
public interface FrameView extends LifecycleOwner {

    void showMessage(CharSequence message);

    void dismissDialog();

    LifecycleTransformer createLoader();

    /**
     * Returns a transformer keyed to the given lifecycle event.
     */
    LifecycleTransformer createBinding(Lifecycle.Event source);

}
