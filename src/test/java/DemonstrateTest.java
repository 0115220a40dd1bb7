import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: each level's demonstration, started from the in-game menu, replays its moves to the win. */
public class DemonstrateTest {
    @Test
    public void everyLevelsDemonstrationEndsWonAtOneMoveEveryEightFrames() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel();
        Emulator.pause(); // the test runs the frames itself
        int previous = 0;
        for (int level = 0; level < 21; level++) {
            puzzle.loadLevel(level); // as Replay and Next Level load it
            // ten pieces, one per digit: 2 empty cells, and 3 + 5 cells that are not a top-left
            assertEquals(2, count(puzzle.board, -1));
            assertEquals(8, count(puzzle.board, -2));
            Emulator.keys(Emulator.FIRE, Emulator.UP, Emulator.UP, Emulator.FIRE); // Demonstrate
            assertEquals(4, puzzle.state);
            byte[][] demonstration = ParserTables.demonstrations[level];
            assertTrue("each level is harder than the one before", demonstration.length > previous);
            previous = demonstration.length;
            for (int frame = 1; puzzle.state == 4 && frame <= 8 * demonstration.length; frame++) {
                puzzle.update();
                assertEquals(frame / 8, Emulator.steps(puzzle));
            }
            assertEquals(2, puzzle.state);
            assertEquals(0, puzzle.board[13]);
            assertEquals(demonstration.length, Emulator.steps(puzzle));
        }
    }

    static int count(int[] board, int value) {
        int n = 0;
        for (int i = 0; i < board.length; i++)
            if (board[i] == value)
                n++;
        return n;
    }
}
