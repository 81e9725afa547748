/*
 * Keeps one service object per class key in a concurrent map, so the host can register
 * implementations and any thread can look them up by type.
 */
package app.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services that the host registers for the app.
 */
public class ServiceLocator {

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    /**
     * Null when the host registered none.
     */
    public <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
