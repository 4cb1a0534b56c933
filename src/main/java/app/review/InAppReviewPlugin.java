/*
 * Shows the Google Play in-app review prompt when game code asks for it. showInAppReview hands off
 * to launchReviewOnUi, which checks the activity and posts requestReview to the UI thread.
 * requestReview asks a ReviewManager for a ReviewInfo and launches the review flow only when that
 * task succeeds, logging the outcome either way. Exceptions thrown while starting the request are
 * caught and logged inside the UI runnable.
 */
package app.review;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.common.Logger;
import app.plugin.api.ActivityHook;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.auto.service.AutoService;

@AutoService(ActivityHook.class)
public class InAppReviewPlugin implements ActivityHook{



    @Override
    public void showInAppReview(Activity activity) {
        // Every call goes through the UI-thread path, so no review call is made from
        // the caller's thread.
        launchReviewOnUi(activity);
    }    
    /**
     * 显示评价需要在ui线程调用。
     *
     */
    public void launchReviewOnUi(Activity activity) {
        Logger.info("Comment", "Game call in app evaluation");
        // A null or finishing activity is dropped before posting, and requestReview checks again
        // when the runnable runs, since the activity may finish in between.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestReview(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("Comment", "Game call in app evaluation error:" + e.getMessage());
                }
            }
        });
    }

    public void requestReview(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The callbacks capture this manager, so launchReviewFlow runs on the same manager that
        // produced reviewInfo.
        final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    // Completion of this flow does not show whether a prompt appeared, so only a
                    // log line follows.
                    Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Logger.info("Comment", "Google's in app evaluation has completed onComplete. If you have not seen the evaluation, it indicates that the evaluation has been called or is not an official version");
                        }
                    });
                } else {
                    // A failed request ends here with only a log line and no retry.
                    Logger.info("Comment", "Google in app review request failed:" + task.getException());
                }
            }
        });
    }
}
