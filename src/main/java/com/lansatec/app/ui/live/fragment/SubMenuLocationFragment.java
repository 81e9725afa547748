/*
 * Sub-menu fragment with a fixed title string; newInstance only calls the no-argument constructor.
 */
package com.lansatec.app.ui.live.fragment;

public class SubMenuLocationFragment extends BaseSubMenuFragment {

    public SubMenuLocationFragment() {
        super("地区设置");
    }

    public static SubMenuLocationFragment newInstance() {
        return new SubMenuLocationFragment();
    }
}
