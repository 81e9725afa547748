/*
 * Base for the settings sub-menu fragments: each subclass passes a fixed title to the constructor,
 * and onCreateView builds a centered, focusable TextView that shows it, with no layout file.
 */
package com.lansatec.app.ui.live.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansatec.app.frame.FrameFragment;

/**
 * A sub-menu shown in the menu's container; it shows its title.
 */
public abstract class BaseSubMenuFragment extends FrameFragment {

    private final String title;

    protected BaseSubMenuFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        // Focusable so key navigation can land on the view.
        view.setFocusable(true);
        return view;
    }
}
