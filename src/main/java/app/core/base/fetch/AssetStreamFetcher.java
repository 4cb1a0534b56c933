/*
 * Glide fetcher that maps an asset URL to an asset path, reads that asset through
 * AssetStore.readDecryptedLocal into a byte array, and hands Glide a ByteArrayInputStream over it.
 * The whole image is held in memory, and any failure along the way is reported through
 * onLoadFailed.
 */
package app.core.base.fetch;

import androidx.annotation.NonNull;

import app.data.AssetStore;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.model.base.BaseApp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Reads an image bundled in assets ("file:///android_asset/<path>") for DecodeGlideModule. The
 * bundled images are stored like the bundled packs, so the bytes go through the local assets key.
 */
public class AssetStreamFetcher implements DataFetcher<InputStream> {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final String url;
    private InputStream stream;

    public AssetStreamFetcher(String url) {
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            String path = url.replace(ASSET_PREFIX, "");
            byte[] data = AssetStore.getInstance().readDecryptedLocal(BaseApp.app().getAssets().open(path));
            stream = new ByteArrayInputStream(data);
            callback.onDataReady(stream);
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) stream.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Nothing to stop: loadData finishes its work in one synchronous call.
     */
    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // LOCAL tells Glide the data came from the device.
        return DataSource.LOCAL;
    }
}
