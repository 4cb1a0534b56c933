/*
 * Registers with Glide a loader that turns UrlModel requests into image streams. Each UrlModel is
 * routed by its url: one containing android_asset is read through AssetStreamFetcher, and any
 * other is downloaded with HttpUrlStreamFetcher, fully buffered, passed through
 * AssetStore.decryptUrlImage and served from memory. The module is itself the ModelLoaderFactory,
 * so Glide calls build to get a UrlStreamLoader. UrlModel supplies the disk-cache key from its url
 * bytes and defines equality.
 */
package com.app.newziyou.glide;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.AssetStore;
import app.core.base.fetch.AssetStreamFetcher;
import app.core.base.fetch.HttpUrlStreamFetcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Objects;

@GlideModule
public class DecodeGlideModule extends AppGlideModule implements ModelLoaderFactory<DecodeGlideModule.UrlModel, InputStream> {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // append puts this factory after any loaders already registered for UrlModel, so those are
        // tried first.
        registry.append(UrlModel.class, InputStream.class, this);
    }

    /**
     * 不允许清单解析
     * */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide ignore GlideModule entries in the manifest and configure
        // itself from this annotated module alone.
        return false;
    }

    @NonNull
    @Override
    public ModelLoader<UrlModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // The loader keeps no state, so a new instance per call is enough.
        return new UrlStreamLoader();
    }

    @Override
    public void teardown() {
        // 无需释放资源
    }

    /**
     * Serves as both the Glide model and a cache Key.
     */
    public static class UrlModel implements Key {
        public String url;

        public UrlModel(String url) {
            this.url=url;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // A null or empty url adds nothing to the digest, so all such models produce the same
            // key.
            if (!TextUtils.isEmpty(url))
            {messageDigest.update(url.getBytes(StandardCharsets.UTF_8));}
        }

        @Override
        public boolean equals(Object o) {
            if (this==o)
            {return true;}
            if (o==null||UrlModel.class!=o.getClass())
            {return false;}
            UrlModel urlModel=(UrlModel)o;
            // Equal only when the url is non-empty and matches; with a null or empty url only the
            // same instance, caught by the first check, counts as equal.
            return TextUtils.isEmpty(url)?false:url.equals(urlModel.url);
        }

        @Override
        public int hashCode() {
            return Objects.hash(url);
        }
    }


    public static class UrlStreamLoader implements ModelLoader<UrlModel, InputStream> {
        @Nullable
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull UrlModel model, int width, int height, @NonNull Options options) {
            DataFetcher<InputStream> urlFetcher=null;
            // Substring test on the whole url, so android_asset anywhere in it selects the asset
            // path; url must not be null here.
            if (model.url.contains("android_asset")) {
                urlFetcher=new AssetStreamFetcher(model.url);
            } else {
                // 网络图片读取后需先解密
                urlFetcher=new HttpUrlStreamFetcher(model.url,15000) {
                    @Override
                    public InputStream loadWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
                        // A null stream from the superclass is returned as null.
                        InputStream inputStream=super.loadWithRedirects(url,redirects,lastUrl,headers);
                        if (inputStream!=null){
                            // The whole response is read into a byte array because decryptUrlImage
                            // works on bytes, then it is wrapped again so Glide still gets an
                            // InputStream.
                            byte[] data=AssetStore.getInstance().readBytes(inputStream);
                            data=AssetStore.getInstance().decryptUrlImage(data);
                            return new ByteArrayInputStream(data);
                        }
                        return null;
                    }
                };
            }
            // ObjectKey wraps the model itself, so cache matching relies on UrlModel's equals and
            // hashCode.
            return new LoadData<InputStream>(new ObjectKey(model),urlFetcher);
        }

        @Override
        public boolean handles(@NonNull UrlModel model) {
            // Accepts every UrlModel; the choice between asset and network happens in
            // buildLoadData.
            return true;
        }
    }
}
