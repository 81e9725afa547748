package com.lansatec.app.ui.member;

import static com.lansatec.app.TestSupport.app;
import static com.lansatec.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansatec.app.TestSupport;
import com.lansatec.app.model.entity.ApiResult;
import com.lansatec.app.model.entity.LoginInfoModel;
import com.lansatec.app.model.entity.MemberTypeModel;
import com.lansatec.app.model.entity.PaymentOrderModel;
import com.lansatec.app.ui.main.ExitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.api.MemberApi;
import app.core.MemberRepository;
import app.util.ApiException;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** Polling intervals tick only when the test advances this clock; io work runs in place. */
    private final TestScheduler clock = new TestScheduler();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        backend = TestSupport.startBackend(folder.getRoot());
    }

    @After
    public void tearDown() {
        backend.stop();
        RxJavaPlugins.reset();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void signInByCodeThenPay() {
        MemberRepository repository = app().component.memberRepository;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.createIntent(app())).setup();
        LoginActivity login = controller.get();
        waitFor(() -> login.binding.qrImage.getDrawable() != null);
        View refresh = login.binding.refreshView;
        clock.triggerActions();
        assertFalse(login.isFinishing());

        // not scanned yet; the code expires after 300 s, a key press, then a click, loads a new one
        idle(300);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertNull(repository.sceneId);
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        waitFor(() -> refresh.getVisibility() == View.INVISIBLE);
        idle(300);
        // sent to the background and back: the stop ended the check, so the new code starts one
        controller.pause().stop().start().resume();
        refresh.performClick();
        waitFor(() -> refresh.getVisibility() == View.INVISIBLE);

        String token = backend.scan(repository.sceneId, "13800000000");
        assertEquals(repository.sceneId, backend.lastScene());
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<PaymentActivity> paying = Robolectric.buildActivity(PaymentActivity.class, next).setup();
        PaymentActivity payment = paying.get();
        waitFor(() -> payment.binding.qrImage.getDrawable() != null);
        clock.triggerActions();
        idle(0);
        assertFalse(payment.isFinishing());

        // expired: paying is not seen until the prompt is clicked
        idle(300);
        assertEquals(View.VISIBLE, payment.binding.refreshView.getVisibility());
        paying.pause().stop().start().resume();
        backend.pay(token);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        idle(0);
        assertFalse(payment.isFinishing());
        payment.binding.refreshView.performClick();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        waitFor(payment::isFinishing);
        idle(0);
        assertEquals("感谢您的捐赠。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        payment.onBackPressed();
        assertEquals(ExitActivity.class.getName(),
                shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentWithoutPhoneSaysNotLoggedIn() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        waitFor(() -> "未登陆".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(payment.binding.qrImage.getDrawable());
    }

    @Test
    public void memberCalls() {
        MemberRepository repository = app().component.memberRepository;
        repository.loadMemberTypes().blockingGet();
        assertEquals(1, repository.prefs.getInt("user_type", -1));
        assertFalse(repository.isVip());

        // logged out: polling skips its ticks, the order fails and is not cached
        TestObserver<LoginInfoModel> polling = repository.loginPolling().test();
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        try {
            repository.getPaymentOrder().blockingGet();
            fail();
        } catch (ApiException e) {
            assertEquals("未登陆", e.getMessage());
        }

        String token = backend.scan(repository.getSceneId(), "13800000000");
        repository.loadMember().test();
        clock.triggerActions();
        waitFor(() -> token.equals(repository.getToken()));
        assertEquals("13800000000", repository.getPhone());
        PaymentOrderModel order = repository.getPaymentOrder().blockingGet();
        assertSame(order, repository.getPaymentOrder().blockingGet());
        clock.advanceTimeBy(120, TimeUnit.SECONDS);
        idle(0);
        polling.assertValueCount(1);
        assertEquals(0, polling.values().get(0).getBillStatus());

        repository.logout();
        assertNull(repository.getToken());
        assertNull(repository.getPhone());

        // type 0 turns vip on only with a token (the stand-in always answers type 1)
        String[] answer = {"{\"status\":0,\"data\":{\"type\":0,\"token\":\"\"}}"};
        Type type = TypeToken.getParameterized(ApiResult.class, MemberTypeModel.class).getType();
        repository.api = (MemberApi) Proxy.newProxyInstance(MemberApi.class.getClassLoader(),
                new Class<?>[]{MemberApi.class}, (p, m, a) -> Single.just(new Gson().fromJson(answer[0], type)));
        repository.loadMemberTypes().blockingGet();
        assertEquals(0, repository.prefs.getInt("user_type", -1));
        assertFalse(repository.isVip());
        answer[0] = "{\"status\":0,\"data\":{\"type\":0,\"token\":\"vip\"}}";
        repository.loadMemberTypes().blockingGet();
        assertTrue(repository.isVip());
        assertEquals("vip", repository.getToken());
    }
}
