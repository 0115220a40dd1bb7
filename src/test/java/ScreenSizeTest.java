/*
 * Plays one move on the first level at two screen widths: 240 pixels, which loads the
 * 160-pixel-wide number image, and the default device at 176, which loads the 120-pixel one.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 13: a 240-pixel-wide screen uses the plain images, any other width the _176 set. */
public class ScreenSizeTest {
    @Test
    public void bothSizesStartAndPlay() throws Exception {
        PuzzleScreen puzzle = Emulator.firstLevel("--resizableDevice", "240", "320");
        assertEquals(240, ((GameView) Emulator.current()).getWidth());
        assertEquals(160, GameView.numberImage.getWidth()); // number.png
        // tapCell takes its offsets from the view's size, so the same two taps select piece 2 and
        // slide it down at either width.
        Emulator.tapCell(4);
        Emulator.tapCell(8);
        assertEquals(11, puzzle.board[8]);

        puzzle = Emulator.firstLevel("--device", "org/microemu/device/default/device.xml");
        assertEquals(176, ((GameView) Emulator.current()).getWidth());
        assertEquals(120, GameView.numberImage.getWidth()); // number_176.png
        Emulator.tapCell(4);
        Emulator.tapCell(8);
        assertEquals(11, puzzle.board[8]);
    }
}
