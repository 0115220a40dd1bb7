/*
 * Plays a splash animation from one image strip of equal-width frames, centred on a white screen,
 * then hands control to the MIDlet. A background thread calls repaint every delay ms, and each
 * paint draws the current frame and advances it. After the last frame, the next paint calls
 * midlet.startApp and clears running, which also ends the thread. A key press jumps to the last
 * frame.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 播放开机动画的画布
 */
public final class SplashCanvas extends Canvas implements Runnable {

    private KnightMIDlet midlet;
    /**
     * 图片对象
     */
    private Image image;

    /**
     * 总帧数
     */
    private int frameCount;

    /**
     * 当前帧索引
     */
    private int frame;

    /**
     * 延时时间
     */
    private int delay;

    /**
     * 是否正在播放
     */
    private boolean running = true;

    /**
     * 构造函数
     *
     * @param filename   文件路径
     * @param frameCount 总帧数
     * @param delay      延时时间
     */
    public SplashCanvas(KnightMIDlet midlet, String filename, int frameCount, int delay) {
        try {
            this.midlet = midlet;
            this.frameCount = frameCount;
            this.delay = delay;
            //载入图片
            image = Image.createImage(filename);

            frame = 0;
            running = true;

            setFullScreenMode(true);
            //启动线程
            Thread thread = new Thread(this);
            thread.start();
        } catch (Exception ex) {
            // If the image fails to load, the thread is never started and nothing is drawn.
            System.out.println(ex.getMessage());
        }
    }

    /**
     * 绘图
     *
     * @param g 绘图对象
     */
    protected final void paint(Graphics g) {
        if (image == null) {
            return;
        }
        if (!running) {
            return;
        }
        //绘制动画背景
        render(g);
        //如果没到最后一帧
        if (frame < frameCount) {
            //在屏幕中央绘制图片当前帧
            drawFrame(g, image, (getWidth() - image.getWidth() / frameCount) / 2,
                    (getHeight() - (image.getHeight())) / 2, image.getWidth() / frameCount,
                    image.getHeight(), frame);
            frame++;
            // Reaching the next-to-last index raises the delay to 1500, so the last frame stays on
            // screen about 1.5 s before the app starts.
            if (frame == frameCount - 1) {
                delay = 1500;
            }
        } else {
            // startApp is called from paint only once, because clearing running stops both later
            // paints and the thread loop.
            midlet.startApp();
            running = false;
        }

    }

    /**
     * 动画背景
     *
     * @param g 绘图对象
     */
    private void render(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * 绘制图片当前帧
     *
     * @param g           绘图对象
     * @param image       图片
     * @param x           绘制X坐标
     * @param y           绘制Y坐标
     * @param frameWidth  帧宽度
     * @param frameHeight 帧高度
     * @param frame       当前帧索引
     */
    private static void drawFrame(Graphics g, Image image, int x, int y, int frameWidth, int frameHeight, int frame) {
        if (image == null) {
            return;
        }
        //计算帧偏移量
        int dx = frame * frameWidth;
        // A frame whose right edge would pass the image width is skipped. For example, a 300-wide
        // strip of 5 frames has 60-px frames, and frame 2 is drawn at x - 120 with a clip 60 px
        // wide, so only that slice shows.
        if ((frame + 1) * frameWidth > image.getWidth()) {
            System.out.println("error");
            return;
        }
        //设置裁减区域
        g.setClip(x, y, frameWidth, frameHeight);
        //绘制图片
        g.drawImage(image, x - dx, y, Graphics.TOP | Graphics.LEFT);
        //恢复裁减区域
        g.setClip(0, 0, 240, 320);
    }

    /**
     * 线程执行部分
     */
    public final void run() {
        while (running) {
            repaint();
            //休眠一段时间
            try {
                Thread.sleep(delay);
            } catch (Exception ex) {
                System.out.println("错误: " + ex.getMessage());
            }
        }
    }

    /**
     * 按下按键
     */
    protected final void keyPressed(int keyCode) {
        // The next paint draws the last frame, and with delay 1000 the paint after that starts the
        // app about a second later.
        frame = frameCount - 1;
        delay = 1000;
    }
}
