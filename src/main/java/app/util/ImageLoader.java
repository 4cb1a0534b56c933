/*
 * Loads images into ImageViews with Glide tied to the current activity; every method does nothing
 * when there is no activity or it is finishing. loadImageWith picks one of three sources by URL.
 * Asset URLs are renamed through AssetStore and loaded as DecodeGlideModule.UrlModel at high
 * priority, URLs containing the package name load as plain strings, and the rest also go through
 * UrlModel. The asset-prefix methods load plain strings, and loadFileImage keys each file by a
 * MarkerStore timestamp.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import app.data.AssetStore;
import app.data.MarkerStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import com.app.newziyou.R;
import com.app.newziyou.glide.DecodeGlideModule;
import com.bumptech.glide.Priority;
import com.model.base.BaseApp;

import java.io.File;

public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageWith(imageView, url, null, null, null);
        }
    }

    public static void loadImageSized(ImageView imageView, String url, Integer width, Integer height) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageWith(imageView, url, width, height, new CenterCrop());
        }
    }

    /**
     * url must be non-null because it is searched with contains; loadImage and loadImageSized skip
     * empty URLs before calling.
     */
    public static void loadImageWith(ImageView imageView, String url, Integer width, Integer height, BitmapTransformation transformation) {
        Activity activity = BaseApp.getActivity();
        if (activity != null && !activity.isFinishing()) {


            RequestOptions requestOptions = new RequestOptions();
            if (transformation != null) {
                // With a transformation, the image is fit-centered first and then transformed, for
                // example by the CenterCrop from loadImageSized; without one, it is only
                // center-cropped.
                requestOptions = requestOptions.transform(new FitCenter(), transformation);
            } else {
                requestOptions = requestOptions.transform(new CenterCrop());
            }
            requestOptions = requestOptions.placeholder(R.drawable.zx1112303710);
            // The size is overridden only when both dimensions are given; one alone is ignored.
            if (width != null && height != null) {
                requestOptions = requestOptions.override(width, height);
            }

            if(url.contains("file:///android_asset/")){
                requestOptions = requestOptions.priority(Priority.HIGH);
                url = url.replace("file:///android_asset/", "");
                url = "file:///android_asset/" + AssetStore.getInstance().resolveAssetName(url);
                DecodeGlideModule.UrlModel urlModel = new DecodeGlideModule.UrlModel(url);
                Glide.with(activity).load(urlModel).apply(requestOptions).into(imageView);
            } else if(url.contains(BaseApp.getActivity().getPackageName())){
                Glide.with(activity).load(url).apply(requestOptions).into(imageView);
            }else {
                DecodeGlideModule.UrlModel urlModel = new DecodeGlideModule.UrlModel(url);
                Glide.with(activity).load(urlModel).apply(requestOptions).into(imageView);
            }
        }
    }

    public static void loadAssetImage(ImageView imageView, String url, Integer width, Integer height) {
        Activity activity = BaseApp.getActivity();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(url)) {

            if(!url.contains("file:///android_asset/")){
                url = "file:///android_asset/" + url;
            }

            // Disk caching is off, so each load decodes the asset again unless Glide's memory
            // cache already holds it.
            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            if (width != null && height != null) {
                requestOptions = requestOptions.override(width, height);
            }
            Glide.with(activity).load(url).apply(requestOptions).into(imageView);
        }
    }

    public static void loadImageNoPlaceholder(ImageView imageView, String url) {
        Activity activity = BaseApp.getActivity();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(url)) {

            if(!url.contains("file:///android_asset/")){
                url = "file:///android_asset/" + url;
            }

            // Unlike loadAssetImage, this keeps Glide's default disk cache, sets the shared
            // placeholder and never overrides the size.
            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.zx1112303710);
            Glide.with(activity).load(url).apply(requestOptions).into(imageView);
        }
    }

    public static void loadFileImage(ImageView imageView, File file, Integer width, Integer height) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;

        RequestOptions requestOptions = new RequestOptions()
                .dontAnimate()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        if (width != null && height != null) {
            requestOptions.override(width, height);
        }
        // The signature makes Glide treat a file with a new MarkerStore timestamp as a different
        // image, so a file overwritten at the same path is not served from the memory cache.
        Glide.with(activity)
                .load(file)
                .apply(requestOptions)
                .signature(new ObjectKey(MarkerStore.getInstance().getTimestamp(file.getPath())))
                .into(imageView);
    }
}
