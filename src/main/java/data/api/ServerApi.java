/*
 * Fetches configs/{name}.json as one untyped JsonElement, emitted once by a Retrofit Single.
 */
package data.api;

import com.google.gson.JsonElement;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ServerApi {

    @GET("configs/{name}.json")
    Single<JsonElement> getConfig(@Path("name") String name);
}
