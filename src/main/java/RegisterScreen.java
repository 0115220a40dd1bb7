/*
 * Collects a registration key on a native Form and checks it against the stored identity. A
 * correct key is saved to the record, marks the MIDlet as registered, removes the key field and
 * leaves only a Menu command. A wrong key clears the field and shows an error. Menu goes back to a
 * newly built main menu, which reads the new registration state.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * 注册屏幕
 */
public final class RegisterScreen implements Screen, CommandListener {
    GameView gameView;
    /**
     * Becomes true at the end of the constructor; commands before that are ignored.
     */
    boolean ready = false;
    Form form;
    StringItem message;
    TextField keyField;
    Command registerCommand;
    Command menuCommand;
    private KnightMIDlet midlet;

    /**
     * 构造函数
     *
     * @param gameView 游戏类
     */
    public RegisterScreen(GameView gameView, KnightMIDlet midlet) {
        this.gameView = gameView;
        form = new Form("Register");
        this.midlet = midlet;

        String text = "Thank you for your support of Example Games creative works by buying our product. Please purchase the product from the authorized site where you download this product. Please enter the registration key:";
        // A numeric field of at most 5 characters, with the prompt as its label.
        keyField = new TextField(text, "", 5, TextField.NUMERIC);
        form.append(keyField);

        // Starts empty and later shows the success or failure text.
        message = new StringItem(null, null);
        form.append(message);

        registerCommand = new Command("Register", Command.CANCEL, 0);
        menuCommand = new Command("Menu", Command.OK, 1);
        form.addCommand(registerCommand);
        form.addCommand(menuCommand);

        form.setCommandListener(this);

        //使用显示引擎显示项目列表
        Display.getDisplay(this.midlet).setCurrent(form);
        ready = true;
    }

    public final void commandAction(Command command, Displayable d) {
        if (!ready || form == null) {
            return;
        }
        //response to "register" command
        if (command == registerCommand) {
            // The key is checked against identity[0]. On success it becomes identity[1], and both
            // are saved together.
            if (KnightMIDlet.checkCredentials(midlet.identity[0], keyField.getString())) {
                midlet.identity[1] = keyField.getString();
                System.out.println(midlet.identity[0]);
                KnightMIDlet.saveRecord(midlet.identity[0], midlet.identity[1]);

                message.setText("\nThank you for your registration. If you have any question or comment to our product, please feel free send us an email to support@studio.example.");

                // Register is removed so it cannot fire again. menuCommand is replaced with a new
                // object so the menuCommand branch below still matches the only command left.
                form.removeCommand(registerCommand);
                form.removeCommand(menuCommand);
                menuCommand = null;
                menuCommand = new Command("Menu", Command.CANCEL, 0);
                form.addCommand(menuCommand);

                midlet.credentialsValid = true;
                // Index 0 is the key field, the first item appended, so only the message remains.
                form.delete(0);
            } else {
                keyField.setString("");
                message.setText("\nSorry, your registration key is not correct.");
            }
        } else if (command == menuCommand) {
            // setScreen(1) builds a new MenuScreen, which leaves out Register once
            // credentialsValid is true.
            form.removeCommand(registerCommand);
            form.removeCommand(menuCommand);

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
