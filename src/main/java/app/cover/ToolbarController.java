/*
 * Owns the paint screen's top bar. It takes the clicks of five views, forwards each one to a
 * ToolbarListener, tracks the find toggle and its icon, and sets delete, undo and save visibility
 * from the draw's stroke count and the paint tool's rendering state. bindViews must run before any
 * other method, since they all use binding.
 */
package app.cover;

import android.view.View;

import app.session.PlayTracker;
import app.util.ClickGuard;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.databinding.PaintBinding;

public class ToolbarController implements View.OnClickListener {
    public PaintBinding binding;
    /**
     * Shared between the tap toggle in onClick and updateFindIcon calls driven by the GL view.
     */
    public boolean findActive;
    public ToolbarListener listener;

    public interface ToolbarListener {
        void onFindToggled(boolean active);
        void onDeleteClicked();
        void onUndoClicked();
        void onSaveClicked();
        void onBackClicked();
    }

    public void updateFindIcon(boolean on) {
        // The icon changes only on a real change of state; repeating the current state only stores
        // it again.
        if (findActive && !on) {
            binding.findIcon.setImageResource(R.mipmap.zx1390965766);
        } else if (!findActive && on) {
            binding.findIcon.setImageResource(R.mipmap.zx1610763764);
        }
        findActive = on;
    }

    /**
     * Does nothing if either argument is null. Delete and save need paintStartCount above 0, and
     * undo needs a rendering tool; with a count of 0 while rendering, only undo shows. INVISIBLE
     * keeps the layout space.
     */
    public void refreshButtons(PlayTracker data, GlPreviewHolder paintTool) {
        if (data != null && paintTool != null) {
            if (data.draw.paintStartCount > 0) {
                binding.deleteIcon.setVisibility(View.VISIBLE);
                binding.deleteIcon.setEnabled(true);
            } else {
                binding.deleteIcon.setVisibility(View.INVISIBLE);
                binding.deleteIcon.setEnabled(false);
            }

            if (paintTool.isRendering()) {
                binding.undoIcon.setVisibility(View.VISIBLE);
                binding.undoIcon.setEnabled(true);
            } else {
                binding.undoIcon.setVisibility(View.INVISIBLE);
                binding.undoIcon.setEnabled(false);
            }

            if (data.draw.paintStartCount > 0) {
                binding.saveText.setVisibility(View.VISIBLE);
                binding.saveText.setEnabled(true);
            } else {
                binding.saveText.setVisibility(View.INVISIBLE);
                binding.saveText.setEnabled(false);
            }
        }
    }

    public void bindViews(PaintBinding b) {
        binding = b;
        b.backIcon.setOnClickListener(this);
        b.findIcon.setOnClickListener(this);
        b.undoIcon.setOnClickListener(this);
        b.deleteIcon.setOnClickListener(this);
        b.saveText.setOnClickListener(this);
    }

    public void setListener(ToolbarListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        // The rapid-click check runs once per tap.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        if (v.getId() == R.id.back_iv) {
            if (listener != null) {
                listener.onBackClicked();
            }
        } else if (v.getId() == R.id.find_iv) {
            // The find state flips locally first, so the icon matches before the listener runs its
            // animation.
            boolean newState = !findActive;
            updateFindIcon(newState);
            if (listener != null) {
                listener.onFindToggled(newState);
            }
        } else if (v.getId() == R.id.undo_iv) {
            if (listener != null) {
                listener.onUndoClicked();
            }
        } else if (v.getId() == R.id.delete_iv) {
            if (listener != null) {
                listener.onDeleteClicked();
            }
        } else if (v.getId() == R.id.tv_save) {
            if (listener != null) {
                listener.onSaveClicked();
            }
        }
        ViewUtil.noOp();
    }
}
