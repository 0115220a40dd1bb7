/*
 * Drives the How to play screen through Emulator. open moves from a fresh main menu to its second
 * item and fires, then the tests read TextPager's page index by reflection after each key or tap.
 * One test pages with arrows, with the '2' and '8' keys and with taps on the arrow image, then
 * expects FIRE to start level 1. The other checks that paging stops at the first and last page,
 * and that every page's lines fit a 156 by 120 pixel box in the medium monospace font.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** Job 4: How to play pages the instructions and starts a level. */
public class HelpTest {
    /**
     * Returns the pager of the HelpScreen that GameView shows after DOWN then FIRE; the caller
     * must be on a main menu whose selection is still on item 0.
     */
    static TextPager open(GameView view) throws Exception {
        Emulator.keys(Emulator.DOWN, Emulator.FIRE);
        return ((HelpScreen) view.screen).textBox;
    }

    @Test
    public void keysAndTapsPageTheTextAndFireStartsALevel() throws Exception {
        Emulator.install();
        GameView view = Emulator.menu();
        TextPager pager = open(view);
        Emulator.key(Emulator.DOWN);
        assertEquals(1, Emulator.page(pager));
        Emulator.key('8');
        assertEquals(2, Emulator.page(pager));
        Emulator.key(Emulator.UP);
        assertEquals(1, Emulator.page(pager));
        Emulator.key('2');
        assertEquals(0, Emulator.page(pager));

        // the arrow image sits 4 pixels above the bottom: its lower half pages on, its upper half back
        int x = (view.getWidth() - 30 - 44 - 2) / 2 + 15;
        // x is the arrow's centre, half of what is left of the width after 30, 44 and 2 pixels,
        // plus 15; at a width of 176 that is 100 / 2 + 15 = 65. y = height - 14 falls in the lower
        // half, and height - 34 in the next tap falls in the upper half.
        Emulator.tap(x, view.getHeight() - 4 - 10);
        assertEquals(1, Emulator.page(pager));
        Emulator.tap(x, view.getHeight() - 4 - 30);
        assertEquals(0, Emulator.page(pager));

        Emulator.key(Emulator.FIRE);
        assertEquals(1, ((PuzzleScreen) view.screen).level);
    }

    @Test
    public void pagingStopsAtBothEndsAndEveryLineFitsTheBox() throws Exception {
        Emulator.install();
        GameView view = Emulator.menu();
        TextPager pager = open(view);
        int pageCount = ((Integer) Emulator.field(pager, "pageCount")).intValue();
        assertTrue(pageCount > 2);
        // UP on page 0 stays on page 0, and pageCount + 2 DOWN presses stop on the last page, so
        // neither end wraps.
        Emulator.key(Emulator.UP);
        assertEquals(0, Emulator.page(pager));
        for (int i = 0; i < pageCount + 2; i++)
            Emulator.key(Emulator.DOWN);
        assertEquals(pageCount - 1, Emulator.page(pager));

        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        for (int p = 0; p < pageCount; p++) {
            String[] lines = pager.pages[p].split("\n");
            for (int i = 0; i < lines.length; i++)
                assertTrue(lines[i], font.stringWidth(lines[i].trim()) <= 156);
            // Lines are trimmed before measuring, so only their visible text must fit the width;
            // the page's line count times the font height must fit 120 pixels.
            assertTrue(pager.pages[p], lines.length * font.getHeight() <= 120);
        }
    }
}
