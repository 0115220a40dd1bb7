/*
 * Pauses and restarts the MIDlet through MIDletBridge and reads GameView's clock to tell whether
 * the game loop runs. The first test expects the clock to stay still for 300 ms after pauseApp,
 * then to rise after startApp, with the same view and puzzle shown. The second expects startApp to
 * leave the level list shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 12: pauseApp stops the game loop and startApp resumes it on the same screen. */
public class PauseTest {
    @Test
    public void pauseStopsTheLoopAndStartResumesIt() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        GameView view = (GameView) Emulator.current();
        Emulator.pause();
        int clock = view.clock;
        Thread.sleep(300);
        assertEquals(clock, view.clock);

        // After startApp, waitFor fails after ten seconds if the clock never moves past its paused
        // value.
        MIDletBridge.getMIDletAccess().startApp();
        Emulator.waitFor(() -> view.clock > clock);
        assertSame(view, Emulator.current());
        assertSame(puzzle, view.screen);
    }

    @Test
    public void theLevelListStaysShownAfterAPause() throws Exception {
        Emulator.install();
        Emulator.menu();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.current() instanceof List);
        List list = (List) Emulator.current();
        Emulator.pause();
        MIDletBridge.getMIDletAccess().startApp();
        Thread.sleep(200);
        assertSame(list, Emulator.current());
    }
}
