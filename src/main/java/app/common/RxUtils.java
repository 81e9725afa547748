package app.common;

import com.lansatec.app.model.entity.ApiResult;

import app.util.ApiException;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx helpers for network calls: unwrapping the server's result envelope and moving work to the IO
 * threads with results delivered on the main thread.
 */
public final class RxUtils {

    /**
     * Status 0 gives the data; any other status fails with an ApiException carrying the message.
     */
    public static <T> SingleTransformer<ApiResult<T>, T> handleResult() {
        // A result with status 0 and null data fails as well, because Single.just does not accept
        // null.
        return upstream -> upstream.flatMap(result -> result.getStatus() == 0
                ? Single.just(result.getData())
                : Single.error(new ApiException(result.getMessage())));
    }

    public static <T> SingleTransformer<T, T> applySchedulers() {
        // The upstream is subscribed on the IO pool, so blocking calls run there, and each
        // emission is then handed to the Android main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same thread switch as applySchedulers, but for Observable streams.
     */
    public static <T> ObservableTransformer<T, T> applyStreamSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
