/*
 * Opens the level list from the main menu's Start and drives it with LevelSelectScreen's commands.
 * The first test expects the unregistered title and 21 entries. Play on a later entry brings an
 * Alert and resets the selection to 0, while Play on entry 0 shows level 0 in the same GameView
 * and leaves savedLevel at 0. The second test expects the Menu command to return to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** Job 3: the level list plays the first level and refuses the others while unregistered. */
public class LevelSelectTest {
    @Test
    public void playStartsTheFirstLevelAndALockedLevelShowsTheAlert() throws Exception {
        KnightMIDlet midlet = Emulator.install();
        GameView view = Emulator.menu();
        Emulator.key(Emulator.FIRE);
        List list = (List) Emulator.current();
        LevelSelectScreen levels = (LevelSelectScreen) view.screen;
        assertEquals("Select a level (UnRegister)", list.getTitle());
        assertEquals(21, list.size());

        // Entry 4 is one of the levels refused while unregistered.
        list.setSelectedIndex(4, true);
        Emulator.command(levels.playCommand);
        assertTrue(Emulator.current() instanceof Alert);
        assertEquals(0, list.getSelectedIndex());
        // The Alert gives way to the list by itself before Play is sent again.
        Emulator.waitFor(() -> Emulator.current() == list);

        Emulator.command(levels.playCommand);
        assertSame(view, Emulator.current());
        assertEquals(0, ((PuzzleScreen) view.screen).level);
        assertEquals(0, midlet.savedLevel);
    }

    @Test
    public void menuReturnsToTheMainMenu() throws Exception {
        Emulator.install();
        GameView view = Emulator.menu();
        Emulator.key(Emulator.FIRE);
        Emulator.command(((LevelSelectScreen) view.screen).menuCommand);
        assertSame(view, Emulator.current());
        assertTrue(view.screen instanceof MenuScreen);
    }
}
