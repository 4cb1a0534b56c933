package app.session;

import app.data.FreeColorRepository;

import com.app.newziyou.aebn.DrawRecord;
import com.sabe.tada.aebn.Material;

/**
 * 作用：封装当前正在操作的设计数据
 *
 * 职责：
 * - 保存材料信息（material）
 * - 管理 DrawRecord 记录
 */
public class MaterialRecord {

    // ==================== 核心数据 ====================

    /**
     * 当前使用的材料
     */
    public Material material;

    /**
     * 当前材料对应的设计数据
     * 由 FreeColorRepository.getOrCreateDraw() 创建或获取
     */
    public final DrawRecord draw;

    // ==================== 构造函数 ====================

    /**
     * 构造当前设计数据
     *
     * @param material 使用的材料
     * @param compId 组件 ID
     */
    public MaterialRecord(Material material, String compId) {
        // Unlike MaterialHolder, this carries no lock state.
        this.material = material;
        // draw is final; it is looked up once per record and cannot be swapped for another
        // material.
        this.draw = FreeColorRepository.getInstance().getOrCreateDraw(material, compId);
    }
}
