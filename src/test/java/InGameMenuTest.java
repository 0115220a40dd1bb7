/*
 * Plays the first level through Emulator and checks the menu that PuzzleScreen opens in state 3.
 * values reads the code that MenuScreen2 gives each row, so a whole menu can be compared as one
 * array. The first test walks each item by keys, in play and in a demonstration. The second opens
 * the menu with the HUD image and taps a row. The third wins the level and checks the shorter menu
 * offered after a win.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: the in-game menus and what each of their items does. */
public class InGameMenuTest {
    /**
     * Reads getValue for each row in order, giving one code per item for the assertArrayEquals
     * checks.
     */
    static int[] values(MenuScreen2 menu) {
        int[] values = new int[menu.items.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = menu.getValue(i);
        return values;
    }

    @Test
    public void fireOpensTheMenuAndEachItemDoesItsJob() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        GameView view = (GameView) Emulator.current();
        int[] start = puzzle.board.clone();
        Emulator.keys('2', Emulator.DOWN);
        // '2' then DOWN slides piece 2 into the empty cell below it; moved keeps the board after
        // that one move for the Back check.
        int[] moved = puzzle.board.clone();

        Emulator.key(Emulator.FIRE);
        assertEquals(3, puzzle.state);
        assertArrayEquals(new int[] {3, 1, 4, 5, 0}, values(puzzle.menu)); // Undo Back Replay Demonstrate Menu
        // FIRE on the first row, Undo, returns to play in state 1 with the board back at start.
        Emulator.key(Emulator.FIRE);
        assertEquals(1, puzzle.state);
        assertArrayEquals(start, puzzle.board);

        // The move is made again, then the second row, Back, closes the menu and leaves the board
        // as it was.
        Emulator.keys('2', Emulator.DOWN, Emulator.FIRE, Emulator.DOWN, Emulator.FIRE); // Back
        assertEquals(1, puzzle.state);
        assertArrayEquals(moved, puzzle.board);

        Emulator.keys(Emulator.FIRE, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE); // Replay
        assertEquals(1, puzzle.state);
        assertArrayEquals(start, puzzle.board);
        assertEquals(0, Emulator.steps(puzzle));

        // While the demonstration runs in state 4, its menu has three rows, and Back leaves the
        // demonstration running.
        Emulator.keys(Emulator.FIRE, Emulator.UP, Emulator.UP, Emulator.FIRE); // Demonstrate
        assertEquals(4, puzzle.state);
        Emulator.key(Emulator.FIRE);
        assertArrayEquals(new int[] {6, 4, 0}, values(puzzle.menu)); // Back Replay Menu
        Emulator.key(Emulator.FIRE);
        assertEquals(4, puzzle.state);

        Emulator.keys(Emulator.FIRE, Emulator.UP, Emulator.FIRE); // Menu
        assertTrue(view.screen instanceof MenuScreen);
    }

    @Test
    public void theMenuButtonOpensTheMenuAndATapOnARowActs() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        GameView view = (GameView) Emulator.current();
        // The y value is height - 16 - 5 + 8, which lands on the menu image at the bottom centre
        // of the HUD.
        Emulator.tap(view.getWidth() / 2, view.getHeight() - 16 - 5 + 8); // the menu image in the HUD
        assertEquals(3, puzzle.state);
        MenuScreen2 menu = puzzle.menu;
        // menu.x stays at 120 until the menu is first drawn and centred, so the row positions are
        // read only after that.
        Emulator.waitFor(() -> menu.x != 120); // drawn once, at its centred place
        // One row height below the first row's top, plus half a row, is the middle of the second
        // row, Back.
        Emulator.tap(menu.x + menu.width / 2, menu.y + menu.height + menu.height / 2); // Back
        assertEquals(1, puzzle.state);
    }

    @Test
    public void afterAWinTheMenuOffersNoNextLevelUnregistered() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        int[] start = puzzle.board.clone();
        // Six moves win the level, which puts the puzzle in state 2.
        Emulator.keys('2', Emulator.DOWN, '3', Emulator.LEFT, '6', Emulator.RIGHT, '8', Emulator.UP, Emulator.UP,
                '7', Emulator.RIGHT);
        assertEquals(2, puzzle.state);
        // After the win, '1' opens a menu with only Replay and Menu, and FIRE on Replay reloads
        // the starting board.
        Emulator.key('1');
        assertArrayEquals(new int[] {4, 0}, values(puzzle.menu)); // Replay Menu
        Emulator.key(Emulator.FIRE);
        assertEquals(1, puzzle.state);
        assertArrayEquals(start, puzzle.board);
    }
}
