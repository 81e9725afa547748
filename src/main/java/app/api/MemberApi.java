/*
 * Retrofit endpoints of the member service: access token, login result by scene id, member type by
 * oemid, and creating or querying a payment order by token. Each call returns a Single of an
 * ApiResult envelope, which RxUtils.handleResult turns into the data or an error. The two
 * member/order calls share one path and differ only by POST versus GET.
 */
package app.api;

import com.lansatec.app.model.entity.ApiResult;
import com.lansatec.app.model.entity.LoginInfoModel;
import com.lansatec.app.model.entity.MemberModel;
import com.lansatec.app.model.entity.MemberTypeModel;
import com.lansatec.app.model.entity.PaymentOrderModel;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MemberApi {

    @GET("member/accessToken")
    Single<ApiResult<String>> getAccessToken();

    @GET("member/loginResult")
    Single<ApiResult<MemberModel>> queryLoginResult(@Query("sceneId") String sceneId);

    @GET("member/type")
    Single<ApiResult<MemberTypeModel>> getMemberType(@Query("oemid") String oemId);

    @POST("member/order")
    Single<ApiResult<PaymentOrderModel>> createPaymentOrder(@Query("token") String token);

    @GET("member/order")
    Single<ApiResult<LoginInfoModel>> queryOrder(@Query("token") String token);
}
