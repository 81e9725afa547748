/*
 * When created, the presenter reads the help_entries string array from resources and passes it to
 * its view as a fixed-size list for display.
 */
package com.lansatec.app.ui.live.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.lansatec.app.frame.BasePresenter;

import java.util.Arrays;

import contract.HelpView;
import lansatec.com.R;

public class HelpPresenter extends BasePresenter<HelpView> {

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        getView().showList(Arrays.asList(context.getResources().getStringArray(R.array.help_entries)));
    }
}
