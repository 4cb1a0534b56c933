/*
 * Dialog that collects free-text feedback from the user. On submit, empty text only shows a toast
 * and keeps the dialog open; any other text is sent as a view_click analytics event, a thank-you
 * toast is shown and the dialog closes. showFeedbackDialog opens it on the current activity when
 * one is alive.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.sdk.Analytics;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import java.util.HashMap;

/**
 * 用户反馈
 */
public class FeedbackDialog extends FullScreenDialog {

    /**
     * Skips showing when there is no current activity or it is finishing.
     */
    public static void showFeedbackDialog() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            FeedbackDialog feedbackDialog = new FeedbackDialog(BaseApp.getActivity());
            feedbackDialog.show();
        }
    }

    /**
     * Assigned at the end of initViews; the submit handler reads it only on tap, after that
     * assignment.
     */
    public EditText feedbackInput;
    public TextView submitButton;

    public FeedbackDialog(@NonNull Context context) {
        super(context);
    }

    public final void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing())
                    dismiss();
            }
        });

        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at tap time, so edits made up to the moment of the tap are
                // included.
                String text = feedbackInput.getText().toString();
                // Only a zero-length string is rejected; text of spaces counts as content and is
                // sent.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), R.string.free_color_48, Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    // The event is tagged with this UI name and the text prefixed with comment:,
                    // so typing great sends comment:great.
                    map.put("ui_name", "reviewWindow_page");
                    map.put("content", "comment:" + text);
                    Analytics.trackEvent("view_click", map);
                    Toast.makeText(getContext(), R.string.free_color_47, Toast.LENGTH_SHORT).show();
                    // Dismiss happens only on the success path, so an empty submit leaves the
                    // input in place.
                    dismiss();
                }
            }
        });

        // Lookup of the input field the submit handler reads.
        feedbackInput = findViewById(R.id.feedback_et);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx712282134);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.trackPageOpen("feedback_dialog");
        initViews();
    }


}
