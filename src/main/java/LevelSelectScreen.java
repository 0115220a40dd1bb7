/*
 * Shows the 21 levels as a native List instead of drawing on the game canvas. Building the screen
 * makes the List current at once, and commandAction later either starts the chosen level on the
 * GameView or returns to the main menu. Without valid credentials only the first level can be
 * played. The Screen methods are empty because the List handles input and display while this
 * screen is current, although the canvas loop still calls update and render.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

/**
 * 关卡选择
 */
public final class LevelSelectScreen implements Screen, CommandListener {
    GameView gameView;
    /**
     * Becomes true only at the end of the constructor; commandAction ignores commands until then.
     */
    boolean ready = false;
    int selectedLevel;
    List levelList;
    Command playCommand;
    Command menuCommand;
    KnightMIDlet midlet;

    /**
     * 构造函数
     *
     * @param gameView 游戏类
     */
    public LevelSelectScreen(GameView gameView, KnightMIDlet midlet) {
        this.gameView = gameView;
        this.midlet = midlet;
        // The title shows whether the registration check has passed.
        if (this.midlet.credentialsValid) {
            levelList = new List("Select a level", List.IMPLICIT);
        } else {
            levelList = new List("Select a level (UnRegister)", List.IMPLICIT);
        }

        // List index 0..20 is the level number passed to saveLevel and startLevel, so "Level 1" is
        // level 0.
        levelList.append("1.  Level 1", null);
        levelList.append("2.  Level 2", null);
        levelList.append("3.  Level 3", null);
        levelList.append("4.  Level 4", null);
        levelList.append("5.  Level 5", null);
        levelList.append("6.  Level 6", null);
        levelList.append("7.  Level 7", null);
        levelList.append("8.  Level 8", null);
        levelList.append("9.  Level 9", null);
        levelList.append("10. Level 10", null);
        levelList.append("11. Level 11", null);
        levelList.append("12. Level 12", null);
        levelList.append("13. Level 13", null);
        levelList.append("14. Level 14", null);
        levelList.append("15. Level 15", null);
        levelList.append("16. Level 16", null);
        levelList.append("17. Level 17", null);
        levelList.append("18. Level 18", null);
        levelList.append("19. Level 19", null);
        levelList.append("20. Level 20", null);
        levelList.append("21. Level 21", null);

        if (this.midlet.loaded) {
            if (this.midlet.savedLevel > 0) {
                // savedLevel is used directly as the list index, so it must be within 0..20.
                levelList.setSelectedIndex(this.midlet.savedLevel, true);
            }

        }
        playCommand = new Command("Play", Command.CANCEL, 0);
        menuCommand = new Command("Menu", Command.OK, 1);
        levelList.addCommand(menuCommand);
        levelList.addCommand(playCommand);
        levelList.setCommandListener(this);

        //使用显示引擎显示项目列表
        Display.getDisplay(this.midlet).setCurrent(levelList);
        ready = true;
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (!ready || levelList == null) {
            return;
        }
        //开始游戏
        if (cmd == playCommand) {
            selectedLevel = levelList.getSelectedIndex();
            // Unregistered copies may play only index 0. Any other choice shows an alert for 2.5
            // s, returns to the list and moves the selection back to Level 1.
            if (!midlet.credentialsValid && selectedLevel > 0) {
                Alert alert = new Alert("");
                alert.setString("This level can not be played on the unregistered version.");
                alert.setTimeout(2500);
                Display.getDisplay(midlet).setCurrent(alert, levelList);
                levelList.setSelectedIndex(0, true);
                return;
            }
            // The level is saved before play starts. Saving 0 leaves no Continue item, since the
            // menu needs savedLevel above 0.
            midlet.saveLevel(selectedLevel);
            // The canvas is made visible again, and startLevel then replaces the current screen
            // with the loaded puzzle.
            Display.getDisplay(midlet).setCurrent(gameView);
            gameView.startLevel(selectedLevel);
        } else if (cmd == menuCommand) {
            // The commands are taken off the List before leaving. setScreen(1) then puts a new
            // main menu in place and the canvas is shown again.
            levelList.removeCommand(playCommand);
            levelList.removeCommand(menuCommand);

            //切换屏幕
            gameView.setScreen(1);
            Display.getDisplay(midlet).setCurrent(gameView);
        }
    }

    /**
     * 按键输入处理
     *
     * @param keyCode 输入按键
     */
    public final void handleKey(int keyCode) {
    }

    /**
     * 触摸屏触摸事件处理
     *
     * @param x 触摸X坐标
     * @param y 触摸Y坐标
     */
    public final void handlePointer(int x, int y) {
    }

    /**
     * 更新
     */
    public final void update() {
    }

    /**
     * 绘图
     *
     * @param g 绘图对象
     */
    public final void render(Graphics g) {
    }
}
