import javax.microedition.lcdui.Graphics;

/**
 * 界面接口类
 */
public interface Screen {

    /**
     * 按键输入处理
     *
     * @param keyCode 输入按键
     */
    void handleKey(int keyCode);

    /**
     * 更新
     */
    void update();


    /**
     * 绘图
     *
     * @param g 绘图对象
     */
    void render(Graphics g);

    /**
     * 触摸屏触摸事件处理
     *
     * @param x 触摸X坐标
     * @param y 触摸Y坐标
     */
    void handlePointer(int x, int y);

}
