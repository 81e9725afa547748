/*
 * Sub-menu fragment whose title is fixed; newInstance only calls the no-argument constructor.
 */
package com.lansatec.app.ui.live.fragment;

public class SubMenuPlayerFragment extends BaseSubMenuFragment {

    public SubMenuPlayerFragment() {
        super("播放设置");
    }

    public static SubMenuPlayerFragment newInstance() {
        return new SubMenuPlayerFragment();
    }
}
