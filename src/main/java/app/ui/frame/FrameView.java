/*
 * Screen contract: show a message, close a dialog, and build AutoDispose converters, one of them
 * bound to a given Lifecycle.Event.
 */
package app.ui.frame;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDisposeConverter;

public interface FrameView extends LifecycleOwner {

    void showMessage(CharSequence message);

    void dismissDialog();

    <T> AutoDisposeConverter<T> createLoader();

    <T> AutoDisposeConverter<T> createBinding(Lifecycle.Event source);

}
