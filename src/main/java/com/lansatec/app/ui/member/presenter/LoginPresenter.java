package com.lansatec.app.ui.member.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.LoginInfoModel;
import com.lansatec.app.model.entity.MemberModel;

import java.util.concurrent.TimeUnit;

import app.core.MemberRepository;

import mvp.LoginView;

import observer.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * 登录页面Presenter
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    //region Member
    // class members

    public MemberRepository repository;

    /** 当前登录检测状态 */
    public boolean loading = false;

    //endregion


    //region Data

    public final void checkLogin() {
        // Only one login check runs at a time; loadQrCode calls this after every new code, and
        // calls made while loading is true return here. loading clears once the check ends,
        // fails or is disposed at ON_STOP, so a later code is checked again.
        if (loading) {
            return;
        }
        loading = true;

        repository.loadMember()
                .flatMap(this::fetchLoginInfo)
                .doFinally(() -> loading = false)
                .as(getView().createBinding(Lifecycle.Event.ON_STOP))
                .subscribe(new BaseObserver<LoginInfoModel>() {

                    @Override
                    public void onNext(LoginInfoModel value) {
                        super.onNext(value);
                        // Any billStatus other than 1 opens the payment screen; the dialog is
                        // dismissed in both cases.
                        if (value.getBillStatus() != 1) {
                            getView().showPayment();
                        }
                        getView().dismissDialog();
                    }
                });
    }

    private Single<LoginInfoModel> fetchLoginInfo(MemberModel model) {
        return repository.queryPaymentOrder();
    }

    //endregion


    //region Presenter
    // base methods

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // 读取二维码参数
        loadQrCode();
    }

    //endregion


    //region Publics

    /** 启动二维码超时计时 */
    public void startExpiryTimer() {
        // A login code lasts 300 seconds; the timer is bound to the view until ON_STOP.
        Observable.timer(300, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(getView().createBinding(Lifecycle.Event.ON_STOP))
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        super.onNext(value);
                        getView().showRefresh();

                        // Once the code expires, the stored scene id is cleared after the refresh
                        // prompt is shown.
                        repository.clearSceneId();
                    }
                });
    }

    /** 读取登录二维码 */
    public void loadQrCode() {
        // Each successful load shows the code, starts a new 300-second expiry timer and then
        // starts a login check, in that order.
        repository.requestLoginQrCode()
                .as(getView().createLoader())
                .subscribe(new BaseObserver<byte[]>() {
                    @Override
                    public void onNext(byte[] value) {
                        super.onNext(value);

                        // 显示二维码
                        getView().showQrCode(value);

                        // 启动超时计时
                        startExpiryTimer();

                        // 检测登录结果
                        checkLogin();
                    }
                });
    }

    //endregion

}
