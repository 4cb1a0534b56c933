/*
 * Opens the system share chooser for an image file, optionally aimed at one named activity
 * component. shareImageToComponent builds an ACTION_SEND intent. On API 24 and above it exposes
 * the file as a content URI from the app's FileProvider and grants read access; below that it
 * passes a plain file URI. shareImage and both app-specific helpers route into it, and any
 * exception while building or starting the intent shows a short toast.
 */
package app.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {

    // The policy is built before detectFileUriExposure() is called, so the installed policy has no detection
    public static void enableFileUriExposureCheck() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public static void shareImage(final Context context, final String filePath) {
        shareImageToComponent(context, filePath, null, null);
    }

    public static void shareImageToComponent(final Context context, final String filePath, String packageName, String className) {
        enableFileUriExposureCheck();
        if (null != filePath) {
            try {
                final Intent intent = new Intent();
                if (null != packageName && null != className) {
                    final ComponentName comp = new ComponentName(packageName, className);
                    intent.setComponent(comp);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the app package name plus ".AppFileProvider", so a
                    // FileProvider with that authority must be declared and must cover filePath's
                    // directory; otherwise getUriForFile throws and the catch shows the failure
                    // toast.
                    Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".AppFileProvider", new File(filePath));
                    // Read permission on the URI is granted ahead of time to a fixed list of
                    // packages, in addition to the grant flag added to the intent below.
                    context.grantUriPermission("com.tencent.mm", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.instagram.android", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.whatsapp", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.sina.weibo", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.tencent.mobileqq", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.tencent.mobileqq", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.facebook.orca", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.facebook.katana", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.twitter.android", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("jp.naver.line.android", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.skype.raider", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission("com.android.chrome", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // The read-grant flag on the intent passes URI access to whichever app the
                    // user picks from the chooser.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // Below API 24 the file is shared as a plain file URI, with no permission
                    // grants.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                }
                intent.setType("image/*");
                context.startActivity(Intent.createChooser(intent, "Share"));
            } catch (Exception e) {
                ToastUtils.getInstance().showShort(context, "share fail");
            }
        }
    }

    /**
     * Always returns true, even when sharing fails; a failure shows up only as the toast inside
     * shareImageToComponent or the printed stack trace.
     */
    public static boolean shareToFacebook(final Context context, String screenshotPath) {
        try {
            shareImageToComponent(context, screenshotPath, "com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean shareToInstagram(final Context context, String screenshotPath) {
        shareImageToComponent(context, screenshotPath, "com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity");
        return true;
    }
}
