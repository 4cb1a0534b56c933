/*
 * Five-star rating dialog. Tapping a star fills that star and every star before it, stores the
 * rating and makes the submit button visible. On submit a rating of 4 or 5 starts the app rating
 * flow after a short delay, while 1 to 3 opens the feedback dialog instead; either way this dialog
 * closes. Star and submit taps that ClickGuard reports as rapid are dropped.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ClickGuard;

import app.sdk.Analytics;

import com.app.newziyou.R;
import com.model.base.BaseApp;

public class ReviewDialog extends FullScreenDialog {

    public static void showReviewDialog() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            ReviewDialog reviewDialog = new ReviewDialog(BaseApp.getActivity());
            reviewDialog.show();
        }
    }

    /**
     * Star views are set in initViews and repainted together by resetStars and highlightStars.
     */
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;

    public TextView submitButton;
    /**
     * Stays 0 until a star is tapped; submit compares it against 4.
     */
    public int rating = 0;

    public ReviewDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Stores the rating and reveals the submit button; requires initViews to have set
     * submitButton.
     */
    public final void setRating(int i) {
        this.rating = i;
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Clears all stars first, then fills each star whose position is at most i. With i 3, stars
     * one to three are filled and four and five keep the default image; i of 0 or less leaves all
     * default, and i above 5 acts like 5.
     */
    public final void highlightStars(int i) {
        resetStars();
        if (i >= 1) {
            star1.setImageResource(R.mipmap.zx0559179501);
        }
        if (i >= 2) {
            star2.setImageResource(R.mipmap.zx0559179501);
        }
        if (i >= 3) {
            star3.setImageResource(R.mipmap.zx0559179501);
        }
        if (i >= 4) {
            star4.setImageResource(R.mipmap.zx0559179501);
        }
        if (i >= 5) {
            star5.setImageResource(R.mipmap.zx0559179501);
        }
    }

    /**
     * Repaints first, then stores the value and shows submit.
     */
    public final void applyRating(int rating) {
        highlightStars(rating);
        setRating(rating);
    }

    public final void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing())
                    dismiss();
            }
        });

        star1 = findViewById(R.id.review_star_one);
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap ClickGuard flags as too soon after another is ignored and leaves the
                // rating unchanged.
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                applyRating(1);
            }
        });

        star2 = findViewById(R.id.review_star_two);
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                applyRating(2);
            }
        });

        star3 = findViewById(R.id.review_star_three);
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                applyRating(3);
            }
        });

        star4 = findViewById(R.id.review_star_four);
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                applyRating(4);
            }
        });

        star5 = findViewById(R.id.review_star_five);
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                applyRating(5);
            }
        });

        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // Ratings 4 and 5 take the store rating path; 1 to 3, and 0, go to feedback.
                if (rating >= 4) {
                    // A Handler created on the click thread posts the rating flow and the dismiss
                    // 100 ms later rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Analytics.rateApp(BaseApp.getActivity());
                            dismiss();
                        }
                    }, 100);
                } else {
                    // Feedback opens on the current activity before this dialog closes.
                    FeedbackDialog.showFeedbackDialog();
                    dismiss();
                }
            }
        });
    }

    /**
     * Sets all five stars to the default image; needs the star fields from initViews.
     */
    public final void resetStars() {
        int defaultStar = R.mipmap.zx1133189572;
        star1.setImageResource(defaultStar);
        star2.setImageResource(defaultStar);
        star3.setImageResource(defaultStar);
        star4.setImageResource(defaultStar);
        star5.setImageResource(defaultStar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before initViews looks up the stars and submit button.
        setContentView(R.layout.zx1139922025);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.trackPageOpen("review_dialog");
        initViews();
    }

}
