import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the host starts KnightMIDlet, the splash plays and the main menu comes up. */
public class StartTest {
    static int[] kinds(MenuScreen menu) {
        int[] kinds = new int[menu.itemCount];
        for (int i = 0; i < kinds.length; i++)
            kinds[i] = menu.items[i].kind;
        return kinds;
    }

    @Test
    public void splashPlaysToTheEndThenTheMainMenuShows() throws Exception {
        Emulator.install();
        assertTrue(Emulator.current() instanceof SplashCanvas);
        Emulator.waitFor(() -> Emulator.current() instanceof GameView);
        MenuScreen menu = (MenuScreen) ((GameView) Emulator.current()).screen;
        // Start, How to play, Register (unregistered), Exit; no Continue before a level was saved
        assertArrayEquals(new int[] {1, 3, 5, 2}, kinds(menu));
    }
}
