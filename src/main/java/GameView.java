/*
 * Runs the game's main canvas: a loop thread calls update, render and flushGraphics on whichever
 * Screen is current, about every 80 ms, and key and pointer events go to that same Screen.
 * setScreen and startLevel change screens by building a new Screen and storing it in the shared
 * screen field, so there is no stack of screens. Key presses also maintain keyMask, a bit set of
 * held keys that keyReleased clears again. The static numberImage and drawNumber let any screen
 * draw numbers from a strip of ten digit frames.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * 游戏界面
 */
final class GameView extends GameCanvas implements Runnable {
    /**
     * 主线程对象
     */
    private volatile Thread thread = null;

    /**
     * 绘图对象
     */
    public final Graphics graphics;

    /**
     * MIDlet引用
     */
    public KnightMIDlet midlet;

    /**
     * 屏幕对象
     */
    Screen screen;


    /**
     * 数字图片
     */
    public static Image numberImage;

    /**
     * 游戏时钟
     */
    public int clock;
    //keyMask每一位:1表示按下，0表示释放
    public int keyMask;

    //构造函数


    GameView(KnightMIDlet midlet) {
        // false means key events are not suppressed, so keyPressed and keyReleased below still
        // receive them.
        super(false);
        this.midlet = midlet;

        //设置屏幕为全屏模式
        this.setFullScreenMode(true);
        // GameCanvas returns its off-screen buffer here; nothing drawn into it is visible until
        // flushGraphics in run copies it to the display.
        graphics = getGraphics();

        keyMask = 0;

        //载入图片
        if (this.getWidth() == 240) {
            // The digit strip is chosen by width: a 240-pixel-wide screen gets /number.png and
            // every other width the 176 version. The record is loaded below before the main menu
            // is built, because the menu reads midlet.loaded and savedLevel to decide whether to
            // offer Continue.
            numberImage = KnightMIDlet.loadImage("/number.png");
        } else {
            numberImage = KnightMIDlet.loadImage("/number_176.png");
        }
        //游戏记录
        midlet.loadRecord();
        //显示主界面
        setScreen(1);

    }

    /**
     * 开始线程
     */
    public final void startThread() {
        // Each call makes and stores a new thread. run loops only while this field still names its
        // own thread, so a later start retires the earlier loop after its current frame.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * 停止线程
     */
    public final void stopThread() {
        // Clearing the field makes the loop test in run fail, so the thread ends after the frame
        // it is in. It is not interrupted.
        thread = null;
    }

    /**
     * 当游戏画布将要显示时调用
     */
    protected final void showNotify() {

    }

    /**
     * 当游戏画布将要隐藏时调用
     */
    protected final void hideNotify() {

    }

    /**
     * 主线程入口
     */
    public final void run() {
        try {
            Thread currentThread = Thread.currentThread();
            // The loop ends once stopThread clears the field or startThread replaces it.
            while (thread == currentThread) {
                // screen is set by the time this runs, because the constructor ends with
                // setScreen(1).
                long now = System.currentTimeMillis();
                //更新
                screen.update();
                //绘制自己
                screen.render(graphics);
                //内容刷新到屏幕
                flushGraphics();
                //休眠一段时间
                long ld = System.currentTimeMillis();
                // Frames are paced to 80 ms. If update, render and flush took 30 ms, the thread
                // sleeps 50 ms. If they took 80 ms or more, it does not sleep and the next frame
                // starts at once.
                if (ld - now < 80L) {
                    Thread.sleep(80L - (ld - now));
                }
            }
        } catch (InterruptedException ex) {
            // An interrupt ends the loop for good; the message is only printed.
            System.out.println(ex.toString());
        }

    }

    /**
     * 切换屏幕
     *
     * @param id 切换屏幕
     */
    final void setScreen(int id) {
        // Each case builds a fresh Screen, so nothing from the previous one, such as a menu
        // selection, carries over. Building the level-select or register screen also makes that
        // screen's own List or Form the current display.
        switch (id) {
            case 1:  //主菜单画面
                screen = new MenuScreen(this, midlet);
                break;
            case 2:  //游戏画面
                screen = new PuzzleScreen(this, midlet);
                break;
            case 3:  //详情
                screen = new HelpScreen(this, midlet);
                break;
            case 4:  //选择关卡
                screen = new LevelSelectScreen(this, midlet);
                break;
            case 5:
                screen = new RegisterScreen(this, midlet);
                // Case 5 and unknown ids return before System.gc(). An unknown id leaves the
                // current screen in place.
                return;
            default:
                return;
        }
        System.gc();
    }

    protected final void keyPressed(int keyCode) {
        // The current screen sees the raw key code first. The keyMask bookkeeping below still runs
        // afterwards, even if handleKey has already switched screens.
        screen.handleKey(keyCode);
        boolean noGameAction = true;
        boolean noNumberKey = true;

        // keyMask layout: number keys 1..9 use bits 1, 2, 4 up to 256, key 0 uses 512, LEFT 1024,
        // UP 4096, DOWN 8192, FIRE 16384 and RIGHT 32768. A key the device reports both as a
        // number and as a game action, such as a 2 that also maps to UP, sets two bits.
        int gameAction = this.getGameAction(keyCode);
        switch (gameAction) {
            case GameCanvas.UP:

                keyMask |= 4096;
                noGameAction = false;
                break;
            case GameCanvas.LEFT:

                keyMask |= 1024;
                noGameAction = false;
                break;
            case GameCanvas.FIRE:

                keyMask |= 16384;
                noGameAction = false;
                break;
            case GameCanvas.RIGHT:

                keyMask |= 32768;
                noGameAction = false;
                break;
            case GameCanvas.DOWN:

                keyMask |= 8192;
                noGameAction = false;
                break;
            default:
                break;
        }

        switch (keyCode) {
            case GameCanvas.KEY_NUM0:

                keyMask |= 512;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM1:

                keyMask |= 1;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM2:

                keyMask |= 2;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM3:

                keyMask |= 4;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM4:

                keyMask |= 8;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM5:

                keyMask |= 16;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM6:
                keyMask |= 32;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM7:

                keyMask |= 64;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM8:

                keyMask |= 128;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM9:

                keyMask |= 256;
                noNumberKey = false;
                break;
            default:
                break;
        }
        // A key that is neither a game action nor a number key sets 32768, the same bit that RIGHT
        // uses.
        if (noGameAction && noNumberKey) {
            keyMask |= 32768;
        }
    }

    protected final void keyReleased(int keyCode) {
        //以下是游戏动作按键判断。

        boolean noGameAction = true;
        boolean noNumberKey = true;
        // Mirrors keyPressed bit for bit, clearing what it set. RIGHT and an unmatched key both
        // clear 32768, so releasing either one drops that bit even while the other is still held.
        int gameAction = this.getGameAction(keyCode);
        switch (gameAction) {
            case GameCanvas.UP:
                keyMask &= ~4096;
                noGameAction = false;
                break;
            case GameCanvas.LEFT:
                keyMask &= ~1024;
                noGameAction = false;
                break;
            case GameCanvas.FIRE:
                keyMask &= ~16384;
                noGameAction = false;
                break;
            case GameCanvas.RIGHT:
                keyMask &= ~32768;
                noGameAction = false;
                break;
            case GameCanvas.DOWN:
                keyMask &= ~8192;
                noGameAction = false;
                break;
            default:
                break;
        }
        switch (keyCode)//以下是数字按键判断。
        {
            case GameCanvas.KEY_NUM0:
                keyMask &= ~512;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM1:
                keyMask &= ~1;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM2:
                keyMask &= ~2;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM3:
                keyMask &= ~4;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM4:
                keyMask &= ~8;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM5:
                keyMask &= ~16;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM6:
                keyMask &= ~32;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM7:
                keyMask &= ~64;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM8:
                keyMask &= ~128;
                noNumberKey = false;
                break;
            case GameCanvas.KEY_NUM9:
                keyMask &= ~256;
                noNumberKey = false;
                break;
            default:
                break;
        }
        if (noGameAction && noNumberKey)//以下是其他按键判断。
        {
            keyMask &= ~32768;
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Pointer events are forwarded only when the canvas reports pointer support.
        if (!this.hasPointerEvents()) {
            return;
        }
        screen.handlePointer(x, y);
    }

    /**
     * 开始关卡
     *
     * @param level 关卡码
     */
    public final void startLevel(int level) {
        // The puzzle is stored in screen only after loadLevel returns, so the loop thread never
        // updates or renders it before its level is in place.
        PuzzleScreen puzzle = new PuzzleScreen(this, midlet);
        puzzle.loadLevel(level);
        screen = puzzle;
    }

    /**
     * 绘制数字
     *
     * @param g      绘图对象
     * @param number 要绘制的数字
     * @param x      绘制左上角X坐标
     * @param y      绘制左上角Y坐标
     */
    public static void drawNumber(Graphics g, int number, int x, int y) {
        String text = String.valueOf(number);
        int length = text.length();
        for (int i = 0; i < length; i++) {
            // Each character of the decimal text selects frame char - '0' of the strip, so 42
            // draws frame 4 and then frame 2.
            int digitPosition = text.charAt(i) - '0';
            KnightMIDlet.drawFrame(g, numberImage, x, y, numberImage.getWidth() / 10, numberImage.getHeight(), digitPosition);
            // Frames are a tenth of the image wide, and each step advances 5 px less than a frame,
            // so neighbouring digits overlap by 5 px. A 150-wide strip gives 15-px frames placed
            // 10 px apart.
            x += numberImage.getWidth() / 10 - 5;
        }
    }
}
