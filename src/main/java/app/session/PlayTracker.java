package app.session;

import android.app.Activity;
import android.text.TextUtils;

import app.sdk.Analytics;
import app.common.GsonUtils;
import app.common.ThreadManager;
import app.data.AssetStore;
import app.data.FreeColorRepository;
import app.data.PackCache;
import app.plugin.api.DataCallback;
import app.util.GameEventLogger;

import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.PenItem;
import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import java.util.ArrayList;

/**
 * 游戏追踪器
 *
 * 职责：
 * - 加载素材包
 * - 记录游戏时长
 * - 读取 PenItem 列表
 * - 上报游戏事件
 */
public class PlayTracker {

    // ==================== 素材管理 ====================

    /**
     * 当前使用的素材
     */
    public Material material;

    /**
     * 当前素材的设计数据
     */
    public DrawRecord draw;

    /**
     * 素材包加载是否已完成
     */
    public boolean reported;

    // ==================== 游戏时长 ====================

    /**
     * 开始时间戳
     */
    public long startTime;

    // ==================== 构造函数 ====================

    /**
     * 构造播放器记录
     *
     * 流程：
     * 1. 初始化 reported = false
     * 2. 通过 FreeColorRepository.getOrCreateDraw() 获取或创建 draw
     *
     * @param material 素材
     * @param compId 组件 ID
     */
    public PlayTracker(Material material, String compId) {
        // The flag is cleared only here and in playMaterial, and set only by finishDownload.
        this.reported = false;  // 初始化未完成
        this.material = material;
        this.draw = FreeColorRepository.getInstance().getOrCreateDraw(material, compId);
    }

    // ==================== 素材播放 ====================

    /**
     * 播放素材
     *
     * 流程：
     * 1. 重置 reported 标志
     * 2. 调用 PackCache.loadPack() 加载素材包
     * 3. 通过回调返回结果
     *
     * @param callback 素材加载结果回调
     */
    public void playMaterial(final DataCallback<Boolean> callback) {
        reported = false;
        // This local shadows the startTime field, so download timing never disturbs the play
        // timer.
        final long startTime = System.currentTimeMillis();

        PackCache.getInstance().loadPack(
                BaseApp.getActivity(),
                material.materialName,
                material.id,
                material.sourceUrl,
                new DataCallback<String>() {
                    @Override
                    public void onData(final String data) {
                        // The result is posted to the UI thread through Analytics rather than handled on the
                        // loader's callback thread, so callers see onData only after the post
                        // runs.
                        Analytics.runOnUiThread(() -> finishDownload(
                                startTime,
                                data,
                                callback
                        ));
                    }
                }
        );
    }

    /**
     * 处理加载结果
     *
     * @param startTime 开始时间
     * @param packPath 包路径
     * @param callback 结果回调
     */
    private void finishDownload(long startTime, String packPath, DataCallback<Boolean> callback) {
        // Set before the null check, so a failed load also counts as reported.
        reported = true;
        long downloadEndTime = System.currentTimeMillis();
        // Whole seconds, truncated: a 2999 ms load gives 2. The value is computed but not used
        // further.
        long durationSec = (downloadEndTime - startTime) / 1000L;

        // A null pack path means failure and reports false; any non-null path, even an empty one,
        // reports true.
        if (packPath == null) {
            // 加载失败
            if (callback != null) {
                callback.onData(false);
            }
        } else {
            // 加载成功
            if (callback != null) {
                callback.onData(true);
            }
        }
    }

    // ==================== PenItem 列表 ====================

    /**
     * 解释为 PenItem 列表
     *
     * @param callback 结果回调
     */
    public void loadSealTypes(final DataCallback<ArrayList<PenItem>> callback) {
        // Reading and parsing run off the caller's thread, so callback.onData also arrives on a
        // worker thread.
        ThreadManager.getInstance().executeNormal(new Runnable() {
            @Override
            public void run() {
                // 读取 Seal Types JSON
                String content = readSealTypesJson();

                ArrayList<PenItem> sealsList = new ArrayList<>();
                // Empty or missing JSON yields an empty list rather than null; Gson may still
                // return null for a literal "null" body.
                if (!TextUtils.isEmpty(content)) {
                    sealsList = GsonUtils.getGson().fromJson(content, new TypeToken<ArrayList<PenItem>>() {
                    }.getType());
                }

                // 设置默认选择
                if (!sealsList.isEmpty()) {
                    // Exactly one item, the first, ends up chosen, overwriting any hadChoosed
                    // value from the JSON.
                    for (int i = 0; i < sealsList.size(); i++) {
                        PenItem penItem = sealsList.get(i);
                        // 第一个默认选中
                        penItem.hadChoosed = (i == 0);
                    }
                }

                if (callback != null) {
                    callback.onData(sealsList);
                }
            }
        });
    }

    /**
     * Seal Types JSON 资源路径常量
     */
    public final String sealTypesPath = "json/seal_types.json";

    /**
     * 读取 Seal Types JSON 文件
     *
     * @return JSON 内容字符串
     */
    public String readSealTypesJson() {
        // The asset is read through AssetStore's encrypted reader, not as a plain asset.
        return AssetStore.getInstance().readEncryptedAsset(BaseApp.app(), sealTypesPath);
    }

    // ==================== 游戏时长管理 ====================

    /**
     * 积累游戏时长
     *
     * @return 累计后的总时长（秒）
     */
    public int accumulatePlayTime() {
        // Without a draw nothing accumulates and 0 is returned.
        if (draw == null) return 0;
        long now = System.currentTimeMillis();
        // Milliseconds cast to int; with the timer stopped or never started (startTime 0) nothing
        // is added.
        int elapsed = startTime > 0 ? (int) (now - startTime) : 0;
        // Truncates per call: two calls of 1500 ms each add 1 + 1, not 3. startTime is not reset,
        // so repeated calls count the same interval again.
        draw.totalPlayTime += elapsed / 1000;
        return draw.totalPlayTime;
    }

    /**
     * 开始游戏计时
     */
    public void startTimer() {
        startTime = System.currentTimeMillis();
    }

    // ==================== 游戏事件上报 ====================

    /**
     * 停止游戏计时并上报事件
     *
     * 流程：
     * 1. 计算本次游戏时长
     * 2. 调用 GameEventLogger.logLevelGaming() 上报关卡游戏事件
     * 3. 调用 GameEventLogger.logGaming() 上报总游戏事件
     * 4. 更新 Draw 的 totalPlayTime
     * 5. 调用 FreeColorRepository.addDraw() 持久化
     * 6. 调用 GameEventLogger.logGameProgress() 上报游戏进度
     */
    public void stopTimer() {
        // 计算并上报本次游戏时长
        if (startTime > 0) {
            long endTime = System.currentTimeMillis();
            // Despite the name, this holds milliseconds; every use divides by 1000.
            int playTimeMs = (int) (endTime - startTime);

            // A session under one second still passes this check but reports and adds 0 seconds,
            // and is still persisted.
            if (playTimeMs > 0) {
                // 上报关卡游戏事件
                GameEventLogger.logLevelGaming(material, playTimeMs / 1000);
                // 上报总游戏事件
                GameEventLogger.logGaming(material, playTimeMs / 1000);

                // 更新设计数据
                if (draw != null) {
                    draw.totalPlayTime += playTimeMs / 1000;
                    // The draw is saved under material.id only when time was added; material must
                    // not be null here.
                    FreeColorRepository.getInstance().addDraw(material.id, draw);
                }
            }
        }

        // Cleared unconditionally so a second stopTimer without startTimer records no time.
        startTime = 0;

        // 上报游戏进度
        if (draw != null) {
            if (draw.colorStackItems != null) {
                // Progress is the number of colour stack entries; a null list reports 0. It is
                // logged on every stop, even when no time was recorded.
                GameEventLogger.logGameProgress(material, draw.colorStackItems.size());
            } else {
                GameEventLogger.logGameProgress(material, 0);
            }
        }
    }
}
