/*
 * Builds one-element iterators, one holding an Android exception pre-handler and one an Android
 * main-dispatcher factory, with new instances on each call; any failure while constructing them is
 * rethrown as ServiceConfigurationError, the error ServiceLoader iteration raises.
 */
package unnamed;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

// Fixed service lists that stand in for ServiceLoader lookups.
final public class CoroutineServices {
    static public Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{(new AndroidExceptionPreHandler())}).iterator();
        } catch (Throwable e) {
            // The original throwable is kept as the cause, so its stack trace survives the rewrap.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    static public Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
