import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts KnightMIDlet in MicroEmulator's headless host, as the device does, and sends it the
 * device's key, pointer and command events. Record stores live in files under user.home, which the
 * build points at target/home.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    interface Condition {
        boolean holds() throws Exception;
    }

    /** A first start on a new device: the record stores of earlier starts are removed first. */
    static KnightMIDlet install(String... device) throws Exception {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        return start(device);
    }

    /** Starts the game again, keeping the record stores; device args such as --resizableDevice. */
    static KnightMIDlet start(String... device) throws Exception {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        if (before instanceof KnightMIDlet)
            MIDletBridge.getMIDletAccess().destroyApp(true); // the earlier test's game loop ends
        String[] args = new String[device.length + 5];
        args[0] = "--rms";
        args[1] = "file";
        args[2] = "--appclassloader";
        args[3] = "system";
        System.arraycopy(device, 0, args, 4, device.length);
        args[args.length - 1] = "KnightMIDlet";
        Headless.main(args);
        waitFor(() -> {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            return m instanceof KnightMIDlet && m != before && current() != null;
        });
        return (KnightMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Skips the splash with a key and returns the game canvas once it shows the main menu. */
    static GameView menu() throws Exception {
        key(FIRE);
        waitFor(() -> current() instanceof GameView && ((GameView) current()).screen instanceof MenuScreen);
        return (GameView) current();
    }

    /** From a first start: Start, then Play on the first level of the level list. */
    static PuzzleScreen firstLevel(String... device) throws Exception {
        install(device);
        GameView view = menu();
        key(FIRE);
        waitFor(() -> current() instanceof List); // the host shows the level list after the key
        command(((LevelSelectScreen) view.screen).playCommand);
        return (PuzzleScreen) view.screen;
    }

    /** Taps the middle of a board cell (row * 4 + col) as the puzzle draws it. */
    static void tapCell(int cell) throws Exception {
        GameView view = (GameView) current();
        tap((view.getWidth() - 128) / 2 + cell % 4 * 32 + 16, (view.getHeight() - 160) / 2 + cell / 4 * 32 + 16);
    }

    /** Stops the game loop the way the device pauses the MIDlet, so a test can run its frames. */
    static void pause() throws Exception {
        MIDletBridge.getMIDletAccess().pauseApp();
        Thread.sleep(200);
    }

    /** A private field that a test reads, such as TextPager's page index. */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static int page(TextPager pager) throws Exception {
        return ((Integer) field(pager, "pageIndex")).intValue();
    }

    /** The step count that the puzzle shows: its recorded moves. */
    static int steps(PuzzleScreen puzzle) throws Exception {
        return ((Vector) field(puzzle, "moves")).size();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void key(int keyCode) throws Exception {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        sync(display);
    }

    static void keys(int... keyCodes) throws Exception {
        for (int i = 0; i < keyCodes.length; i++)
            key(keyCodes[i]);
    }

    static void tap(int x, int y) throws Exception {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        sync(display);
    }

    static void command(Command command) throws Exception {
        DisplayAccess display = display();
        display.commandAction(command, current());
        sync(display);
    }

    /** Returns once the host has handled the events sent before, or the MIDlet has ended. */
    static void sync(DisplayAccess display) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        display.getDisplay().callSerially(done::countDown);
        waitFor(() -> done.getCount() == 0 || display() != display);
    }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        file.delete();
    }
}
