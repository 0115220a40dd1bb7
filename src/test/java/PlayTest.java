import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 8: the first level played to the win with digit keys, arrows and taps. Its layout, with each
 * piece's digit label:
 *
 * <pre>
 * 0 0 1 1
 * 2 3 3 4
 * . 5 6 .
 * 7 7 8 9
 * 7 7 8 9
 * </pre>
 */
public class PlayTest {
    @Test
    public void digitsSelectArrowsAndTapsSlideAndTheDragonWins() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        Emulator.key('2');
        assertEquals(4, puzzle.selected);
        Emulator.key(Emulator.DOWN);
        assertEquals(8, puzzle.selected);
        assertEquals(11, puzzle.board[8]);
        assertEquals(-1, puzzle.board[4]);

        GameView view = (GameView) Emulator.current();
        Emulator.tap(view.getWidth() / 2 - 16, (view.getHeight() - 160) / 2 + 32 + 30); // low in cell 5
        assertEquals(5, puzzle.selected); // selects piece 3, not the piece drawn below it
        Emulator.tapCell(4); // the empty cell to its left: it slides there
        assertEquals(4, puzzle.selected);
        assertEquals(6, puzzle.board[4]);

        Emulator.keys('6', Emulator.RIGHT, '8', Emulator.UP, Emulator.UP);
        assertEquals(5, Emulator.steps(puzzle));
        assertEquals(1, puzzle.state);
        Emulator.keys('7', Emulator.RIGHT);
        assertEquals(0, puzzle.board[13]);
        assertEquals(2, puzzle.state);
    }
}
