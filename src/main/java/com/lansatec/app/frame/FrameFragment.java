/*
 * Abstract base fragment built like FrameActivity: onAttach injects dependencies and binds
 * presenters, and onViewCreated adds each bound presenter as an observer of the fragment's own
 * lifecycle, not its view lifecycle. As a FrameView it shows toasts, hands out AutoDispose
 * converters tied to the fragment and removes itself from its parent manager on dismiss.
 */
package com.lansatec.app.frame;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.AutoDispose;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.AndroidInjector;

import app.ui.frame.FrameView;

import dagger.android.support.AndroidSupportInjection;

import util.PresenterBinder;

public abstract class FrameFragment extends Fragment implements HasAndroidInjector, FrameView {

    public DispatchingAndroidInjector androidInjector;

    @Override
    public void onAttach(Context context) {
        try {
            // A failure is only printed, as in FrameActivity, so androidInjector may stay null.
            AndroidSupportInjection.inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(context);
        PresenterBinder.bindFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again whenever the view is recreated, e.g. after a back-stack return,
        // but a lifecycle ignores an observer it already holds, so nothing is registered twice.
        final List<BasePresenter> presenters = PresenterBinder.getPresenters(this);
        for (BasePresenter presenter : presenters) {
            getLifecycle().addObserver(presenter);
        }
    }

    @Override
    public void showMessage(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // requireContext throws once the fragment is detached; unlike the activity's version
            // this is not moved to the main thread.
            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public AndroidInjector androidInjector() {
        return androidInjector;
    }

    @Override
    public <T> AutoDisposeConverter<T> createBinding(Lifecycle.Event event) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, event));
    }

    @Override
    public <T> AutoDisposeConverter<T> createLoader() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    @Override
    public void dismissDialog() {
        // The removal is committed asynchronously, and commit throws if the manager's state has
        // already been saved.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
