/*
 * Opens SharedPreferences files away from the calling thread. load wraps the lookup in a
 * FutureTask and hands it to the executor, and the caller reads the preferences from the returned
 * Future. The executor has a single thread, so loads run one at a time in the order they were
 * requested.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class PreferencesLoader {

    public final Executor executor;

    public PreferencesLoader() {
        executor = Executors.newSingleThreadExecutor();
    }


    /**
     * Returns at once. Calling get on the Future blocks until the preferences file is open.
     */
    public Future<SharedPreferences> load(Context context, String preferencesName) {
        PreferencesCallable callable = new PreferencesCallable(context, preferencesName);
        FutureTask<SharedPreferences> task = new FutureTask<>(callable);
        executor.execute(task);
        return task;
    }

    public static class PreferencesCallable implements Callable<SharedPreferences> {

        public final Context context;
        public final String name;

        public PreferencesCallable(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        @Override
        public SharedPreferences call() {
            // Private mode limits the file to this app.
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }
}
