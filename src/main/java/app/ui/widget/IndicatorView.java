/*
 * Custom view that draws either a selected or a normal bitmap, chosen by the choose flag. It also
 * keeps a background rectangle sized from the layout and a location code. onLayout caches the view
 * size for onDraw, and setChoose and setRectWidth trigger a redraw. init must run before the first
 * draw because it creates the paint, the rectangle and both bitmaps.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.util.DisplayUtil;

import com.app.newziyou.R;

public class IndicatorView extends View {
    public int color;
    public int size;
    public boolean choose;
    public Paint paint;
    public float rectWidth;
    public RectF rect;//矩型背景
    public int location = 0;//0表示在两个imageview中间，１表示在右边，2表示在左边
    public float bitmapOffsetY;
    public Bitmap normalBitmap, selectedBitmap;
    public int viewWidth, viewHeight;

    /**
     * This constructor does not call init, so a view built with it has no paint, rect or bitmaps
     * until init runs.
     */
    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, int location, int color, int size, boolean choose) {
        this(context);
        this.location = location;
        this.color = color;
        this.size = size;
        this.choose = choose;
        init();
    }
    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        paint.setColor(color);
        rectWidth = DisplayUtil.dpToPx(2.5f);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zx01516530491);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zx332358551);
        // Centers the normal bitmap vertically against the selected one: a selected bitmap 40 px
        // tall and a normal one 30 px tall give an offset of 5, while the selected bitmap is drawn
        // at y 0.
        bitmapOffsetY = (selectedBitmap.getHeight() - normalBitmap.getHeight()) / 2f;
    }

    public int getLocation() {
        return location;
    }

    /**
     * Unlike setRectWidth, this does not invalidate, so the change shows only on the next redraw.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    public float getRectWidth() {
        return rectWidth;
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (location) {
            case 0://在两个imageview中间
                // Uses integer halves: a 100 by 20 view with rectWidth 5 gives left 50 - 10 - 5 =
                // 35 and right 65, a box centered horizontally.
                rect.left = viewWidth / 2 - viewHeight / 2 - rectWidth;
                rect.right = viewWidth / 2 + viewHeight / 2 + rectWidth;
                rect.top = 0;
                rect.bottom = viewHeight;
                break;
            case 1://在右边
                rect.left = viewWidth - viewHeight - rectWidth;
                rect.right = viewWidth;
                rect.top = 0;
                rect.bottom = viewHeight;
                break;
            case 2://在左边
                rect.left = 0;
                rect.right = viewHeight + rectWidth;
                rect.top = 0;
                rect.bottom = viewHeight;
                break;
        }
        if (choose){
            canvas.drawBitmap(selectedBitmap,0,0,paint);
        }else {
            canvas.drawBitmap(normalBitmap,0,bitmapOffsetY,paint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw reads these fields; both are 0 before the first layout.
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
        invalidate();
    }
}
