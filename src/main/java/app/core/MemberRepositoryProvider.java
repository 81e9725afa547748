/*
 * Creates a new MemberRepository on each get call. It builds the repository from contextProvider's
 * Context, which opens its preferences, then injects the api, HTTP client and app context taken
 * from the other providers. The constructor and create only store the providers, so nothing is
 * fetched until get.
 */
package app.core;

import android.content.Context;

import okhttp3.OkHttpClient;

import app.api.MemberApi;

import javax.inject.Provider;

/*
 * 文件/类: MemberRepositoryProvider.java
 * 功能说明: 会员仓库Provider
 */
public final class MemberRepositoryProvider implements Provider {

    /**
     * Its Context only opens the preferences; appContextProvider supplies the context field.
     */
    public final Provider contextProvider;
    public final Provider apiProvider;
    public final Provider httpClientProvider;
    public final Provider appContextProvider;

    public MemberRepositoryProvider(Provider contextProvider,
                                    Provider apiProvider,
                                    Provider httpClientProvider,
                                    Provider appContextProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.httpClientProvider = httpClientProvider;
        this.appContextProvider = appContextProvider;
    }

    public static MemberRepositoryProvider create(Provider contextProvider,
                                                  Provider apiProvider,
                                                  Provider httpClientProvider,
                                                  Provider appContextProvider) {
        return new MemberRepositoryProvider(
                contextProvider,
                apiProvider,
                httpClientProvider,
                appContextProvider
        );
    }

    public static MemberRepository createFromContext(Context context) {
        return new MemberRepository(context);
    }

    /**
     * Each call asks every provider once and returns a fresh repository, so in-memory state such
     * as token or vip is not shared between instances, only the stored preferences.
     */
    @Override
    public MemberRepository get() {
        MemberRepository repository = createFromContext(
                (Context) contextProvider.get()
        );
        MemberRepositoryInjector.injectApi(
                repository,
                (MemberApi) apiProvider.get()
        );
        MemberRepositoryInjector.injectHttpClient(
                repository,
                (OkHttpClient) httpClientProvider.get()
        );
        MemberRepositoryInjector.injectContext(
                repository,
                (Context) appContextProvider.get()
        );
        return repository;
    }
}
