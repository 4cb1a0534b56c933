/*
 * Builds one plain-text send intent from a title, content and link. It then either wraps the
 * intent in the system chooser or aims it at a single app's package. A lazily created shared
 * instance carries no per-call state, so the methods can be called in any order. The extra args
 * and imgFile parameters are accepted but not read by the shown code.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * System share sheet for text: title, content and link go out as one ACTION_SEND text. The
 * per-app methods aim the intent at that app and fall back to the chooser when it is missing.
 */
public class ShareService {

    public static final String PKG_WECHAT = "com.tencent.mm";
    public static final String PKG_FACEBOOK = "com.facebook.katana";
    public static final String PKG_TWITTER = "com.twitter.android";
    public static final String PKG_LINE = "jp.naver.line.android";

    public static ShareService instance;

    public static ShareService getInstance() {
        if (instance == null) {
            instance = new ShareService();
        }
        return instance;
    }

    /**
     * With a request code the chooser is started for a result, so the calling activity later gets
     * onActivityResult with that code; with null it is started plainly.
     */
    public void shareAll(Activity activity, String title, String content, String url, String[] args, Integer requestCode) {
        Intent chooser = Intent.createChooser(buildIntent(title, content, url), title);
        if (requestCode != null) {
            activity.startActivityForResult(chooser, requestCode);
        } else {
            activity.startActivity(chooser);
        }
    }

    public void shareWeChat(Activity activity, String title, String content, String url, String[] args) {
        shareTo(activity, PKG_WECHAT, buildIntent(title, content, url), title);
    }

    public void shareFacebook(Activity activity, String title, String content, String url, String imgFile, String[] args) {
        shareTo(activity, PKG_FACEBOOK, buildIntent(title, content, url), title);
    }

    public void shareTwitter(Activity activity, String title, String content, String url, String imgFile, String[] args) {
        shareTo(activity, PKG_TWITTER, buildIntent(title, content, url), title);
    }

    public void shareLine(Activity activity, String title, String content, String url, String imgFile, String[] args) {
        shareTo(activity, PKG_LINE, buildIntent(title, content, url), title);
    }

    /**
     * Content and url are joined with a newline only when both are non-empty. For example, content
     * "Look" and url "u" give "Look\nu", url alone gives "u", and neither gives an empty text
     * extra. The subject extra is added only for a non-empty title.
     */
    public Intent buildIntent(String title, String content, String url) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) text.append('\n');
            text.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }

    /**
     * The package is set before resolveActivity so the lookup matches only that app. On a miss it
     * is cleared again, otherwise the chooser would still be limited to the absent package. The
     * passed intent itself is changed.
     */
    public void shareTo(Activity activity, String pkg, Intent intent, String title) {
        intent.setPackage(pkg);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }
}
