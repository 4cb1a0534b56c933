package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ColorPickerState;

import com.app.newziyou.adapter.PaletteAdapter;

/**
 * The colouring screen's palette: one row per colour group of ColorPickerState (PaletteAdapter);
 * a colour, depth or powder change is reported as onColorItemClick.
 */
public class PlatView extends RecyclerView {

    public interface ColorItemClickListener {
        void onColorItemClick();
    }

    public PaletteAdapter adapter;
    public ColorItemClickListener listener;

    public PlatView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The second argument is the screen width in px (ColorInfoView sizes its cells from it).
        adapter = new PaletteAdapter(ColorPickerState.getInstance().loadColorGroups(), context.getResources().getDisplayMetrics().widthPixels);
        adapter.setListener(new PaletteAdapter.ColorChangeListener() {
            @Override
            public void onChanged() {
                if (listener != null) {
                    listener.onColorItemClick();
                }
            }
        });
        setAdapter(adapter);
    }

    public void setOnColorItemClickListener(ColorItemClickListener listener) {
        this.listener = listener;
    }
}
