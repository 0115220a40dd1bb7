import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 12: pauseApp stops the game loop and startApp resumes it on the same screen. */
public class PauseTest {
    @Test
    public void pauseStopsTheLoopAndStartResumesIt() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        GameView view = (GameView) Emulator.current();
        Emulator.pause();
        int scrollY = view.scrollY;
        Thread.sleep(300);
        assertEquals(scrollY, view.scrollY);

        MIDletBridge.getMIDletAccess().startApp();
        Emulator.waitFor(() -> view.scrollY > scrollY);
        assertSame(view, Emulator.current());
        assertSame(puzzle, view.screen);
    }
}
