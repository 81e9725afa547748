/*
 * Uses reflection over the host's class and every superclass to find fields annotated with
 * LifecycleBinding. bindActivity and bindFragment gather the host's context, application, intent
 * and extras or arguments and push them into every non-null presenter; getPresenters returns only
 * those whose annotation sets callLifecycle. Presenters must be assigned to their fields before
 * binding, since null fields are skipped.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.frame.FrameFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.ui.frame.FrameView;
import app.ui.frame.LifecycleBinding;

/**
 * Reads the fields marked with LifecycleBinding and binds the presenters they hold to their host.
 */
public final class PresenterBinder {

    public static void bindActivity(FrameActivity activity) {
        Intent intent = activity.getIntent();
        // getIntent may be null; the bundle then falls back to null instead of throwing.
        bind(activity, activity, activity.getApplication(), intent, intent != null ? intent.getExtras() : null);
    }

    public static void bindFragment(FrameFragment fragment) {
        Activity activity = fragment.requireActivity();
        // requireActivity and requireContext throw when the fragment is not attached, so this must
        // run after attach; the fragment passes its own arguments but the activity's intent.
        bind(fragment, fragment.requireContext(), activity.getApplication(), activity.getIntent(), fragment.getArguments());
    }

    @SuppressWarnings("unchecked")
    private static void bind(FrameView host, Context context, android.app.Application application, Intent intent, Bundle bundle) {
        // false: every annotated field is bound, whether or not it asks for lifecycle calls.
        for (Field field : bindingFields(host, false)) {
            BasePresenter presenter = read(field, host);
            if (presenter != null) {
                // All five setters run for each presenter, so one presenter held in two fields is
                // simply bound twice with the same values.
                presenter.setView(host);
                presenter.setContext(context);
                presenter.setApplication(application);
                presenter.setIntent(intent);
                presenter.setBundle(bundle);
            }
        }
    }

    /**
     * The bound presenters whose binding asks for lifecycle callbacks.
     */
    public static List<BasePresenter> getPresenters(Object host) {
        // A fresh list per call, in field order: the host class first, then each superclass.
        List<BasePresenter> presenters = new ArrayList<>();
        for (Field field : bindingFields(host, true)) {
            BasePresenter presenter = read(field, host);
            if (presenter != null) {
                presenters.add(presenter);
            }
        }
        return presenters;
    }

    private static List<Field> bindingFields(Object host, boolean lifecycleOnly) {
        List<Field> fields = new ArrayList<>();
        // Walks up to Object, so annotated fields declared in base classes count too.
        for (Class<?> type = host.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                LifecycleBinding binding = field.getAnnotation(LifecycleBinding.class);
                if (binding != null && (!lifecycleOnly || binding.callLifecycle())) {
                    // Lets private fields be read.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static BasePresenter read(Field field, Object host) {
        try {
            // An annotated field whose value is not a BasePresenter throws ClassCastException
            // here.
            return (BasePresenter) field.get(host);
        } catch (IllegalAccessException e) {
            // Rethrown unchecked, as setAccessible has already been called.
            throw new IllegalStateException(e);
        }
    }
}
