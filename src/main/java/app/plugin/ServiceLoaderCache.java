/*
 * Process-wide cache of java.util.ServiceLoader objects, one per service interface, so callers can
 * iterate every provider and not just the first. getInstance lazily creates the single instance.
 * getService builds a loader on the first request while holding the loaders lock and returns that
 * same loader afterwards. clearCache drops all loaders, so later calls build fresh ones.
 */
package app.plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class ServiceLoaderCache {

    public static ServiceLoaderCache instance;

    public final Map<Class<?>, ServiceLoader<Object>> loaders = new HashMap<>();

    public static ServiceLoaderCache getInstance() {
        if (instance == null) {
            synchronized (ServiceLoaderCache.class) {
                if (instance == null) {
                    instance = new ServiceLoaderCache();
                }
            }
        }
        return instance;
    }

    /**
     * @param service the service class
     * @param <T>     service 对应的泛型
     */
    public <T> ServiceLoader<T> getService(Class<T> service) {
        try {
            synchronized (loaders) {
                // The value goes through ServiceLoader<?> because the map stores
                // ServiceLoader<Object>, which cannot be cast straight to ServiceLoader<T>.
                ServiceLoader<T> load = (ServiceLoader<T>) (ServiceLoader<?>) loaders.get(service);
                if (load == null) {
                    // Building a loader does not create providers; ServiceLoader instantiates them
                    // lazily during iteration and keeps them, so iterating the cached loader again
                    // reuses the same instances.
                    load = ServiceLoader.load(service);
                    if (load == null) {
                        throw new IllegalArgumentException(service.getName() + " miss  class");
                    }
                    loaders.put(service, (ServiceLoader<Object>) (ServiceLoader<?>) load);
                }
                return load;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public void clearCache() {
        loaders.clear();
    }

}
