/*
 * Keeps the member's login state and runs the member flows: QR-code login, membership lookup and
 * payment orders. State lives in memory (vip flag, token, pending order, scene id) and in the
 * token, phone and user_type entries of the mx_member preferences. requestLoginQrCode creates a
 * scene id and fetches a QR image for it. loadMember then polls the login result for that same
 * scene id until data arrives, and stores the phone and token. getPaymentOrder, queryPaymentOrder
 * and loginPolling send that token.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lansatec.app.model.entity.ApiResult;
import com.lansatec.app.model.entity.LoginInfoModel;
import com.lansatec.app.model.entity.MemberModel;
import com.lansatec.app.model.entity.MemberTypeModel;
import com.lansatec.app.model.entity.PaymentOrderModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.api.MemberApi;

import app.common.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.util.ApiException;

/*
 * 文件/类: MemberRepository.java
 * 功能说明: 会员仓储
 */
public class MemberRepository {

    /**
     * api, httpClient and context are set by MemberRepositoryInjector after construction; the
     * constructor's context is used only to open prefs.
     */
    public MemberApi api;
    public OkHttpClient httpClient;
    public Context context;
    public PaymentOrderModel pendingOrder;
    public boolean vip = false;
    public String sceneId = null;
    public String token;
    public final SharedPreferences prefs;

    public MemberRepository(Context context) {
        this.prefs = context.getSharedPreferences("mx_member", Context.MODE_PRIVATE);
    }

    public boolean isVip() {
        return vip;
    }

    public void logout() {
        token = null;
        prefs.edit().clear().apply();
    }

    /**
     * Checks memory first, then the stored value; while the in-memory token is null or empty,
     * every call rereads preferences.
     */
    public String getToken() {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        token = prefs.getString("token", null);
        return token;
    }

    public String getPhone() {
        return prefs.getString("phone", null);
    }

    /**
     * The first successful order is kept in pendingOrder and returned from then on; logout does
     * not clear it.
     */
    public Single<PaymentOrderModel> getPaymentOrder() {
        if (pendingOrder != null) {
            return Single.just(pendingOrder);
        }
        return api.createPaymentOrder(getToken())
                .compose(RxUtils.handleResult())
                .doAfterSuccess(this::setPendingOrder);
    }

    /**
     * Fails with ApiException when no phone is stored, as before loadMember succeeds or after
     * logout.
     */
    public Single<String> getPayPageUrl() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            return Single.error(new ApiException("未登陆"));
        }
        return Single.just(String.format(
                Locale.getDefault(),
                "%s/mqr/pay?phoneNum=%s&oemid=%s",
                "https://member.example",
                phone,
                "150013"
        ));
    }

    /**
     * First tick after 15 seconds, then every 120. Ticks without a token are dropped, each
     * remaining tick queries the order, and an error from any query ends the stream.
     */
    public Observable<LoginInfoModel> loginPolling() {
        final int INITIAL_DELAY_SECONDS = 15;
        final int POLL_PERIOD_SECONDS = 120;
        return Observable.interval(INITIAL_DELAY_SECONDS, POLL_PERIOD_SECONDS, TimeUnit.SECONDS)
                .observeOn(RxUtils.io())
                .filter(this::hasToken)
                .flatMap(this::queryPayOrder)
                .compose(RxUtils.applyStreamSchedulers());
    }

    private boolean hasToken(Long time) {
        return !TextUtils.isEmpty(getToken());
    }

    public Single<byte[]> requestLoginQrCode() {
        return api.getAccessToken()
                .compose(RxUtils.handleResult())
                .observeOn(RxUtils.io())
                .flatMap(this::fetchLoginQrCode)
                .compose(RxUtils.applySchedulers());
    }

    /**
     * Polls every 5 seconds from time zero; ticks pass only while a scene id is set, so
     * clearSceneId pauses polling. takeUntil stops after the first result with status 0 and data,
     * the filter drops earlier results, and firstOrError emits that result's data.
     */
    public Single<MemberModel> loadMember() {
        final int POLL_INTERVAL_SECONDS = 5;
        return Observable.interval(0, POLL_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .observeOn(RxUtils.io())
                .filter(this::hasSceneId)
                .flatMap(this::pollLoginStatus)
                .takeUntil(MemberRepository::isSuccessful)
                .filter(MemberRepository::isSuccess)
                .map(ApiResult::getData)
                .firstOrError()
                .compose(RxUtils.applySchedulers())
                .doOnSuccess(this::savePhone)
                .doOnSuccess(this::saveMember);
    }

    public void clearSceneId() {
        this.sceneId = null;
    }

    private boolean hasSceneId(Long time) {
        return !TextUtils.isEmpty(sceneId);
    }

    private ObservableSource<ApiResult<MemberModel>> pollLoginStatus(Long time) {
        return api.queryLoginResult(getSceneId())
                .toObservable();
    }

    private void savePhone(MemberModel member) {
        prefs.edit()
                .putString("phone", member.getPhoneNum())
                .apply();
    }

    /**
     * vip is reset here and only loadMemberTypes sets it again.
     */
    private void saveMember(MemberModel member) {
        vip = false;
        token = member.getToken();
        prefs.edit()
                .putString("token", token)
                .apply();
    }

    public Single<MemberTypeModel> loadMemberTypes() {
        return api.getMemberType("150013")
                .compose(RxUtils.handleResult())
                .doAfterSuccess(this::saveMemberType);
    }

    /**
     * user_type is always saved; vip and token change only for type 0 with a non-empty token,
     * otherwise earlier values remain.
     */
    private void saveMemberType(MemberTypeModel memberType) {
        prefs.edit()
                .putInt("user_type", memberType.getType())
                .apply();
        if (memberType.getType() == 0) {
            if (TextUtils.isEmpty(memberType.getToken())) {
                return;
            }
            vip = true;
            token = memberType.getToken();
        }
    }

    private void setPendingOrder(PaymentOrderModel order) {
        this.pendingOrder = order;
    }

    public Single<LoginInfoModel> queryPaymentOrder() {
        return api.queryOrder(getToken())
                .compose(RxUtils.handleResult());
    }

    private ObservableSource<LoginInfoModel> queryPayOrder(Long time) {
        return api.queryOrder(getToken())
                .compose(RxUtils.handleResult())
                .toObservable();
    }

    /**
     * Creates an id from eight UUID characters plus the time as HHmmss, e.g. 1a2b3c4d142530, kept
     * until clearSceneId so the QR code and the polling share it.
     */
    public final String getSceneId() {
        if (TextUtils.isEmpty(sceneId)) {
            sceneId = UUID.randomUUID().toString().substring(0, 8)
                    + new SimpleDateFormat("HHmmss").format(new Date());
        }
        return sceneId;
    }

    /**
     * The HTTP call runs synchronously, on the io scheduler that requestLoginQrCode switches to
     * first. The scene sent is uuid=<scene id>:oemid=150013, and any exception becomes an
     * ApiException.
     */
    private SingleSource<byte[]> fetchLoginQrCode(String accessToken) {
        try {
            String url = String.format("https://api.weixin.qq.com/wxa/getwxacodeunlimit?access_token=%s", accessToken);
            MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
            JSONObject jsonObject = new JSONObject();
            String scene = String.format(Locale.getDefault(), "uuid=%s:oemid=%s", getSceneId(), "150013");
            jsonObject.put("scene", scene);
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(mediaType, String.valueOf(jsonObject)))
                    .build();
            return Single.just(httpClient.newCall(request)
                    .execute()
                    .body()
                    .bytes());
        } catch (Exception ex) {
            return Single.error(new ApiException("获取登录二维码失败"));
        }
    }

    public static boolean isSuccess(ApiResult result) {
        return result.getStatus() == 0 && result.getData() != null;
    }

    public static boolean isSuccessful(ApiResult result) {
        return result.getStatus() == 0 && result.getData() != null;
    }
}
