/*
 * Confirmation dialog showing a message resource over a background image, with close, cancel and
 * confirm buttons. The static helpers build the dialog, attach a DataCallback and show it.
 * onCreate sets the layout, styles the window, logs the page open and wires the buttons in
 * initViews. Only the confirm button calls the callback, with true, and then closes the dialog;
 * close and cancel just dismiss.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sdk.Analytics;

import app.plugin.api.DataCallback;

import com.app.newziyou.R;

public class DeleteDialog extends FullScreenDialog {

    /**
     * The callback is read at tap time, so setting it after construction but before show is
     * enough.
     */
    public static void showWithResources(Context context, int messageResId, int backgroundResId, DataCallback deleteCallback) {
        DeleteDialog dialog = new DeleteDialog(context, messageResId, backgroundResId);
        dialog.setCallback(deleteCallback);
        dialog.show();
    }

    /**
     * Uses the two-argument constructor, so the default background image is shown.
     */
    public static void showWithMessage(Context context, int messageResId, DataCallback deleteCallback) {
        DeleteDialog dialog = new DeleteDialog(context, messageResId);
        dialog.setCallback(deleteCallback);
        dialog.show();
    }

    public ImageView backgroundImage;
    public TextView contentText;
    /**
     * Both resource ids are fixed at construction and applied in initViews.
     */
    public final int messageResId;
    public final int backgroundResId;
    /**
     * May be null; then the confirm button does nothing and the dialog stays open.
     */
    public DataCallback callback;

    public DeleteDialog(@NonNull Context context, int messageResId, int backgroundResId) {
        super(context);
        this.messageResId = messageResId;
        this.backgroundResId = backgroundResId;
    }

    public DeleteDialog(@NonNull Context context, int messageResId) {
        super(context);
        this.messageResId = messageResId;
        // Default background for callers that give only a message.
        this.backgroundResId = R.mipmap.zx027111834;
    }

    /**
     * Relies on the layout set in onCreate; findViewById would return null before that.
     */
    public final void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing())
                    dismiss();
            }
        });

        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Runs before dismiss, so the caller's code executes while this dialog is
                    // still showing; the value passed is always true.
                    callback.onData(true);
                    if (isShowing())
                        dismiss();
                }
            }
        });

        // Cancel behaves like the close icon and never calls the callback.
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing())
                    dismiss();
            }
        });

        contentText = findViewById(R.id.content_tv);
        // setText with an int resolves it as a string resource id.
        contentText.setText(messageResId);

        backgroundImage = findViewById(R.id.iv_main_bg);
        backgroundImage.setImageResource(backgroundResId);

    }

    public final void setCallback(DataCallback deleteCallback) {
        callback = deleteCallback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initViews, which looks up the views of this layout.
        setContentView(R.layout.zx505676092);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Analytics.trackPageOpen("delete_dialog");
        initViews();
    }


}
