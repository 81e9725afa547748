/*
 * Turns a Retrofit into API proxies via Retrofit.create; the three ServerApi methods are identical
 * and differ only in the Retrofit they receive, which fixes the base URL each proxy calls.
 */
package app.inject.provider;

import data.api.MainApi;
import data.api.ServerApi;

import retrofit2.Retrofit;

public class RetrofitServiceModule {

    public MainApi provideFirstService(Retrofit retrofit) {
        return retrofit.create(MainApi.class);
    }

    public ServerApi provideSecondService(Retrofit retrofit) {
        return retrofit.create(ServerApi.class);
    }

    public ServerApi provideThirdService(Retrofit retrofit) {
        return retrofit.create(ServerApi.class);
    }

    public ServerApi provideFourthService(Retrofit retrofit) {
        return retrofit.create(ServerApi.class);
    }
}
