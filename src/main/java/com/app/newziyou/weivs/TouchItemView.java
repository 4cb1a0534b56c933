/*
 * An editable single-picture view that reuses the list cell's layout. It hides that layout's
 * background, lock and new-tag views and adds a FreeColorDecalView on top. onTouchEvent tracks
 * idle, drag and zoom states along with the down position and time. Drags go through a
 * GestureDetector whose onScroll moves this view's translation, and pinches set its scale between
 * 0.7 and 5. A short, still tap is passed to the decal view to select a decal. Touch starts
 * blocked: while interruptTouch is true, which it is until setInterruptTouch(false), every event
 * is consumed with no effect.
 */
package com.app.newziyou.weivs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.BorderRepository;
import app.data.FreeColorRepository;
import app.util.ImageLoader;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.views.FreeColorDecalView;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import java.util.List;

public class TouchItemView extends ConstraintLayout {

    public ImageView flameImage;
    public CoverView customItemView;

    /**
     * the decal view
     */
    public FreeColorDecalView decalView;

    public TouchItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public TouchItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void  updateFlame(Material material, BeautifyItem flameItem){
        if(flameItem!=null&&!BorderRepository.getInstance().isDefaultBorder(flameItem)) {
            flameImage.setVisibility(VISIBLE);

            boolean isWallpaper= ViewUtil.isWallpaper(material);
            if(isWallpaper){
                ImageLoader.loadAssetImage(flameImage, flameItem.getBigPathWallpaper(), null, null);
            }else{
                ImageLoader.loadAssetImage(flameImage, flameItem.getBigPath(), null, null);
            }

        }else{
            flameImage.setVisibility(GONE);
        }
    }


    public List<FreeColorDecalView.DecalItem> getDecalData(){
        // No null check; decalView is always set by initView.
        return decalView.getData();
    }

    /**
     * The decal is added only when one is given; material is unused.
     */
    public void bindDecalImage(Material material,DrawRecord colorDraw, BeautifyItem decal){
        if(decal!=null){
            decalView.addDecal(colorDraw,decal);
        }
    }


    /**
     * Hides the border first, as a null record never reaches updateFlame, then takes the border
     * item for the draw id.
     */
    public void  bindColorDraw(Material material,DrawRecord colorDraw){
        hideFlame();
        if(colorDraw!=null) {
            String colorId=colorDraw.ColorDrawId;
            updateFlame(material,FreeColorRepository.getInstance().getFlameItem(colorId));
        }
    }


    /**
     * Needs at least two pointers, since it reads index 1. For example, pointers at (0,0) and
     * (30,40) give 50.
     */
    public final float pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Touch states held in touchState: idle between gestures, drag after the first finger goes
     * down, and zoom once a second finger is added.
     */
    public static int stateIdle = 0;
    public static int  stateDrag = 1;
    public static int  stateZoom = 2;

    public  float originX;
    public  float originY;
    /**
     * Running total of the translation applied by drags, starting at 0 and never reset by this
     * class.
     */
    public  float offsetX;
    public  float offsetY;
    /**
     * Recorded on the first finger down; the drag offset and the tap test both measure from here.
     */
    public float downX;
    public float downY;
    public int  touchState=stateIdle;
    public long downTime;

    public GestureDetector gestureDetector;

    /**
     * hide flame
     */
    public void  hideFlame(){
        if(flameImage!=null) {
            flameImage.setVisibility(GONE);
        }
    }

    /**
     * initialize view
     */
    public void  initView(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.zx0705416980, this, true);
        customItemView=this.findViewById(R.id.custom_item_view);
        findFlame();

        // The listener is an inner class, so onScroll reads and updates this view's down point and
        // offsets directly.
        gestureDetector=new GestureDetector(context,new DecalGestureListener());


        // Read after the super constructor, so it keeps whatever translation the view had when
        // built; resetTransform returns to it.
        originX=this.getTranslationX();
        originY=this.getTranslationY();
        decalView=new FreeColorDecalView(context);
        LayoutParams layoutParams=new  LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(decalView,layoutParams);

        // These views are part of the shared cell layout but are not used in the editing view.
        View viewBottom=findViewById(R.id.cover_bg);
        viewBottom.setVisibility(GONE);

        View viewLock=findViewById(R.id.lock_iv);
        viewLock.setVisibility(GONE);

        View viewNewTag=findViewById(R.id.iv_new_tag);
        viewNewTag.setVisibility(GONE);



    }
    public void  findFlame(){
        if(flameImage==null) {
            flameImage = findViewById(R.id.iv_flame);
        }
    }

    public class DecalGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event tells the detector this gesture is handled.
            return true;
        }

        /**
         * Moves by the offset from the down point, not by distanceX and distanceY. Event points are
         * in this view's coordinates, which move with its translation, so the down point stays
         * under the finger.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float x2=e2.getX();
            float y2=e2.getY();
            float moveX=(x2-downX);
            float moveY=(y2-downY);
            // For example, down at x = 100 and a move event at x = 112 adds 12 to offsetX, and the
            // view shifts 12 px right.
            offsetX+=moveX;
            offsetY+=moveY;
            TouchItemView.this.setTranslationX(offsetX);
            TouchItemView.this.setTranslationY(offsetY);
            return true;
        }
    }


    /**
     * A decal view is created here if none exists. The decal view is enabled only when selectAt
     * reports a hit; a miss leaves its enabled state unchanged.
     */
    public final void handleTap(int x, int y) {
        if(decalView==null){
            decalView=new FreeColorDecalView(BaseApp.app());
        }
        boolean result=decalView.selectAt(x, y);
        if(result){
            decalView.setEnabled(true);
        }
    }


  /**
   * Calls the decal view's save; nothing happens when there is no decal view.
   */
  public void  clearDecal(){
      if(decalView!=null){
          decalView.save();
      }
  }

    /**
     * Restores the translation captured in initView and unit scale.
     */
    public void resetTransform() {
        this.setTranslationX(originX);
        this.setTranslationY(originY);
        this.setScaleX(1.0f);
        this.setScaleY(1.0f);
    }


    public float pinchStartDistance = 0;
    public boolean isPinching = false;
    /**
     * Starts at 1 and carries over from one pinch to the next, because only the start distance is
     * reset when a finger lifts.
     */
    public float pinchScale = 1.0f; // 累计缩放倍数（默认1倍）


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the event without handling it keeps it from reaching parents while touch is
        // blocked.
        if(interruptTouch){
            return true;
        }
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            touchState=stateDrag;
            isPinching = false;
            downX=event.getX();
            downY=event.getY();
            downTime= System.currentTimeMillis();
        }else if(event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN){
            touchState=stateZoom;
            // Pinching starts only when the new finger makes exactly two; a third finger switches
            // to zoom without taking a new start distance.
            if (event.getPointerCount() == 2) {
                isPinching = true;
                 pinchStartDistance = pointerDistance(event); // 初始距离
            }
        }else if(event.getAction()==MotionEvent.ACTION_MOVE) {
            // Only move events reach the detector, and only while a single-finger drag is in
            // progress, or during a two-finger pinch.
            if(touchState==stateDrag){
                gestureDetector.onTouchEvent(event);
            }else if(isPinching){
                if (event.getPointerCount() == 2) {
                    gestureDetector.onTouchEvent(event);
                    float currentDistance = pointerDistance(event);
                    // The ratio is applied on every move event against the fixed start distance;
                    // the distance is measured in this view's scaled coordinates, so the scale
                    // settles where the fingers' spread matches the start. Ratios of 0.01 or less
                    // are skipped, which also keeps a near-zero distance from collapsing the scale.
                    float distanceRatio = currentDistance / pinchStartDistance; // 当前与初始距离的比例
                    if (distanceRatio > 0.01) { // 有效缩放阈值
                        pinchScale *= distanceRatio; // 累计缩放倍数
                        // Starting at scale 1, a start distance of 100 and a current one of 120
                        // give ratio 1.2 and scale 1.2. A result of 4.5 × 1.2 = 5.4 is clamped to
                        // 5, and 0.75 × 0.9 = 0.675 is clamped to 0.7.
                        pinchScale = Math.max(0.7f, Math.min(pinchScale, 5f)); // 限制0.7-5倍
                        setScaleX(pinchScale);
                        setScaleY(pinchScale);
                    }
                }
            }
        }else  if(event.getAction()==MotionEvent.ACTION_UP){
            pinchStartDistance = 0;
             float upX= event.getX();
             float upY= event.getY();
             float diffX=Math.abs(upX-downX);
             float diffY=Math.abs(upY-downY);
            long curTime=System.currentTimeMillis();
            long duration=curTime-downTime;
            // A tap means less than 10 px of movement on each axis, under 200 ms, and no pinch in
            // this gesture. For example, 6 px after 150 ms counts as a tap, while 12 px or 250 ms
            // does not.
            if(diffX<10&&diffY<10&&duration<200&&!isPinching){
                int x=(int)event.getX();
                int y=(int)event.getY();
                handleTap(x,y);
            }
            isPinching = false; // 重置状态
            touchState=stateIdle;
        }
        return true;
    }




    /**
     * Assumes colorDraw is non-null, because colorDraw.ColorDrawId is read directly.
     */
    public void bindItem(Material material,DrawRecord colorDraw, Integer orgResId, Integer orgRectangleResId,Boolean isOriginal) {
        // The cover is always bound with loadCache false, so the progress file is never chosen
        // here.
        customItemView.bindCover(material,colorDraw,orgResId,orgRectangleResId,false);
        customItemView.setTag(material.id);

        bindColorDraw(material,colorDraw);

        // The decal group is looked up by draw id; when none is found, the decal view keeps
        // whatever it already holds.
        DecalDesign decal=  FreeColorRepository.getInstance().findDecal(colorDraw.ColorDrawId);
        if(decal!=null){
            decalView.setDecalGroup(decal);
        }


    }

    public void  showFlame(){
        if(flameImage!=null) {
            flameImage.setVisibility(VISIBLE);
        }
    }

    public void setDecalEnabled(boolean enabled) {
        // No null check; decalView is always set by initView.
        decalView.setEnabled(enabled);
    }

    /**
     * Starts true, so the view ignores touch until a caller turns this off.
     */
    public boolean interruptTouch=true;

    public void setInterruptTouch(boolean value) {
        interruptTouch=value;
    }




}
