package app.session;

import app.util.ViewUtil;

import app.data.FreeColorRepository;

import com.app.newziyou.aebn.DrawRecord;
import com.sabe.tada.aebn.Material;

/**
 * 作用：封装当前正在操作的设计数据
 *
 * 职责：
 * - 保存材料信息（material）
 * - 管理 DrawRecord 记录
 * - 处理锁定/解锁状态
 */
public class MaterialHolder {

    // ==================== 核心数据 ====================

    /**
     * 当前使用的材料
     */
    public Material material;

    /**
     * 当前材料对应的设计数据
     * 由 FreeColorRepository.getOrCreateDraw() 创建或获取
     */
    public DrawRecord draw;

    // ==================== 状态标志 ====================

    /**
     * 是否已解锁
     */
    public boolean unlocked;

    /**
     * 是否需要锁定
     */
    public boolean locked;

    // ==================== 构造函数 ====================

    /**
     * 构造当前设计数据
     *
     * 流程：
     * 1. 保存材料引用
     * 2. 通过 FreeColorRepository 获取或创建 DrawRecord
     * 3. 根据 ViewUtil.isWallpaper() 设置锁定标志
     *
     * @param material 使用的材料
     * @param compId 组件 ID
     */
    public MaterialHolder(Material material, String compId) {
        // The holder keeps its own reference to the material; draw is looked up from it. The
        // locked flag depends only on whether ViewUtil treats the material as wallpaper, and
        // unlocked is left false here.
        this.material = material;
        // Draws come from the shared repository, so two holders built for the same material and
        // compId may share one record.
        this.draw = FreeColorRepository.getInstance().getOrCreateDraw(material, compId);
        this.locked = ViewUtil.isWallpaper(material);
    }
}
