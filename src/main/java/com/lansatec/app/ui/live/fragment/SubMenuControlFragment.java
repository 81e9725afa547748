/*
 * Sub-menu fragment with a fixed title; newInstance only calls the no-argument constructor.
 */
package com.lansatec.app.ui.live.fragment;

public class SubMenuControlFragment extends BaseSubMenuFragment {

    public SubMenuControlFragment() {
        super("操作设置");
    }

    public static SubMenuControlFragment newInstance() {
        return new SubMenuControlFragment();
    }
}
