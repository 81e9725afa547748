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

import dispose.ScopeConverter;
import dispose.ScopeConverters;

import inject.DispatchingInjector;
import inject.HasInjector;
import inject.Injector;

import app.ui.frame.FrameView;

import supportinject.FragmentInjection;

import util.PresenterBinder;

/**
 * Fragment counterpart of FrameActivity. Injection and presenter binding happen on attach.
 */
public abstract class FrameFragment extends Fragment implements HasInjector, FrameView {

    public DispatchingInjector navigation;

    @Override
    public void onAttach(Context context) {
        try {
            // Failures are swallowed silently, so navigation may stay null.
            FragmentInjection.inject(this);
        } catch (Exception ignored) {
        }
        super.onAttach(context);
        PresenterBinder.bindFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters observe the fragment lifecycle, not the view's. LifecycleRegistry ignores an
        // observer already added, so a recreated view doesn't register them twice.
        final List<BasePresenter> views = PresenterBinder.getPresenters(this);
        for (BasePresenter presenter : views) {
            getLifecycle().addObserver(presenter);
        }
    }

    @Override
    public void showMessage(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // Unlike the activity, this doesn't switch threads, so it must be called on a thread
            // with a Looper.
            Toast.makeText(ʽᵔ(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Injector getNavigation() {
        return navigation;
    }

    @Override
    public ScopeConverter createBinding(Lifecycle.Event event) {
        return ScopeConverters.forScope(AndroidLifecycleScopeProvider.from(this, event));
    }
}
