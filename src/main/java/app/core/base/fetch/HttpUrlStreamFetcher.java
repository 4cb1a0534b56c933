/*
 * Glide fetcher that opens an HttpURLConnection, follows 3xx responses by hand and returns the
 * body stream of the first 2xx response. The connection and stream sit in fields so that
 * cleanup(), run by Glide when the load ends and also before each redirect, can close and
 * disconnect them; cancel() only sets a volatile flag checked once, after connecting.
 */
package app.core.base.fetch;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * Fetches an image over HTTP for DecodeGlideModule, following up to 5 redirects. Subclasses may
 * override loadWithRedirects to post-process the body; it is called once per load (redirects are
 * followed inside it).
 */
public class HttpUrlStreamFetcher implements DataFetcher<InputStream> {
    private static final int MAXIMUM_REDIRECTS = 5;

    private final String url;
    private final int timeout;
    private HttpURLConnection urlConnection;
    private InputStream stream;
    private volatile boolean isCancelled;

    public HttpUrlStreamFetcher(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            // Starts at redirect count 0 with no previous URL; no headers are added unless an
            // override of loadWithRedirects passes its own map.
            InputStream result = loadWithRedirects(new URL(url), 0, null, Collections.<String, String>emptyMap());
            callback.onDataReady(result);
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    public InputStream loadWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        return fetch(url, redirects, lastUrl, headers);
    }

    private InputStream fetch(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        // The first request runs with 0 and each 3xx adds one, so requests go out with counts 0 to
        // 4 and the call with 5 throws.
        if (redirects >= MAXIMUM_REDIRECTS) {
            throw new HttpException("Too many (> " + MAXIMUM_REDIRECTS + ") redirects!", -1);
        }
        // Only the previous URL is compared, so a self-redirect fails here while a cycle like A to
        // B to A ends at the count limit.
        if (lastUrl != null && url.toExternalForm().equals(lastUrl.toExternalForm())) {
            throw new HttpException("In re-direct loop", -1);
        }
        urlConnection = (HttpURLConnection) url.openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            urlConnection.addRequestProperty(header.getKey(), header.getValue());
        }
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);
        // Off so that every hop passes the count and loop checks above.
        urlConnection.setInstanceFollowRedirects(false);
        urlConnection.connect();
        // After a cancel the load returns null, and loadData passes that to onDataReady.
        if (isCancelled) {
            return null;
        }
        int statusCode = urlConnection.getResponseCode();
        // Integer division groups codes by class, e.g. 204 / 100 = 2.
        if (statusCode / 100 == 2) {
            stream = urlConnection.getInputStream();
            return stream;
        } else if (statusCode / 100 == 3) {
            String location = urlConnection.getHeaderField("Location");
            if (location == null || location.isEmpty()) {
                throw new HttpException("Received empty or null redirect url", statusCode);
            }
            URL redirectUrl = new URL(url, location);
            // Closes the redirect response before the recursive call replaces urlConnection.
            cleanup();
            return fetch(redirectUrl, redirects + 1, url, headers);
        } else {
            throw new HttpException(urlConnection.getResponseMessage(), statusCode);
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) stream.close();
        } catch (IOException ignored) {
        }
        if (urlConnection != null) urlConnection.disconnect();
        urlConnection = null;
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
