/*
 * Keeps per-version flags in MmkvStore so the review dialog appears at most once for each app
 * version, and only after markFinished has been called for that version.
 */
package app.util;

import app.common.MmkvStore;
import app.common.VersionUtils;
import app.dialog.ReviewDialog;

import com.model.base.BaseApp;

public class RatingPrefs {
    public static void markFinished() {
        MmkvStore.getInstance().putBoolean("HAD_FINSH" + VersionUtils.getInstance().getVersionName(BaseApp.app()), true);
    }

    public static void checkComment() {
        boolean hadComment = MmkvStore.getInstance().getBoolean("Had_Comment" + VersionUtils.getInstance().getVersionName(BaseApp.app()), false);
        boolean hadFinsh = MmkvStore.getInstance().getBoolean("HAD_FINSH" + VersionUtils.getInstance().getVersionName(BaseApp.app()), false);
        // gate: only allow the dialog to fire once per version and only after a finished game
        if (hadComment) {
            return;
        }
        if (hadFinsh) {
            // The flag is written before the dialog is shown, so the dialog is not offered again
            // for this version even if it is dismissed at once.
            MmkvStore.getInstance().putBoolean("Had_Comment" + VersionUtils.getInstance().getVersionName(BaseApp.app()), true);
            ReviewDialog.showReviewDialog();
        }
    }
}
