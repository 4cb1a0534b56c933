/*
 * Shows a picture's thumbnail as two stacked image layers. The bottom layer holds a saved drawing
 * image. The top layer holds a border image, or the material's source image for a picture that was
 * never drawn. bindCover hides both layers and then picks files from the material's storage folder
 * using the draw record. loadCover waits while MarkerStore marks a file's path, polling with a
 * retry counter and a stored Runnable. bindCover resets that counter and removes that Runnable, so
 * a reused view does not load the previous item's file. initView must run before bindCover,
 * because the two layer fields come from the inflated layout.
 */
package com.app.newziyou.weivs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.MarkerStore;
import app.util.Downloader;
import app.util.FilePaths;
import app.util.ImageLoader;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.sabe.tada.aebn.Material;

import java.io.File;

public class CoverView extends ConstraintLayout {
    /**
     * the bottom
     */
    public ImageView bottomCover;
    /**
     * the top cover
     */
    public ImageView topCover;

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoverView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * initialize view
     */
    public final void  initView(Context context){
        // The layout is attached straight into this view; the null checks keep any reference
        // already found if initView runs again.
        LayoutInflater.from(context).inflate(R.layout.zx1876292653, this, true);
        if(bottomCover==null) {
            bottomCover = findViewById(R.id.cover_bottom_iv);
        }
        if(topCover==null) {
            topCover=findViewById(R.id.cover_top_iv);
        }
    }

    /**
     * Counts the checks made for the current item. bindCover resets it to 0, and polling stops
     * once it reaches 10.
     */
    public int loadRetries = 0;
    /**
     * The pending delayed retry, removed when another item is bound.
     */
    public Runnable retryLoad;

    /**
     * A marked path is first checked after 500 ms and then every 300 ms while it stays marked, for
     * at most 10 checks. For example, a mark cleared at 1.2 s is seen on the fourth check, at 1400
     * ms, and the file loads then. A mark still present at the tenth check, at 3200 ms, means the
     * file is never loaded. width and height are passed unchanged to ImageLoader.
     */
    public void loadCover(final File file, final Integer width, final Integer height){
        final  String path=file.getPath();
        if(MarkerStore.getInstance().isMarked(path)){
            // The same Runnable re-posts itself, so the stored reference lets removeCallbacks in
            // bindCover cancel whichever delay is pending.
            this.postDelayed(retryLoad = new Runnable() {
                @Override
                public void run() {
                    if(loadRetries >= 10) {
                        return;
                    }
                    loadRetries++;
                    // With no bottom layer the chain ends here without posting again.
                    if (CoverView.this.bottomCover != null ) {
                        if (MarkerStore.getInstance().isMarked(path) ) {
                            CoverView.this.postDelayed(this,300);
                        }else {
                            ImageLoader.loadFileImage(bottomCover, file, width, height);
                        }
                    }
                }
            },500);
        }else{
            ImageLoader.loadFileImage(bottomCover, file, width, height);
        }
    }

    /**
     * Precedence for a drawn record on the bottom layer: first the progress file, used only when
     * loadCache is true. Next comes the right-side preview. Last comes the jindu file, which loads
     * at once without the marker wait. A null record, or hadDrawed false, leaves the bottom layer
     * hidden and puts the source image on the top layer. orgResId and orgRectangleResId go in as
     * the width and height arguments.
     */
    public void  bindCover(Material material, DrawRecord colorDraw, Integer orgResId, Integer orgRectangleResId,boolean  loadCache){
        // Resetting the counter and cancelling the pending retry first keeps an earlier item's
        // delayed load from landing in this cover.
        loadRetries = 0;
        removeCallbacks(retryLoad);
        if(bottomCover!=null){
            bottomCover.setVisibility(GONE);
        }
        if(topCover!=null){
            topCover.setVisibility(GONE);
        }

                // Every file path below is derived from this folder, keyed by the material id and
                // then by the draw id.
                final String folderPath = FilePaths.getFreeStoragePath(material.id);

                // A null record counts as not drawn.
                boolean hadDrawed=colorDraw==null?false:colorDraw.hadDrawed;

                if(hadDrawed){
                    String rightPreViewPath=FilePaths.getRightProgressPath(folderPath,colorDraw.ColorDrawId);
                    final File rightPreV=new File(rightPreViewPath);

                    String progressPath= FilePaths.getAllInfoProgressPath(folderPath,colorDraw.ColorDrawId);
                    final File progressFile=new File(progressPath);

                    // Both the file check and loadCache must pass; if loadCache is false, an
                    // existing progress file is skipped in favour of the preview.
                    if(progressFile.exists()&&loadCache){
                        bottomCover.setVisibility(VISIBLE);
                        loadCover(progressFile, orgResId, orgRectangleResId);

                    }else  if(rightPreV.exists()){
                        bottomCover.setVisibility(VISIBLE);
                        loadCover(rightPreV, orgResId, orgRectangleResId);
                    }
                    else{
                        String jinduPath= FilePaths.getJinduPath(folderPath,colorDraw.ColorDrawId);
                        final File jinduV=new File(jinduPath);
                        if(jinduV.exists()){
                            bottomCover.setVisibility(VISIBLE);
                            ImageLoader.loadFileImage(bottomCover, jinduV, orgResId, orgRectangleResId);
                        }
                    }


                    String pathBorder=FilePaths.getPath6Dir(folderPath);
                    // This is the same condition that chose the progress image above, so the
                    // border layer stays hidden whenever that image is shown.
                    if(loadCache&&progressFile.exists()) {
                        topCover.setVisibility(GONE);
                    } else  if(TextUtils.isEmpty(pathBorder)){
                        topCover.setVisibility(GONE);
                    }else{
                            // The layer is made visible before the file check and hidden again
                            // when the border file is missing.
                            topCover.setVisibility(VISIBLE);
                            File file = new File(pathBorder);
                            if(file.exists()){
                                ImageLoader.loadFileImage(topCover,file, orgResId, orgRectangleResId);
                            }else{
                                topCover.setVisibility(GONE);
                            }

                    }
                }else{
                    String orgTarget;
                    topCover.setVisibility(VISIBLE);
                    // The source image reference is resolved by Downloader before ViewUtil loads
                    // it for the material.
                    orgTarget=Downloader.resolveUrl(material.sourceImg);
                    ViewUtil.loadMaterialImage(material,orgTarget, topCover);
                }
    }

}
