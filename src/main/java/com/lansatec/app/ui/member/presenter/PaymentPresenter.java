/*
 * Runs the payment screen's flow: onCreate fetches the pay page URL, hands it to the view and
 * starts a 300 second expiry timer. onStart polls the payment order every 5 seconds until
 * billStatus is 1 and then thanks the user. The timer and the polling share canPay: expiry sets it
 * false so polls stop and the view shows refresh, and restartPayment sets it true and starts a new
 * timer.
 */
package com.lansatec.app.ui.member.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.LoginInfoModel;

import java.util.concurrent.TimeUnit;

import app.core.MemberRepository;

import mvp.PaymentView;

import io.reactivex.schedulers.Schedulers;

import observer.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import org.reactivestreams.Publisher;

/**
 * 支付页面Presenter
 */
public class PaymentPresenter extends BasePresenter<PaymentView> {

    //region Member
    // class members

    public MemberRepository repository;

    /** 当前允许支付状态 */
    public boolean canPay = true;

    //endregion


    //region Data

    private Publisher<LoginInfoModel> fetchPaymentOrder(Long tick) {
        // The tick value is ignored; each poll issues one queryPaymentOrder request.
        return repository.queryPaymentOrder().toFlowable();
    }

    /**
     * Read on every tick, so a change to canPay takes effect on the next poll, at most 5 seconds
     * later.
     */
    private boolean isPaymentOpen(Long tick) {
        return canPay;
    }

    /**
     * Status 1 means paid; used to keep only the paid result.
     */
    public static boolean isPaymentDone(LoginInfoModel order) {
        return order.getBillStatus() == 1;
    }

    /**
     * Same test, used by takeUntil so the first paid order ends polling.
     */
    public static boolean isPaid(LoginInfoModel order) {
        return order.getBillStatus() == 1;
    }

    //endregion


    //region Presenter

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);

        // 读取二维码的URL
        repository.getPayPageUrl()
                .as(getView().createLoader())
                .subscribe(new BaseObserver<String>() {

                    // Errors go only to the base observer; no retry, and no QR code or timer is
                    // started.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String value) {
                        super.onNext(value);
                        // 显示二维码
                        getView().showQrCode(value);

                        // 二维码倒计时
                        startExpiryTimer();
                    }
                });
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Polls the order every 5 seconds, starting at 0, on the io scheduler. Ticks are dropped
        // while canPay is false. The stream completes after the first result with billStatus 1,
        // and only that result reaches onNext. It stays bound until ON_STOP, so each start polls
        // once.
        super.onStart(owner);

        // 定时读取是否支付完成
        Flowable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .filter(this::isPaymentOpen)
                .flatMap(this::fetchPaymentOrder)
                .takeUntil(PaymentPresenter::isPaid)
                .filter(PaymentPresenter::isPaymentDone)
                .toObservable()
                .as(getView().createBinding(Lifecycle.Event.ON_STOP))
                .subscribe(new BaseObserver<LoginInfoModel>() {
                    @Override
                    public void onNext(LoginInfoModel value) {
                        super.onNext(value);
                        if (value.getBillStatus() == 1) {
                            getView().showMessage("感谢您的捐赠。");
                            getView().dismissDialog();
                        }
                    }
                });
    }

    //endregion


    //region Publics

    /** 启动二维码超时计时 */
    public void startExpiryTimer() {
        // 5 * 60 is 300 seconds. Each call subscribes a separate timer on the main thread that
        // ends at ON_STOP; on firing it shows refresh and sets canPay false so poll ticks are
        // dropped.
        Observable.timer(5 * 60, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(getView().createBinding(Lifecycle.Event.ON_STOP))
                .subscribe(new BaseObserver<Long>() {

                    @Override
                    public void onNext(Long value) {
                        super.onNext(value);
                        getView().showRefresh();
                        canPay = false;
                    }
                });
    }

    /** 重新开始支付检测 */
    public void restartPayment() {
        // Set before the timer so polling resumes on the next tick; the shown QR code is reused.
        canPay = true;
        startExpiryTimer();
    }

    //endregion
}
