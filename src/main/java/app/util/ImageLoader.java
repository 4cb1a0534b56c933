package app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import app.data.AssetStore;
import app.data.MarkerStore;

import c.d.a.Glide;
import c.d.a.l.k.DiskCacheStrategy;
import c.d.a.l.m.d.BitmapTransformation;
import c.d.a.p.RequestOptions;

import com.app.newziyou.R;
import com.app.newziyou.dilge.Ludomedilgedocede;
import com.bumptech.glide.Priority;
import com.model.base.BaseApp;

import java.io.File;

public class ImageLoader {

    /**
     * Empty or null URLs are ignored, with no placeholder set.
     */
    public static void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageWith(imageView, url, null, null, null);
        }
    }

    public static void loadImageSized(ImageView imageView, String url, Integer width, Integer height) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageWith(imageView, url, width, height, new c.d.a.l.m.d.i_2());
        }
    }

    public static void loadImageWith(ImageView imageView, String url, Integer width, Integer height, BitmapTransformation transformation) {
        Activity activity = BaseApp.getActivity();
        // Skips loading when no activity exists or it is finishing, because Glide rejects a
        // destroyed activity.
        if (activity != null && !activity.isFinishing()) {


            RequestOptions requestOptions = new RequestOptions();
            if (transformation != null) {
                requestOptions = requestOptions.k0(new c.d.a.l.m.d.o(), transformation);
            } else {
                requestOptions = requestOptions.g0(new c.d.a.l.m.d.i_2());
            }
            requestOptions = requestOptions.X(R.drawable.zx1112303710);

            // Asset URLs have their file name mapped through AssetStore before loading, and load
            // at high priority.
            if(url.contains("file:///android_asset/")){
                requestOptions = requestOptions.priority(Priority.HIGH);
                url = url.replace("file:///android_asset/", "");
                url = "file:///android_asset/" + AssetStore.getInstance().resolveAssetName(url);
                Ludomedilgedocede.UrlModel urlModel = new Ludomedilgedocede.UrlModel(url);
                Glide.with(activity).load(urlModel).apply(requestOptions).into(imageView);
            } else if(url.contains(BaseApp.getActivity().getPackageName())){
                Glide.with(activity).load(url).apply(requestOptions).into(imageView);
            }else {
                Ludomedilgedocede.UrlModel urlModel = new Ludomedilgedocede.UrlModel(url);
                Glide.with(activity).load(urlModel).apply(requestOptions).into(imageView);
            }
        }
    }

    public static void loadAssetImage(ImageView imageView, String url, Integer width, Integer height) {
        Activity activity = BaseApp.getActivity();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(url)) {

            // A bare name is taken as an asset path. Any URL without the asset prefix, http ones
            // too, gets it prepended.
            if(!url.contains("file:///android_asset/")){
                url = "file:///android_asset/" + url;
            }

            RequestOptions requestOptions = new RequestOptions()
                    .f()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.b);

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

            RequestOptions requestOptions = new RequestOptions()
                    .f()
                    .priority(Priority.HIGH)
                    .X(R.drawable.zx1112303710);
            Glide.with(activity).load(url).apply(requestOptions).into(imageView);
        }
    }

    public static void loadFileImage(ImageView imageView, File file, Integer width, Integer height) {
        Activity activity = BaseApp.getActivity();
        if (activity == null || activity.isFinishing()) return;

        RequestOptions requestOptions = new RequestOptions()
                .f()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.b);

        // The result of override is discarded here, so width and height take effect only if
        // RequestOptions changes itself in place.
        if (width != null && height != null) {
            requestOptions.override(width, height);
        }
        Glide.with(activity)
                .load(file)
                .apply(requestOptions)
                .signature(new c.d.a.q.b_2(MarkerStore.getInstance().getTimestamp(file.getPath())))
                .into(imageView);
    }
}
