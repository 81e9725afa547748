/*
 * Shows a payment QR code encoded on the device from the URL PaymentPresenter supplies, and
 * reveals a refresh view when the presenter reports the code expired. A click on that view, or any
 * key but back while it is shown, hides it and calls restartPayment, which re-enables polling and
 * starts a new expiry timer without changing the displayed code.
 */
package com.lansatec.app.ui.member;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.zxing.BarcodeFormat;

import app.ui.frame.LifecycleBinding;

import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.ui.main.ExitActivity;
import com.lansatec.app.ui.member.presenter.PaymentPresenter;

import mvp.PaymentView;

import com.bumptech.glide.Glide;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import databinding.PaymentBinding;

/**
 * 支付界面
 */
public class PaymentActivity extends FrameActivity implements PaymentView {

    //region Member
    // class members

    /** 布局视图绑定 */
    public PaymentBinding binding;

    /** 数据请求和视图绑定 */
    @LifecycleBinding PaymentPresenter presenter;

    //endregion


    //region Activity
    // base methods

    @Override
    public void onBackPressed() {
        // Back starts ExitActivity rather than finishing this screen, as on the login screen.
        startActivity(ExitActivity.createIntent(this, true));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.refreshView.setOnClickListener(this::onRefreshClick);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so keys other than back do nothing else while the
        // refresh view is up.
        if (binding.refreshView.isShown() && keyCode != KeyEvent.KEYCODE_BACK) {
            // 重新获取二维码
            binding.refreshView.setVisibility(View.INVISIBLE);
            presenter.restartPayment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //endregion


    //region Views

    @Override
    public void showQrCode(String payUrl) {
        try {
            final BarcodeEncoder writer = new BarcodeEncoder();
            // Encodes the URL as a 200 by 200 pixel QR bitmap; any encoding failure is rethrown
            // unchecked.
            final Bitmap bitmap = writer.encodeBitmap(payUrl, BarcodeFormat.QR_CODE, 200, 200);
            Glide.with(this).load(bitmap).into(binding.qrImage);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //endregion


    //region Event Handler

    private void onRefreshClick(View view) {
        presenter.restartPayment();
        binding.refreshView.setVisibility(View.INVISIBLE);
    }

    //endregion


    //region Interface

    @Override
    public void showRefresh() {
        binding.refreshView.setVisibility(View.VISIBLE);
    }

    //endregion
}
