import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that play rests on, on the first level (its layout is drawn in PlayTest). */
public class PuzzleRulesTest {
    @Test
    public void aBlockedMoveMovesNothingAndSelectsTheNextPieceThatWay() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        int[] start = puzzle.board.clone();
        Emulator.keys('0', Emulator.UP); // the wall: the search wraps to the bottom row
        assertEquals(12, puzzle.selected);
        Emulator.keys('0', Emulator.DOWN); // pieces below
        assertEquals(4, puzzle.selected);
        Emulator.keys('0', Emulator.LEFT); // the wall: wraps to the right end of the row
        assertEquals(2, puzzle.selected);
        Emulator.keys('1', Emulator.RIGHT); // the wall: wraps to the left end of the row
        assertEquals(0, puzzle.selected);
        assertArrayEquals(start, puzzle.board);
        assertEquals(0, Emulator.steps(puzzle));

        Emulator.keys('5', Emulator.LEFT); // frees cell 9; cell 10 still blocks piece 3 below
        int[] moved = puzzle.board.clone();
        Emulator.keys('3', Emulator.DOWN);
        assertEquals(10, puzzle.selected);
        Emulator.keys('4', Emulator.RIGHT); // the wrap stays in the row, not the next row's first cell
        assertEquals(4, puzzle.selected);
        assertArrayEquals(moved, puzzle.board);
        assertEquals(1, Emulator.steps(puzzle));
    }

    @Test
    public void undoReversesTheLastMoveInEachDirection() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        int[][] boards = new int[5][];
        boards[0] = puzzle.board.clone();
        int[] keys = {'2', Emulator.DOWN, '3', Emulator.LEFT, '6', Emulator.RIGHT, '8', Emulator.UP};
        for (int i = 1; i < 5; i++) {
            Emulator.keys(keys[2 * i - 2], keys[2 * i - 1]);
            boards[i] = puzzle.board.clone();
        }
        for (int i = 4; i >= 0; i--) {
            assertArrayEquals(boards[i], puzzle.board);
            assertEquals(i, Emulator.steps(puzzle));
            Emulator.keys(Emulator.FIRE, Emulator.FIRE); // Undo
        }
        assertArrayEquals(boards[0], puzzle.board); // nothing left to undo
    }

    @Test
    public void aTapOnAnEmptyCellOutOfLineMovesNothing() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        int[] start = puzzle.board.clone();
        Emulator.tapCell(4);
        Emulator.tapCell(11);
        assertEquals(4, puzzle.selected);
        assertArrayEquals(start, puzzle.board);
    }
}
