/*
 * Full-screen dialog that lists the saved drawings of one category and lets the user continue one,
 * delete one after confirmation, or start a new one. showFor builds it on the current activity
 * with the repository's progress record for the category. onCreate inflates the binding, styles
 * the window, then runs initViews before loadItems, because loadItems fills the list and adapter
 * that initViews creates. Chosen or created drawings leave through ColorSelectListener, and
 * deletions are announced with an ItemCoverChangeEvent on the default EventBus.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.event.ItemCoverChangeEvent;
import app.sdk.Analytics;

import app.data.FreeColorRepository;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.bean.UserCreateInfo;
import com.app.newziyou.databinding.ListDialogBinding;
import com.app.newziyou.adapter.CoverListAdapter;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建新作品或继续已有作品的弹窗
 */
public class ContinueDialog extends FullScreenDialog implements CoverListAdapter.CoverActionListener {

    // 创建或者继续时的回调
    public interface ColorSelectListener {
        /**
         * Receives the dialog's own category and the ColorDrawId of the record that was picked, or
         * of the one just created by the repository.
         */
        void onColorSelected(Material category, String colorId);
    }

    public Context context;
    /**
     * Null until onCreate inflates it, so initViews and anything reading views must run after
     * that.
     */
    public ListDialogBinding binding;
    public Material category;
    public UserCreateInfo progress;

    /**
     * The same list instance is handed to the adapter, so clearing, filling or removing here
     * changes what the adapter shows once it is notified.
     */
    public ArrayList<DrawRecord> items;
    public CoverListAdapter adapter;

    /**
     * May stay null; then cover taps and the create action only dismiss the dialog and no new
     * drawing is created.
     */
    public ColorSelectListener listener;

    /**
     * Only stores the arguments; all view work waits for onCreate.
     */
    public ContinueDialog(@NonNull Context context, Material category, UserCreateInfo progress) {
        super(context);
        this.context = context;
        this.category = category;
        this.progress = progress;
    }

    public final void initViews() {
        binding.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) dismiss();
            }
        });

        // Vertical, non-reversed layout, so the first element of items appears at the top.
        binding.centerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        items = new ArrayList<>();
        // The adapter also gets the category and progress record, which it uses to report done and
        // total counts to onCreateClick.
        adapter = new CoverListAdapter(items, category, progress);
        binding.centerList.setAdapter(adapter);
        // Routes cover, delete and create taps from the adapter back to this dialog's
        // CoverActionListener methods.
        adapter.setListener(this);
    }

    /**
     * 设置选择色彩的时候回调
     *
     * @param listener
     */
    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which reads closeIcon and centerList from the binding.
        binding = ListDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Transparent background and full-size layout let the inflated view draw its own frame
        // over the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.trackPageOpen("create_or_continue_dialog");
        initViews();
        // Needs items and adapter from initViews; swapping these two calls would hit null fields.
        loadItems();
    }

    public final void loadItems() {
        // The repository list is copied into items and then reversed, so a result of A, B, C is
        // shown as C, B, A.
        ArrayList<DrawRecord> datas = FreeColorRepository.getInstance().getDrawsFor(category);
        items.clear();
        // When the repository returns null the list is left empty.
        if (datas != null) {
            items.addAll(datas);
            Collections.reverse(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击的是封面的时候
     *
     * @param category
     * @param data
     */
    @Override
    public void onCoverClick(Material category, DrawRecord data) {
        // Dismiss runs first, so the listener acts after the dialog is closed.
        dismiss();
        if (listener != null) {
            // Uses the dialog's category rather than the adapter's argument.
            listener.onColorSelected(this.category, data.ColorDrawId);
        }
    }

    /**
     * 点击的是删除图标的时候
     *
     * @param category
     * @param data
     */
    @Override
    public void onDeleteClick(Material category, DrawRecord data) {
        // Nothing is removed here; removal waits for the confirmation dialog.
        confirmDelete(data);
    }

    public void confirmDelete(DrawRecord data) {
        // The confirmation is shown on the app's current activity, and the lambda runs only when
        // the user confirms there.
        DeleteDialog.showWithResources(BaseApp.getActivity(), R.string.free_color_52, R.mipmap.zx1084854608, callback -> {
            deleteItem(data, callback);
        });
    }

    /**
     * The callback value is not read. If this dialog was dismissed while the confirmation was
     * open, or data is null, nothing is deleted.
     */
    private void deleteItem(DrawRecord data, Object callback) {
        if (!isShowing() || data == null) {
            return;
        }

        if (items != null && !items.isEmpty()) {
            // Removal uses DrawRecord equality against the displayed list; the repository is
            // updated afterwards either way.
            items.remove(data);
            adapter.notifyDataSetChanged();
        }
        FreeColorRepository.getInstance().removeDraw(data);
        // Lets other screens refresh the cover for this category after the delete.
        EventBus.getDefault().post(new ItemCoverChangeEvent(category));
    }

    /**
     * 点击创建色彩的时候
     *
     * @param doneCount 已经完成的个数
     * @param totalNum  总共的个数
     */
    @Override
    public void onCreateClick(int doneCount, int totalNum) {
        // With doneCount 3 and totalNum 3 the limit hook runs and the dialog stays open; with 2
        // and 3 a new drawing is created.
        if (doneCount >= totalNum) {
            // 已达上限
            onLimitReached(category);
        } else {
            // 直接创建
            createNewDraw();
        }
    }

    /**
     * 新建一幅作品并回调
     */
    public void createNewDraw() {
        // Closes before creating; when listener is null no drawing is created at all.
        dismiss();
        if (listener != null) {
            DrawRecord drawInfo = FreeColorRepository.getInstance().createDraw(category);
            listener.onColorSelected(category, drawInfo.ColorDrawId);
        }
    }

    /**
     * Reached when the adapter's done count is at or above its total; subclasses can override it
     * to react to the limit.
     */
    public void onLimitReached(Material category) {
        // 默认为空实现
    }

    /**
     * Does nothing when there is no current activity or it is finishing; the progress record is
     * fetched or created before the dialog is built.
     */
    public static void showFor(Material category, ColorSelectListener listener) {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            UserCreateInfo progress = FreeColorRepository.getInstance().getOrCreateUserDraw(category);
            ContinueDialog dialog = new ContinueDialog(BaseApp.getActivity(), category, progress);
            dialog.setListener(listener);
            dialog.show();
        }
    }
}
