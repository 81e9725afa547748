/*
 * Shows a login QR code built from bytes supplied by LoginPresenter through the LoginView
 * callbacks: showQrCode draws it and hides the refresh view, showRefresh reveals that view, and
 * showPayment opens PaymentActivity. While the refresh view is shown, a click on it or any key but
 * back requests a new code.
 */
package com.lansatec.app.ui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.ui.frame.LifecycleBinding;

import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.ui.main.ExitActivity;
import com.lansatec.app.ui.member.presenter.LoginPresenter;

import mvp.LoginView;

import com.bumptech.glide.Glide;

import databinding.LoginBinding;

/**
 * 登录界面
 */
public class LoginActivity extends FrameActivity implements LoginView {

    //region Member
    // class members

    /** 布局视图绑定 */
    public LoginBinding binding;

    /** 数据请求和视图绑定 */
    @LifecycleBinding LoginPresenter presenter;

    //endregion


    //region Activity
    // base methods

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Back never finishes this screen; it starts ExitActivity instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(ExitActivity.createIntent(this, true));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every view callback and onKeyDown read binding, so it is set here before the layout is
        // used.
        binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.refreshView.setOnClickListener(this::onRefreshClick);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isShown is false while the code is still valid, so keys then go to super; back is
        // excluded so it still reaches onBackPressed. The refresh view stays visible until
        // showQrCode hides it.
        if (binding.refreshView.isShown() && keyCode != KeyEvent.KEYCODE_BACK) {
            // 重新获取二维码
            presenter.loadQrCode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //endregion


    //region Views

    @Override
    public void showQrCode(byte[] qrCode) {
        binding.refreshView.setVisibility(View.INVISIBLE);
        Glide.with(this).load(qrCode).into(binding.qrImage);
    }

    //endregion


    //region Event Handler

    private void onRefreshClick(View view) {
        presenter.loadQrCode();
    }

    //endregion


    //region Interface

    @Override
    public void showRefresh() {
        binding.refreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayment() {
        startActivity(new Intent(this, PaymentActivity.class));
    }

    //endregion
}
