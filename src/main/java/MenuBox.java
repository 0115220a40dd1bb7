/*
 * Holds a list of labelled integer choices, a selection index that wraps at both ends, and a box
 * size that grows to fit the widest label and the font height. addItem appends items and getValue
 * reads them back by index. selectNext and selectPrevious step the selection around the ends.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * 带菜单的消息框，可以显示多个选择项
 */
public class MenuBox {

    /**
     * Item
     */
    static class Item {
        String label;
        int value;
    }

    /**
     * 当前选中项索引
     */
    protected int selected;

    /**
     * 选择项列表
     */
    public Vector items = new Vector();

    /**
     * 字体
     */
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    /**
     * 左上角X坐标
     */
    protected int x;

    /**
     * 左上角Y坐标
     */
    protected int y;

    /**
     * 宽度
     */
    protected int width;

    /**
     * 高度
     */
    protected int height;

    /**
     * 构造函数
     */
    MenuBox() {
        x = 0;
        y = 0;
        items.removeAllElements();
        selected = 0;
        width = 100;
        height = 25;
    }

    /**
     * 设置大小
     *
     * @param w 宽度
     * @param h 高度
     */
    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }


    /**
     * 设置位置
     *
     * @param x 左上角X坐标
     * @param y 左上角Y坐标
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 添加项
     *
     * @param label 项目显示文本
     * @param value 项目值
     */
    public final void addItem(String label, int value) {
        Item item = new Item();
        item.label = label;
        item.value = value;
        items.addElement(item);
        // The box only grows. A label 120 px wide in this font sets width to 130 unless it is
        // already larger, and height becomes at least the font height plus 8.
        int w = font.stringWidth(item.label) + 10;
        if (w > width) {
            width = w;
        }
        if (font.getHeight() + 8 > height) {
            height = font.getHeight() + 8;
        }
    }

    /**
     * 清除所有项
     */
    public final void clear() {
        // Only the items are dropped; width, height and selected keep their values.
        items.removeAllElements();
    }

    /**
     * 获取当前项值
     *
     * @param index 选中项
     * @return 选中项值
     */
    public final int getValue(int index) {
        // elementAt throws for an index outside 0..size-1 instead of returning null.
        Item item = (Item) items.elementAt(index);
        return item == null ? 0 : item.value;
    }

    /**
     * 选中下一项
     */
    public final void selectNext() {
        selected++;
        if (selected >= items.size()) {
            selected = 0;
        }
    }

    /**
     * 选中前一项
     */
    public final void selectPrevious() {
        selected--;
        // Stepping back from 0 wraps to the last item. With no items this leaves selected at -1.
        if (selected < 0) {
            selected = items.size() - 1;
        }
    }

}
