import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 7: a level above 0, once started, is offered as Continue at the next start. */
public class ContinueTest {
    @Test
    public void theNextStartOffersContinueToTheSavedLevel() throws Exception {
        KnightMIDlet midlet = Emulator.install();
        GameView view = Emulator.menu();
        Emulator.keys(Emulator.DOWN, Emulator.FIRE, Emulator.FIRE); // How to play starts level 1
        assertEquals(1, ((PuzzleScreen) view.screen).level);
        Emulator.keys(Emulator.FIRE, Emulator.UP, Emulator.FIRE); // in-game menu: Menu
        Emulator.keys(Emulator.UP, Emulator.FIRE); // Exit
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);

        Emulator.start();
        view = Emulator.menu();
        assertArrayEquals(new int[] {4, 1, 3, 5, 2}, StartTest.kinds((MenuScreen) view.screen));
        Emulator.key(Emulator.FIRE);
        assertEquals(1, ((PuzzleScreen) view.screen).level);
    }
}
