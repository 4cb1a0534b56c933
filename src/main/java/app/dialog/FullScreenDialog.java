/*
 * Base class for these dialogs. It applies a shared theme and window animation and keeps the
 * navigation bar hidden while the dialog is up. Subclasses call super.onCreate first to get this
 * setup, then set their own layout.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.newziyou.R;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    /**
     * Returns without changes when the dialog has no window or decor view. Dialog holds one show
     * listener, so a later setOnShowListener call replaces this one and FLAG_NOT_FOCUSABLE is then
     * never cleared.
     */
    public static void applyImmersiveMode(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null || window.getDecorView() == null) return;

        // Not focusable until shown, so showing the dialog does not bring the system bars back.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnShowListener(d -> window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        hideSystemBars(dialog);
        // Whenever the system UI visibility changes, for example when the bars reappear, the hide
        // flags are applied again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> hideSystemBars(dialog));
    }

    public static void hideSystemBars(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        // The flags are ORed into the current value, so any system UI flags already set are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    public void applyWindowAnimation(Window window) {
        window.setWindowAnimations(R.style.anim_dialog_in_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            applyWindowAnimation(window);
        }
        applyImmersiveMode(this);
    }


    @Override
    public void show() {
        super.show();
    }
}
