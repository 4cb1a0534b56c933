/*
 * Process-wide cache that holds one service implementation per interface, found through
 * java.util.ServiceLoader on the first request and reused after that. getInstance creates the
 * single instance lazily. getService and clearCache share the services map, and each lookup runs
 * while holding that map's lock.
 */
package app.plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class ServiceInstanceCache {

    public static ServiceInstanceCache instance;

    public final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceInstanceCache getInstance() {
        if (instance == null) {
            synchronized (ServiceInstanceCache.class) {
                if (instance == null) {
                    instance = new ServiceInstanceCache();
                }
            }
        }
        return instance;
    }

    /**
     * @param service the service class
     * @param <T>     service 对应的泛型
     */
    public <T> T getService(Class<T> service) {
        try {
            synchronized (services) {
                T load = (T) services.get(service);
                if (load == null) {
                    // Only the first provider the loader finds is used. If there is none, next()
                    // throws, the catch turns that into a null result, and nothing is cached, so
                    // the next call tries again.
                    load = ServiceLoader.load(service).iterator().next();
                    if (load == null) {
                        throw new IllegalArgumentException(service.getName() + " miss  class");
                    }
                    services.put(service, load);
                }
                return load;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public void clearCache() {
        services.clear();
    }
}
