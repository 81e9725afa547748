/*
 * Static setters that MemberRepositoryProvider.get uses to fill the api, HTTP client and context
 * fields of an already constructed MemberRepository, storing each argument as given.
 */
package app.core;

import android.content.Context;

import okhttp3.OkHttpClient;

import app.api.MemberApi;

/*
 * 文件/类: MemberRepositoryInjector.java
 * 功能说明: 会员仓库注入器
 */
public abstract class MemberRepositoryInjector {

    public static void injectApi(MemberRepository memberRepository,
                                 MemberApi api) {
        memberRepository.api = api;
    }

    public static void injectHttpClient(MemberRepository memberRepository,
                                         OkHttpClient okHttpClient) {
        memberRepository.httpClient = okHttpClient;
    }

    /**
     * Sets only the context field; prefs were already opened from the constructor's context.
     */
    public static void injectContext(MemberRepository memberRepository,
                                     Context context) {
        memberRepository.context = context;
    }
}
