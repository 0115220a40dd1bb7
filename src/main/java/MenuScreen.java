/*
 * Draws the main menu over a background image and turns key or touch input into one of five
 * actions: level select, help, register, continue the saved level, or exit. The constructor lays
 * out up to five image buttons in a vertical column. Which buttons appear depends on the loaded
 * record and the registration state, and each button stores its action in kind. handleKey moves a
 * wrapping selection and runs the selected kind on FIRE, handlePointer runs the kind of the first
 * button under the touch, and render draws every button with the selected one highlighted.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 主菜单画面
 */
public final class MenuScreen implements Screen {

    /**
     * 背景图片
     */
    private static Image background;
    /**
     * 游戏View
     */
    private GameView view;

    private KnightMIDlet midlet;

    /**
     * 选择项列表
     */
    MenuItem[] items;

    /**
     * 选择项数量
     */
    public int itemCount;

    /**
     * 当前选中项
     */
    public int selected;

    /**
     * 菜单项
     */
    static final class MenuItem {
        /**
         * 菜单图片
         */
        Image image;
        /**
         * 菜单类型
         */
        int kind;
        /**
         * 显示位置X
         */
        int x;
        /**
         * 显示位置Y
         */
        int y;
        /**
         * 宽度
         */
        int width;
        /**
         * 高度
         */
        int height;

        /**
         * 构造函数
         *
         * @param kind 菜单类型
         */
        MenuItem(int kind) {
            // Kind codes used below: 1 start, 2 exit, 3 help, 4 continue, 5 register.
            this.kind = kind;
        }


        final void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 构造函数
     *
     * @param view 游戏主界面
     */
    public MenuScreen(GameView view, KnightMIDlet midlet) {
        this.view = view;
        this.midlet = midlet;
        selected = 0;
        int vspace = 0;
        int menuY = 170;

        // A 240-px-wide screen gets the 240 background, 25 px spacing and a column base of 170.
        // Any other width gets the 176 background, 20 px spacing and base 110.
        if (view.getWidth() == 240) {
            background = KnightMIDlet.loadImage("/Main.png");
            vspace = 25;
            menuY = 170;
        } else {
            background = KnightMIDlet.loadImage("/Main_176.png");
            vspace = 20;
            menuY = 110;
        }
        //Max 5 choice
        itemCount = 0;
        // Five slots cover the most that can appear at once: Continue, Start, How to play,
        // Register and Exit.
        items = new MenuItem[5];
        //每一项的左上角Y坐标
        int itemY = menuY + ((view.getHeight() - background.getHeight()) / 2);

        // Continue appears only when a record loaded with savedLevel above 0.
        if (midlet.loaded) {
            if (midlet.savedLevel > 0) {
                //继续游戏
                items[itemCount] = new MenuItem(4);
                items[itemCount].image = KnightMIDlet.loadImage("/continue.png");
                // Each button image holds two frames side by side, normal then highlighted. The
                // button is therefore half the image wide and is centred horizontally by that half
                // width.
                int mx = items[itemCount].image.getWidth() / 2;
                int my = items[itemCount].image.getHeight();
                // Every button first adds vspace to itemY, so the column starts one step below the
                // base. On a 240x320 screen with a 320-tall background the base stays 170, giving
                // Continue 195, Start 220, How to play 245, Register 270 and Exit 295. Buttons
                // that are left out close the gap.
                itemY = itemY + vspace;
                items[itemCount].setBounds((view.getWidth() - mx) / 2, itemY, mx, my);
                itemCount++;
            }
        }

        //开始游戏
        items[itemCount] = new MenuItem(1);
        items[itemCount].image = KnightMIDlet.loadImage("/start.png");
        int mx = items[itemCount].image.getWidth() / 2;
        int my = items[itemCount].image.getHeight();
        itemY = itemY + vspace;
        items[itemCount].setBounds((this.view.getWidth() - mx) / 2, itemY, mx, my);
        itemCount++;

        //游戏说明
        items[itemCount] = new MenuItem(3);
        items[itemCount].image = KnightMIDlet.loadImage("/howtoplay.png");
        int mx1 = items[itemCount].image.getWidth() / 2;
        int my1 = items[itemCount].image.getHeight();
        itemY = itemY + vspace;
        items[itemCount].setBounds((view.getWidth() - mx1) / 2, itemY, mx1, my1);
        itemCount++;

        // Register is offered only while the credentials check has not passed.
        if (!midlet.credentialsValid) {
            //注册
            items[itemCount] = new MenuItem(5);
            items[itemCount].image = KnightMIDlet.loadImage("/regsiter.png");
            int mRx = items[itemCount].image.getWidth() / 2;
            int mRy = items[itemCount].image.getHeight();
            itemY = itemY + vspace;
            items[itemCount].setBounds((view.getWidth() - mRx) / 2, itemY, mRx, mRy);
            itemCount++;
        }
        //退出
        items[itemCount] = new MenuItem(2);
        items[itemCount].image = KnightMIDlet.loadImage("/exit.png");
        int mx2 = items[itemCount].image.getWidth() / 2;
        int my2 = items[itemCount].image.getHeight();
        itemY = itemY + vspace;
        items[itemCount].setBounds((view.getWidth() - mx2) / 2, itemY, mx2, my2);
        itemCount++;
    }

    /**
     * 更新
     */
    public final void update() {
        // The step of 80 matches the 80 ms frame period in GameView.run, so clock advances by the
        // nominal time of each frame.
        view.clock += 80;//每帧增加80
    }

    /**
     * 按键输入处理
     *
     * @param keyCode 输入按键
     */
    public final void handleKey(int keyCode) {
        int gameAction = view.getGameAction(keyCode);
        // KEY_NUM2 and KEY_NUM8 work as up and down alongside the game actions. Both directions
        // wrap, so up from the first item selects the last.
        if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
            //选择上一菜单项
            selected--;
            if (selected < 0) {
                selected = itemCount - 1;
            }
        } else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
            //选择下一菜单项
            selected++;
            if (selected >= itemCount) {
                selected = 0;
            }
        } else if (gameAction == Canvas.FIRE) {
            //选择项
            if (items[selected].kind == 1) {
                //切换到关卡选择画面
                view.setScreen(4);
                // setScreen has replaced the view's current screen, so this menu returns straight
                // away.
                return;
            } else if (items[selected].kind == 2) {
                //退出游戏
                midlet.exitApp();
                return;
            } else if (items[selected].kind == 3) {
                //切换到详情画面
                view.setScreen(3);
                return;
            } else if (items[selected].kind == 4) {
                //继续游戏
                view.startLevel(midlet.savedLevel);
                return;
            } else if (items[selected].kind == 5) {
                //注册游戏
                view.setScreen(5);
            }
        }
    }

    /**
     * 绘图
     *
     * @param g 绘图对象
     */
    public final void render(Graphics g) {
        //背景色
        g.setColor(0, 0, 0);
        // The fill and the clip below use a fixed 240x320 area whatever the screen size.
        g.fillRect(0, 0, 240, 320);
        if (background != null) {

            // The clip is reset before the background is drawn, so a clip narrowed by earlier
            // drawing does not cut the background off.
            g.setClip(0, 0, 240, 320);
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

            //绘制项目, 选中项绘制第2帧，非选中项绘制第1帧
            for (int i = 0; i < itemCount; i++) {
                if (i == selected) {
                    KnightMIDlet.drawFrame(g, items[i].image, items[i].x, items[i].y, items[i].width, items[i].height, 1);
                } else {
                    KnightMIDlet.drawFrame(g, items[i].image, items[i].x, items[i].y, items[i].width, items[i].height, 0);
                }
            }
            //版本号
            g.setColor(0xFFFFFF);
            Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(font);
            // The version text sits 2 px above the bottom of the actual screen height.
            g.drawString("V1.0.09", 10, view.getHeight() - font.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
        } else {
            // Without a background only a white fill is drawn, with no buttons and no version.
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 240, 320);
        }
    }

    /**
     * 触摸屏触摸事件处理
     *
     * @param x 触摸X坐标
     * @param y 触摸Y坐标
     */
    public final void handlePointer(int x, int y) {
        for (int i = 0; i < itemCount; i++) {
            // Buttons are tested in column order and the first hit wins. The return after the kind
            // checks stops the search at that button even if its kind matched none of them.
            if (KnightMIDlet.containsPoint(x, y, items[i].x, items[i].y, items[i].width, items[i].height)) {
                if (items[i].kind == 1) {
                    //切换到关卡选择画面
                    view.setScreen(4);
                    return;
                } else if (items[i].kind == 2) {
                    //退出游戏
                    midlet.exitApp();
                    return;
                } else if (items[i].kind == 3) {
                    //切换到详情画面
                    view.setScreen(3);
                    return;
                } else if (items[i].kind == 4) {
                    //继续游戏
                    view.startLevel(midlet.savedLevel);
                    return;
                } else if (items[i].kind == 5) {
                    //注册游戏
                    view.setScreen(5);
                    return;
                }
                return;
            }
        }

    }
}
