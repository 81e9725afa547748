/*
 * Sub-menu fragment with a constant title; newInstance only calls the no-argument constructor.
 */
package com.lansatec.app.ui.live.fragment;

public class SubMenuSystemFragment extends BaseSubMenuFragment {

    public SubMenuSystemFragment() {
        super("系统设置");
    }

    public static SubMenuSystemFragment newInstance() {
        return new SubMenuSystemFragment();
    }
}
