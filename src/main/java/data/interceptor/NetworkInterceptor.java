/*
 * Rewrites the headers of each response on its way back from the network, before OkHttp's cache
 * sees it.
 */
package data.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Makes every network response cacheable (but stale at once, so online requests still reach the
 * server), so the offline path has something to serve.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // proceed runs the rest of the chain; the headers are changed on a response rebuilt from
        // it.
        return chain.proceed(chain.request()).newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build();
    }
}
