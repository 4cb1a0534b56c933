/*
 * Keeps one user's local coloring state in per-user MmkvStore entries and caches each list in
 * memory on first read. The state covers drawing records, decals, created-drawing entries, chosen
 * borders, DIY progress, music, sound and shake settings, and sku and video unlocks. Every
 * per-user read and write goes through getUserDataKey, which builds the store name from the id
 * that getUserInfo loads from a global entry or creates once. Draw records live in colorDraws and
 * are mirrored in drawsByHadId, keyed by material id. getDraws fills both on first load, and
 * addDraw and removeDraw update both. Unlock checks go from item type to a few always-free ids to
 * the video-unlock map, and the video check passes whenever ads are turned off.
 */
package app.data;

import android.text.TextUtils;

import app.common.GsonUtils;
import app.common.MmkvStore;
import app.util.DesignJsonParser;
import app.util.FeatureFlags;

import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.bean.UserInfo;
import com.app.newziyou.bean.UserCreateInfo;
import com.google.gson.reflect.TypeToken;
import com.sabe.tada.aebn.Material;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *描述:各种存储数据
 */

public class FreeColorRepository {

    /**
     * Null until getDraws first reads the stored JSON, so read it through getDraws rather than
     * directly.
     */
    public ArrayList<DrawRecord> colorDraws;
    /**
     * Groups the records of colorDraws by hadDrawId. It is filled only during the first getDraws
     * load and by addDraw, so callers should go through getDrawsByHadId.
     */
    public HashMap<Integer, ArrayList<DrawRecord>> drawsByHadId = new HashMap<>();

    //我的原创作品表
    public ArrayList<UserCreateInfo> userCreatedDraws;

    /**
     * Loaded lazily by getDecals and written back whole by saveDecals.
     */
    public ArrayList<DecalDesign> decalList;

    public UserInfo userInfo;  //用户

    //看视频解锁过的id
    public Map<String, Integer> unlockedVideos;

    public static FreeColorRepository instance;

    /**
     * Creates the shared repository on first call. Every in-memory cache below lives on this
     * single instance.
     */
    public static FreeColorRepository getInstance() {
        if (instance == null) {
            synchronized (FreeColorRepository.class) {
                if (instance == null) {
                    instance = new FreeColorRepository();
                }
            }
        }
        return instance;
    }

    public boolean isDebugUnlockAll() {
        return false;
    }

    /**
     * Unlock type 0 means free. Any other type falls through to the id check, so type 2 with uid
     * "def" is still unlocked by the fixed-id rule.
     */
    public boolean isItemUnlocked(BeautifyItem item) {
        if (item.getUnlockType() == 0) return true;
        return isUnlockedId(item.getUId());
    }

    /**
     * The ids none, def and haiyang always count as unlocked. Any other id needs a recorded video
     * unlock, unless ads are off.
     */
    public boolean isUnlockedId(String id) {
        if ("none".equals(id)) {
            return true;
        }
        if ("def".equals(id)) {
            return true;
        }
        if ("haiyang".equals(id)) {
            return true;
        }
        return isUnlockedByVideo(id);
    }

    public void addDecal(DecalDesign decalEntity) {
        ArrayList<DecalDesign> decals = getDecals();
        // Uses DecalDesign.equals to skip duplicates, but saveDecals runs either way.
        if (!decals.contains(decalEntity)) {
            decals.add(decalEntity);
        }
        saveDecals();
    }

    /**
     * Builds a new record with a random UUID that is not yet stored; it joins colorDraws only when
     * addDraw is called.
     */
    public DrawRecord createDraw(Material materialEntity) {
        String uuid = UUID.randomUUID().toString();
        return createDrawRecord(materialEntity, uuid);
    }

    /**
     * Removes the record from both the list and the per-material index. Storage is rewritten only
     * when the list actually held the record, matched by DrawRecord.equals.
     */
    public void removeDraw(DrawRecord colorDraw) {
        boolean isRemoved = getDraws().remove(colorDraw);
        // getDrawsByHadId loads and indexes the draws first, so this lookup works even on a cold
        // cache.
        ArrayList<DrawRecord> otherDraws = getDrawsByHadId().get(colorDraw.hadDrawId);
        if (otherDraws != null) {
            otherDraws.remove(colorDraw);
        }
        if (isRemoved) {
            saveDraws();
        }
    }

    /**
     * A null decal is ignored; otherwise the list is saved even when nothing was removed.
     */
    public void removeDecal(DecalDesign decal) {
        if (decal != null) {
            ArrayList<DecalDesign> decals = getDecals();
            decals.remove(decal);
            saveDecals();
        }
    }

    /**
     * Returns early when any stored record has the same ColorDrawId, so adding the same draw twice
     * changes nothing. Otherwise the whole list is saved before the in-memory index is updated.
     */
    public void addDraw(int hadDrawId, DrawRecord colorDraw) {
        ArrayList<DrawRecord> draws = getDraws();

        if (!draws.isEmpty()) {
            for (int i = 0; i < draws.size(); i++) {
                DrawRecord item = draws.get(i);
                if (item.ColorDrawId.equals(colorDraw.ColorDrawId)) {
                    return;
                }
            }
        }
        draws.add(colorDraw);
        saveDraws();
        ArrayList<DrawRecord> otherDraws = drawsByHadId.get(hadDrawId);
        if (otherDraws == null) {
            otherDraws = new ArrayList<>();
            drawsByHadId.put(colorDraw.hadDrawId, otherDraws);
        }
        otherDraws.add(colorDraw);
    }

    /**
     * Serializes the entire list on every call, so the cost grows with the number of draws.
     */
    public void saveDraws() {
        ArrayList<DrawRecord> draws = getDraws();
        String json = GsonUtils.getGson().toJson(draws);
        MmkvStore.getInstance().putStringInStore(getUserDataKey(), "FREE_COLOR_DRAW_INFOS", json);
    }

    /**
     * Decals are written with DesignJsonParser's Gson rather than GsonUtils, and getDecals reads
     * them back with DesignJsonParser.parseDesigns.
     */
    public void saveDecals() {
        ArrayList<DecalDesign> decals = getDecals();
        String json = DesignJsonParser.getGson().toJson(decals);
        MmkvStore.getInstance().putStringInStore(getUserDataKey(), "FREE_COLOR_DECAL_LIST", json);
    }

    /**
     * Records the chosen border uid for each drawing id; getFlameItem reads the same key prefix.
     */
    public void saveFlameComp(String flameId, String entityUid) {
        String key = "FREE_COLOR_FLAME_COMP_" + flameId;
        MmkvStore.getInstance().putStringInStore(getUserDataKey(), key, entityUid);
    }

    /**
     * The key is DIY_PROGRESS followed directly by the id, so id 12 gives DIY_PROGRESS12.
     */
    public void saveDiyProgress(String hadId, int progress) {
        String key = "DIY_PROGRESS" + hadId;
        MmkvStore.getInstance().putIntInStore(getUserDataKey(), key, progress);
    }

    /**
     * The music, sound and shake settings are each stored as 1 or 0, and the matching is...On
     * getters treat a missing value as on.
     */
    public void saveMusicSetting(boolean on) {
        MmkvStore.getInstance().putIntInStore(getUserDataKey(), "FREE_COLOR_SETTING_MUSIC", on ? 1 : 0);
    }

    public void saveSoundSetting(boolean on) {
        MmkvStore.getInstance().putIntInStore(getUserDataKey(), "FREE_COLOR_SETTING_SOUND", on ? 1 : 0);
    }

    public void saveShakeSetting(boolean on) {
        MmkvStore.getInstance().putIntInStore(getUserDataKey(), "FREE_COLOR_SETTING_SHAKE", on ? 1 : 0);
    }

    /**
     * Stores only 1. isSkuUnlocked compares against 1, with 0 as the default for skus never
     * bought.
     */
    public void saveSkuUnlocked(String sku) {
        MmkvStore.getInstance().putIntInStore(getUserDataKey(), "FREE_COLOR_SKU_" + sku, 1);
    }

    /**
     * The value 1 is only a marker, because checks use containsKey. getUnlockedVideos runs first
     * so existing entries are kept, and then the whole map is rewritten.
     */
    public void markVideoUnlocked(String rvsUid) {
        Map<String, Integer> map = getUnlockedVideos();
        map.put(rvsUid, 1);
        String key = "FREE_COLOR_HAD_UNLOCK_VIDEOS";
        String json = GsonUtils.getGson().toJson(map);
        MmkvStore.getInstance().putStringInStore(getUserDataKey(), key, json);
    }

    /**
     * Both timestamps start at the same creation time, and the color stack starts empty.
     */
    public DrawRecord createDrawRecord(Material materialEntity, String uuid) {
        DrawRecord colorDraw = new DrawRecord();
        colorDraw.hadDrawId = materialEntity.id;
        colorDraw.ColorDrawId = uuid;
        colorDraw.genaraTime = System.currentTimeMillis();
        colorDraw.updateTime = System.currentTimeMillis();
        colorDraw.materialEntity = materialEntity;
        colorDraw.colorStackItems = new LinkedList<>();
        return colorDraw;
    }

    public BeautifyItem getFlameItem(String hadId) {//根据id拿出边框
        // A missing entry yields "none", which matches only a border whose uid is none. When no
        // border matches, the repository's default border is returned.
        String key = "FREE_COLOR_FLAME_COMP_" + hadId;
        String flameCompId = MmkvStore.getInstance().getStringInStore(getUserDataKey(), key, "none");
        BorderRepository repository = BorderRepository.getInstance();
        List<BeautifyItem> compList = repository.getBorders();
        for (BeautifyItem entity : compList) {
            if (entity.getUId().equals(flameCompId)) {
                return entity;
            }
        }
        return repository.getDefaultBorder();
    }

    /**
     * Falls back to "none" only when getFlameItem returns null, that is, when no border matched
     * and there is no default border.
     */
    public String getFlameCompId(String hadId) {
        BeautifyItem compEntity = getFlameItem(hadId);
        if (compEntity != null) {
            return compEntity.getUId();
        }
        return "none";
    }

    /**
     * Drawings with no saved progress report 0.
     */
    public int getDiyProgress(String hadId) {
        String key = "DIY_PROGRESS" + hadId;
        return MmkvStore.getInstance().getIntInStore(getUserDataKey(), key, 0);
    }

    /**
     * Every per-user value is stored under this name, so the first call loads or creates the user.
     * For example, user id abc gives FREE_COLOR_LOCAL_USER_INFOabc.
     */
    public String getUserDataKey() {
        return "FREE_COLOR_LOCAL_USER_INFO" + getUserInfo().getUserId();
    }

    /**
     * Cached after the first read; when nothing is stored, the cache starts as an empty map.
     */
    public Map<String, Integer> getUnlockedVideos() {
        if (unlockedVideos != null) {
            return unlockedVideos;
        }

        String key = "FREE_COLOR_HAD_UNLOCK_VIDEOS";
        String unlockedListJson = MmkvStore.getInstance().getStringInStore(getUserDataKey(), key, "");

        if (!TextUtils.isEmpty(unlockedListJson)) {
            Type type = new TypeToken<Map<String, Integer>>() {
            }.getType();
            unlockedVideos = GsonUtils.getGson().fromJson(unlockedListJson, type);
        } else {
            unlockedVideos = new HashMap<>();
        }
        return unlockedVideos;
    }

    /**
     * Matches on material id. When nothing matches, a new entry is appended to the in-memory list
     * and returned without being written to storage.
     */
    public UserCreateInfo getOrCreateUserDraw(Material materialEntity) {
        ArrayList<UserCreateInfo> userDraws = getUserCreatedDraws();
        if (userDraws != null) {
            for (int i = 0; i < userDraws.size(); i++) {
                UserCreateInfo userDraw = userDraws.get(i);
                if (userDraw.hadDrawId == materialEntity.id) {
                    return userDraw;
                }
            }
        }

        UserCreateInfo userDraw = new UserCreateInfo();
        userDraw.hadDrawId = materialEntity.id;
        userDraws.add(userDraw);
        return userDraw;

    }

    /**
     * An empty stored value, or JSON that parses to null, falls back to an empty list, so the
     * result is never null.
     */
    public ArrayList<UserCreateInfo> getUserCreatedDraws() {
        if (userCreatedDraws == null) {
            String key = "FREE_COLOR_USER_CREATE_INFOS";
            String userCreateInfos = MmkvStore.getInstance().getStringInStore(getUserDataKey(), key, "");
            if (!TextUtils.isEmpty(userCreateInfos)) {
                Type type = new TypeToken<ArrayList<UserCreateInfo>>() {
                }.getType();
                userCreatedDraws = GsonUtils.getGson().fromJson(userCreateInfos, type);
            }

            if (userCreatedDraws == null) {
                userCreatedDraws = new ArrayList<>();
            }
        }
        return userCreatedDraws;

    }

    /**
     * Looks up by ColorDrawId. When nothing matches, it returns a fresh record with the given uuid
     * that is not added to the list.
     */
    public DrawRecord getOrCreateDraw(Material materialEntity, String uuid) {
        ArrayList<DrawRecord> draws = getDraws();
        if (!draws.isEmpty()) {
            for (int i = 0; i < draws.size(); i++) {
                DrawRecord item = draws.get(i);
                if (item.ColorDrawId.equals(uuid)) {
                    return item;
                }
            }
        }
        return createDrawRecord(materialEntity, uuid);
    }

    /**
     * Returns null when the material has no draws. The strict greater-than means that on equal
     * updateTime the earlier list entry wins, so times 5, 9, 9 pick the first 9.
     */
    public DrawRecord getLatestDraw(Material materialEntity) {
        ArrayList<DrawRecord> draws = getDrawsFor(materialEntity);
        DrawRecord latestDraw = null;
        if (draws != null && !draws.isEmpty()) {
            for (int i = 0; i < draws.size(); i++) {
                DrawRecord item = draws.get(i);
                if (latestDraw == null) {
                    latestDraw = item;
                } else if (item.updateTime > latestDraw.updateTime) {
                    latestDraw = item;
                }
            }
        }
        return latestDraw;
    }

    /**
     * The result may be null when the material has no draws; getDraws is called first so that the
     * index has been loaded.
     */
    public ArrayList<DrawRecord> getDrawsFor(Material materialEntity) {
        ArrayList<DrawRecord> draws = getDraws();
        ArrayList<DrawRecord> otherDraws = getDrawsByHadId().get(materialEntity.id);
        return otherDraws;
    }

    /**
     * On the first call it reads the JSON list (empty when nothing is stored) and builds
     * drawsByHadId from it. Later calls return the cache without touching storage.
     */
    public ArrayList<DrawRecord> getDraws() {
        if (colorDraws == null) {
            String drawInfosStr = MmkvStore.getInstance().getStringInStore(getUserDataKey(), "FREE_COLOR_DRAW_INFOS", "");
            if (!TextUtils.isEmpty(drawInfosStr)) {
                Type type = new TypeToken<ArrayList<DrawRecord>>() {
                }.getType();
                colorDraws = GsonUtils.getGson().fromJson(drawInfosStr, type);
            } else {
                colorDraws = new ArrayList<>();
            }
            if (!colorDraws.isEmpty()) {
                for (int i = 0; i < colorDraws.size(); i++) {
                    DrawRecord item = colorDraws.get(i);
                    ArrayList<DrawRecord> otherDraws = drawsByHadId.get(item.hadDrawId);
                    if (otherDraws == null) {
                        otherDraws = new ArrayList<>();
                        drawsByHadId.put(item.hadDrawId, otherDraws);
                    }
                    otherDraws.add(item);
                }
            }
        }
        return colorDraws;
    }

    /**
     * Calls getDraws only for its side effect of loading and indexing the draws on first use.
     */
    public HashMap<Integer, ArrayList<DrawRecord>> getDrawsByHadId() {
        ArrayList<DrawRecord> items = getDraws();
        return drawsByHadId;
    }
    
    /**
     * Starts with an empty list, which is replaced by the parsed list when stored JSON exists.
     */
    public ArrayList<DecalDesign> getDecals() {
        if (decalList == null) {
            decalList = new ArrayList<>();
            String key = "FREE_COLOR_DECAL_LIST";
            String decalListJson = MmkvStore.getInstance().getStringInStore(getUserDataKey(), key, "");
            if (!TextUtils.isEmpty(decalListJson)) {
                decalList = DesignJsonParser.parseDesigns(decalListJson);
            }
        }
        return decalList;
    }

    /**
     * Skips null entries and matches on getColorUid; returns null when nothing matches.
     */
    public DecalDesign findDecal(String uid) {
        ArrayList<DecalDesign> decals = getDecals();
        for (int i = 0; i < decals.size(); i++) {
            DecalDesign decal = decals.get(i);
            if (decal == null) {
                continue;
            }
            if (decal.getColorUid().equals(uid)) {
                return decal;
            }
        }
        return null;
    }

    /**
     * Read from a global key rather than the per-user store, since the per-user store name comes
     * from this user's id. On first launch a user with a random UUID is created and saved at once,
     * so the same id is found on later launches.
     */
    public UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }

        userInfo = new UserInfo();
        String json = MmkvStore.getInstance().getString("FREE_COLOR_USER_DATA", "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<UserInfo>() {
            }.getType();
            userInfo = GsonUtils.getGson().fromJson(json, type);
        } else {
            userInfo = new UserInfo(UUID.randomUUID().toString());
            MmkvStore.getInstance().putString("FREE_COLOR_USER_DATA", GsonUtils.getGson().toJson(userInfo));
        }
        return userInfo;
    }

    public boolean isDrawLocked(Material materialEntity) {
        return false;
    }

    public boolean isMusicOn() {
        return MmkvStore.getInstance().getIntInStore(getUserDataKey(), "FREE_COLOR_SETTING_MUSIC", 1) == 1;
    }

    public boolean isSoundOn() {
        return MmkvStore.getInstance().getIntInStore(getUserDataKey(), "FREE_COLOR_SETTING_SOUND", 1) == 1;
    }

    public boolean isShakeOn() {
        return MmkvStore.getInstance().getIntInStore(getUserDataKey(), "FREE_COLOR_SETTING_SHAKE", 1) == 1;
    }

    /**
     * Only a stored value of exactly 1 counts as bought.
     */
    public boolean isSkuUnlocked(String sku) {
        return MmkvStore.getInstance().getIntInStore(getUserDataKey(), "FREE_COLOR_SKU_" + sku, 0) == 1;
    }

    /**
     * An empty sku means no purchase is needed. isDebugUnlockAll returns false, so any other sku
     * depends on a stored purchase.
     */
    public boolean isSkuAvailable(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return true;
        }
        if (isDebugUnlockAll()) {
            return true;
        }
        return isSkuUnlocked(sku);
    }

    /**
     * When ads are turned off, every id counts as unlocked; otherwise only ids recorded by
     * markVideoUnlocked pass.
     */
    public boolean isUnlockedByVideo(String rvsUid) {
        if (!FeatureFlags.isAdOpen()) return true;
        Map<String, Integer> unlockedVideos = getUnlockedVideos();
        boolean videoUnlocked = unlockedVideos.containsKey(rvsUid);
        if (videoUnlocked) {
            return true;
        }
        return false;
    }

    /**
     * Only unlock type 2, or a null type, needs a video unlock. For example, type 1 returns true
     * at once, while type 2 checks the map.
     */
    public boolean isUnlockedForType(String uid, Integer unLockType) {
        if (unLockType != null && unLockType != 2) {
            return true;
        }
        return isUnlockedByVideo(uid);
    }
}
