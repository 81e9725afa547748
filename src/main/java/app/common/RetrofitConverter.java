/*
 * Builds Retrofit's JSON converter factory from the Gson it is given, so every Retrofit built with
 * it parses bodies the same way.
 */
package app.common;

import com.google.gson.Gson;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofits' JSON converter, over the app's Gson.
 */
public class RetrofitConverter {

    private final Gson gson;

    public RetrofitConverter(Gson gson) {
        this.gson = gson;
    }

    public Converter.Factory factory() {
        return GsonConverterFactory.create(gson);
    }
}
