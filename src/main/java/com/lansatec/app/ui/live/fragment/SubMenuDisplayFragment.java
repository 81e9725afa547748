/*
 * Sub-menu fragment with its own fixed title; newInstance only calls the no-argument constructor.
 */
package com.lansatec.app.ui.live.fragment;

public class SubMenuDisplayFragment extends BaseSubMenuFragment {

    public SubMenuDisplayFragment() {
        super("显示设置");
    }

    public static SubMenuDisplayFragment newInstance() {
        return new SubMenuDisplayFragment();
    }
}
