/*
 * Maps a Throwable to a Chinese user-facing message or to null, printing its stack trace first on
 * every call.
 */
package app.util;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 错误信息处理公共类
 */
public abstract class ErrorMessages {

    /**
     * 转化为user-readable的字符串
     *
     * @param throwable 错误
     * @return [null] 未知错误或 HTTP 错误
     */
    public static String toErrorMessage(Throwable throwable) {
        String message = null;
        // A null throwable fails here with NullPointerException.
        throwable.printStackTrace();
        if (throwable instanceof JsonSyntaxException) {
            message = "数据异常";
        } else if (throwable instanceof HttpException) {
            // HTTP 错误不在此转换
        } else if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException) {
            message = "网络不给力，请检查网络设置";
        } else if (throwable instanceof MessageException){
            // The exception's own message is passed through unchanged and may itself be null.
            message = throwable.getMessage();
        }
        // Null comes back for HTTP errors and for any type not matched above, so callers must
        // supply their own fallback text.
        return message;
    }
}
