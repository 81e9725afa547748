/*
 * Builds the app's shared infrastructure from one Application: the database, Gson and Jackson
 * mappers, the OkHttp client, four Retrofit instances, a single-thread executor, the HTTP disk
 * cache and three server URLs read from preferences. Nothing is cached here; every provide call
 * builds or fetches anew when a factory's get() calls it. The HTTP pieces chain through
 * parameters: the cache and interceptor go into provideOkHttpClient, and the Retrofit methods take
 * that client.
 */
package app.inject.provider;

import android.app.Application;

import app.common.BooleanTypeAdapter;
import util.Logger;
import app.common.RetrofitConverter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lansatec.app.data.dao.AppDatabase;

import okhttp3.logging.HttpLoggingInterceptor;
import data.interceptor.NetworkInterceptor;
import data.interceptor.RequestInterceptor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class AppModule {

    /**
     * Set once by the constructor; the database, cache directory and URL preferences are all
     * reached through it, so a null Application fails on the first of those calls.
     */
    public Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public AppDatabase provideAppDatabase() {
        return AppDatabase.getInstance(application);
    }

    public Application provideApplication() {
        return application;
    }

    public Gson provideGson() {
        // Gson treats boolean.class and Boolean.class as separate types, so the adapter is
        // registered for both; each call makes a new adapter and a new Gson.
        return new GsonBuilder().registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter()).create();
    }

    public HttpLoggingInterceptor provideImageLoader() {
        // Each call returns a new interceptor that sends its lines to logOkHttp; no level is set
        // here, so it keeps the library default.
        return new HttpLoggingInterceptor(AppModule::logOkHttp);
    }

    public static void logOkHttp(String msg) {
        Logger.log(Logger.tag("OkHttpClient"), msg);
    }

    public ObjectMapper provideObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        // With this off, JSON fields that have no matching property are skipped instead of failing
        // deserialization.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper;
    }

    public OkHttpClient provideOkHttpClient(Cache httpCache,
                                            HttpLoggingInterceptor loggingInterceptor,
                                            RequestInterceptor requestInterceptor, NetworkInterceptor networkInterceptor) {
        // Application interceptors run in the order added, so requestInterceptor sees a request
        // before loggingInterceptor. networkInterceptor is skipped for responses served from the
        // cache.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        builder.cache(httpCache);
        builder.addInterceptor(requestInterceptor);
        builder.addNetworkInterceptor(networkInterceptor);
        builder.addInterceptor(loggingInterceptor);

        return builder.build();
    }

    public Retrofit provideMainRetrofit(OkHttpClient httpClient, RetrofitConverter factory) {
        // The host is fixed here, while provideRetrofitA, B and C take it as a parameter;
        // otherwise all four build the same way, and each call makes a new Retrofit.
        return new Retrofit.Builder()
                .baseUrl("https://service.example")
                .addConverterFactory(factory.factory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public Retrofit provideRetrofitA(OkHttpClient httpClient,
                                     RetrofitConverter factory,
                                     String baseUrl) {
        // Retrofit.Builder.baseUrl throws IllegalArgumentException for a string that does not
        // parse as an HTTP URL, so a malformed value fails at build time rather than per request.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(factory.factory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public Retrofit provideRetrofitB(OkHttpClient httpClient,
                                     RetrofitConverter factory,
                                     String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(factory.factory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public Retrofit provideRetrofitC(OkHttpClient httpClient,
                                     RetrofitConverter factory,
                                     String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(factory.factory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public ExecutorService provideExecutor() {
        // Tasks run one at a time in submission order; each call creates a separate executor with
        // its own thread.
        return Executors.newSingleThreadExecutor();
    }

    public Cache provideHttpCache() {
        // 10 * 1024 * 1024 is 10,485,760 bytes in the app's cache directory; OkHttp allows only
        // one open Cache per directory, and each call opens a new one, so only one result should
        // be in use at once.
        return new Cache(application.getCacheDir(), 10 * 1024 * 1024);
    }

    public String provideOs1Url() {
        // Reads key os1 from the private oss_server preferences and falls back to the built-in
        // default only when the key is absent; os2 and os3 below work the same way and share one
        // default.
        return application.getSharedPreferences("oss_server", Application.MODE_PRIVATE).getString("os1", "http://settings.example");
    }

    public String provideOs2Url() {
        return application.getSharedPreferences("oss_server", Application.MODE_PRIVATE).getString("os2", "http://127.0.0.1");
    }

    public String provideOs3Url() {
        return application.getSharedPreferences("oss_server", Application.MODE_PRIVATE).getString("os3", "http://127.0.0.1");
    }
}
