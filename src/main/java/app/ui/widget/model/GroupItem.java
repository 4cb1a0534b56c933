/*
 * Plain holder for one tab's index, title, label text and selected and unselected text colors; the
 * constructor takes the title before the index.
 */
package app.ui.widget.model;

public class GroupItem {

    // 下标
    public int index;
    // 标题
    public String title;
    // tab的文字
    public String text;
    // 选中文字颜色
    public int selectedColor;
    // 未选中文字颜色
    public int unselectedColor;

    public GroupItem(String title, int index, String text,int selectedColor,int unselectedColor) {
        this.title = title;
        this.index = index;
        this.text = text;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
}
