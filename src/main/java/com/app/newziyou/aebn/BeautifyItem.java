/*
 * Serializable bean describing one decoration item: a name, two image paths, a post URL, a group
 * name, unlock settings and wallpaper flags. Apart from the public textBgColor field, each field
 * is read and written only through plain getters and setters, which neither validate nor copy
 * values. Numeric fields default to 0 and strings to null until set.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BeautifyItem implements Serializable {

    private String name;

    private String bigPath;

    private String minPath;

    private String postUrl;
    private String storyGroupName;
    /**
     * Public and without accessors, unlike the other fields, so callers read and write it
     * directly.
     */
    public String textBgColor;
    private int unlockById;
    private int unlockCollectionsId;
    private String bigPathWallpaper;
    private String uId;
    private boolean hid;
    private int unlockType;

    private int unlockDiamondCount;
    /**
     * Because the field is transient, Java serialization skips it, so a deserialized copy always
     * reports false from isLoading.
     */
    private transient boolean isLoading;
    private boolean isAdapterWallpaper;

    public String getBigPath() {
        return bigPath;
    }

    public String getBigPathWallpaper() {
        return bigPathWallpaper;
    }

    public String getMinPath() {
        return minPath;
    }

    public String getName() {
        return name;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getStoryGroupName() {
        return storyGroupName;
    }

    public String getUId() {
        return uId;
    }

    public int getUnlockById() {
        return unlockById;
    }

    public int getUnlockCollectionsId() {
        return unlockCollectionsId;
    }

    public int getUnlockDiamondCount() {
        return unlockDiamondCount;
    }

    public int getUnlockType() {
        return unlockType;
    }

    /**
     * The boolean field isAdapterWallpaper is exposed as isAdapterWallpaper and
     * setAdapterWallpaper, without the usual "is" prefix on the setter name.
     */
    public boolean isAdapterWallpaper() {
        return isAdapterWallpaper;
    }

    public boolean isHid() {
        return hid;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setAdapterWallpaper(boolean adapterWallpaper) {
        isAdapterWallpaper = adapterWallpaper;
    }

    public void setBigPath(String bigPath) {
        this.bigPath = bigPath;
    }

    public void setBigPathWallpaper(String bigPathWallpaper) {
        this.bigPathWallpaper = bigPathWallpaper;
    }

    public void setHid(boolean hid) {
        this.hid = hid;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setMinPath(String minPath) {
        this.minPath = minPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setStoryGroupName(String storyGroupName) {
        this.storyGroupName = storyGroupName;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public void setUnlockById(int unlockById) {
        this.unlockById = unlockById;
    }

    public void setUnlockCollectionsId(int unlockCollectionsId) {
        this.unlockCollectionsId = unlockCollectionsId;
    }

    public void setUnlockDiamondCount(int unlockDiamondCount) {
        this.unlockDiamondCount = unlockDiamondCount;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }
}
