import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 6: Exit ends the MIDlet and its game loop. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        KnightMIDlet midlet = Emulator.install();
        GameView view = Emulator.menu();
        Emulator.key(Emulator.UP); // wraps to Exit, the last item
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        int clock = view.clock;
        Thread.sleep(300);
        assertEquals(clock, view.clock);
    }
}
