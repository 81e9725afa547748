package data.api;

/**
 * Service of the main Retrofit; nothing calls it yet.
 */
public interface MainApi {
}
