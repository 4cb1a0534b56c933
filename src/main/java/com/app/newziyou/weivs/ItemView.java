/*
 * A list cell for one material. It inflates a layout that holds a CoverView, a border (flame)
 * image, lock and diamond-price indicators and a new tag. It then adds a full-size
 * FreeColorDecalView on top. A bind runs in a fixed order: the cover through CoverView.bindCover,
 * the material id as the cover's tag, the border from the draw record, the lock state from the
 * unlock type, and then the decals are cleared and reapplied. The scale attribute shrinks the
 * cover layout once, on the first size change, when the value is positive. Every state shown is
 * read from singletons such as FreeColorRepository at bind time, so later changes appear only
 * after another bind.
 */
package com.app.newziyou.weivs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanlezo.data.LanleZoManager;
import app.common.PushDayManager;
import app.data.BorderRepository;
import app.data.FreeColorRepository;
import app.data.FreeDiamondStore;
import app.data.PricePromptHelper;
import app.util.Downloader;
import app.util.ImageLoader;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.views.FreeColorDecalView;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;
import com.sabe.tada.aebn.GroupInfo;

import java.util.List;

public class ItemView extends ConstraintLayout {

    public RelativeLayout coverLayout;
    public ImageView lockImage;
    public TextView diamondText;
    public ImageView diamondImage;
    /**
     * the flame image
     */
    public ImageView flameImage;
    /**
     * initView overwrites this with the styled attribute, whose default is 0.0. Without that
     * attribute the value is 0 and onSizeChanged never resizes.
     */
    public float scale=1.0f;

    /**
     * the decal view
     */
    public FreeColorDecalView decalView;

    public CoverView customItemView;

    public ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * The border is shown unless the item is null or is the default border. Wallpaper materials
     * use the wallpaper-sized asset path, and both paths load with no size limits. flameImage must
     * already be found by initView.
     */
    public void  updateFlame(Material material, BeautifyItem flameItem){  //更新边框显示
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

    /**
     * Hiding first covers the null-record case, where updateFlame is never called. Otherwise the
     * border item looked up by draw id decides visibility.
     */
    public void  updateFlameForColorDraw(Material material,DrawRecord colorDraw){
        hideFlame();
        if(colorDraw!=null) {
            String colorId=colorDraw.ColorDrawId;
            updateFlame(material,FreeColorRepository.getInstance().getFlameItem(colorId));
        }
    }

    /**
     *  更新上锁状态
     * @param material
     */
    public final void  updateLockState(Material material){

        // All three indicators start hidden, so a material whose unlock type is neither 1 nor 3
        // shows none of them.
        lockImage.setVisibility(GONE);
        diamondText.setVisibility(GONE);
        diamondImage.setVisibility(GONE);

        // Type 1 is tied to a group. When the material has a group, the lock icon shows only if
        // the group's product id is not available as a SKU and isDrawLocked returns false. When it
        // has no group, the lock shows unless the debug unlock-all flag is set.
        if(material.unlockType==1){

            GroupInfo materialGroup=  LanleZoManager.getInstance().getGroupByMaterialId(material.id);
           if(materialGroup!=null) {
               String productId = PricePromptHelper.getInstance().getProductIdForCode(materialGroup.id);
               boolean groupLocked = !FreeColorRepository.getInstance().isSkuAvailable(productId);


               if (groupLocked) {
                   boolean freeLocked = !FreeColorRepository.getInstance().isDrawLocked(material);
                   if (freeLocked) {
                       lockImage.setVisibility(VISIBLE);
                       lockImage.setImageResource(R.mipmap.zx0974989158);
                   }
               }
           }else if(!FreeColorRepository.getInstance().isDebugUnlockAll()){
                    lockImage.setVisibility(VISIBLE);
                    lockImage.setImageResource(R.mipmap.zx0974989158);
            }

        }else if (material.unlockType==3){
            // Type 3 uses a diamond price and looks up the video unlock by the id as a string.
            // While it is not unlocked, the price and icon show. A price above the current balance
            // gets the #A2A2A2 text and its background, and any other price gets #CB8A08. For
            // example, a price of 30 with 20 diamonds takes the first style, and 20 with 20 takes
            // the second.
            boolean result=FreeColorRepository.getInstance().isUnlockedByVideo(""+material.id);
            if(!result) {
                diamondText.setText("" + material.unlockNumber);
                diamondText.setVisibility(VISIBLE);
                diamondImage.setVisibility(VISIBLE);
                int needGem = material.unlockNumber;
                int diamond = FreeDiamondStore.getInstance().getDiamonds();
                if (needGem > diamond) {
                    diamondText.setTextColor(Color.parseColor("#A2A2A2"));
                    diamondText.setBackgroundResource(R.drawable.zx1186868830);
                } else {
                    diamondText.setTextColor(Color.parseColor("#CB8A08"));
                    diamondText.setBackgroundResource(R.drawable.zx1185945309);
                }
            }
        }
    }




    /**
     * The tag shows only when pushDay is above 1 and equals the current push day, so a pushDay of
     * 0 or 1 never shows it even when it matches.
     */
    public void  updateNewTag(Material material){
        View viewNewTag=findViewById(R.id.iv_new_tag);
        int pushDay=material.pushDay;
        if(pushDay>1&&pushDay==PushDayManager.getInstance().getPushDay(BaseApp.app())){
            viewNewTag.setVisibility(VISIBLE);
        }else{
            viewNewTag.setVisibility(GONE);
        }

    }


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

        // The styled attributes are read and recycled before inflation; the TypedArray must not be
        // used after recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.thumbnaoCpver);
        scale = a.getFloat(R.styleable.thumbnaoCpver_scale_value,0.0f);
        a.recycle();
        LayoutInflater.from(context).inflate(R.layout.zx0705416980, this, true);
        coverLayout=findViewById(R.id.cover_rl);
        customItemView=this.findViewById(R.id.custom_item_view);

        findFlame();
        findLockViews();
        // Added after inflation, the decal view is the last child, fills the parent and draws
        // above the inflated views.
        decalView=new FreeColorDecalView(context);
        LayoutParams layoutParams=new  LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(decalView,layoutParams);

    }
    public void  findFlame(){
        if(flameImage==null) {
            flameImage = findViewById(R.id.iv_flame);
        }
    }

    /**
     * Returns null only when there is no decal view; otherwise it returns whatever list the decal
     * view's getData gives.
     */
    public List<FreeColorDecalView.DecalItem> getDecalData(){
         if(decalView!=null) {
             return decalView.getData();
         }
         return null;
    }

    public final void  findLockViews(){
        if(lockImage==null) {
            lockImage = findViewById(R.id.lock_iv);
        }
        if(diamondText==null) {
            diamondText = findViewById(R.id.diam_tv);
        }
        if(diamondImage==null) {
            diamondImage = findViewById(R.id.diam_iv);
        }

    }


    /**
     * Binds as a material with loadCache false, so CoverView never picks the progress file on this
     * path.
     */
    public void bindItem(Material material,DrawRecord colorDraw, Integer orgResId, Integer orgRectangleResId) {
            bindItemDetailed( material, colorDraw,  orgResId,orgRectangleResId,true,false);
    }

    /**
     * Cover, border and lock state are always rebound and the previous decals cleared; decals are
     * applied only when isMaterial is true and the colorDraw has a non-empty id.
     */
    public void bindItemDetailed(Material material,DrawRecord colorDraw, Integer orgResId, Integer orgRectangleResId,boolean  isMaterial,boolean  loadCache) {
        customItemView.bindCover(material,colorDraw,orgResId,orgRectangleResId,loadCache);
        customItemView.setTag(material.id);
        updateFlameForColorDraw(material,colorDraw);
        updateLockState(material);
       if(decalView!=null){
           // Clearing and redrawing before reapplying keeps a reused cell from showing the
           // previous item's decals, even when no new decal group is found.
           decalView.getData().clear();
           decalView.invalidate();
       }
       if(isMaterial){
           // Decals are looked up by draw id, so a null record or an empty id leaves the view with
           // no decals.
           if(colorDraw!=null&&!TextUtils.isEmpty(colorDraw.ColorDrawId)){
               String colorId=colorDraw.ColorDrawId;
               DecalDesign decal=  FreeColorRepository.getInstance().findDecal(colorId);
               if(decal!=null&&decalView!=null){
                   decalView.setDecalGroup(decal);
               }
           }
       }


    }

    /**
     * Shows the material's source image on the cover's top layer, as for a picture never drawn.
     */
    public void loadImage(Material material) {
        // This sets only the top layer; the bottom layer keeps whatever visibility the last bind
        // left.
        customItemView.topCover.setVisibility(VISIBLE);
        ViewUtil.loadMaterialImage(material, Downloader.resolveUrl(material.sourceImg), customItemView.topCover);
    }

    public void refresh() {
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Set false after the first resize, so later size changes keep the first computed cover size.
     */
    public boolean  needsScale=true;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 200×300 cell with scale 0.8 gives a 160×240 cover. The int casts
        // truncate, so 201 × 0.85 = 170.85 becomes 170.
        if(needsScale&&coverLayout!=null&&scale>0) {
            needsScale=false;
            int width = this.getWidth();
            int height=this.getHeight();
            ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
            layoutParams.width = (int) (width * scale);
            layoutParams.height = (int) (height * scale);
            coverLayout.setLayoutParams(layoutParams);
        }
    }
}
