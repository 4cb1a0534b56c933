package app.ui.widget.model.marker;

/**
 * 标识Item为Tab的业务模型
 */

public interface TabItemMarker {
}
