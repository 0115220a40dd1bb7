/*
 * Drives MenuScreen's selection by key and by tap on a fresh install. With four items, UP from 0
 * wraps to 3 and DOWN from 3 back to 0. '2' and '8' move the same way as UP and DOWN, so a second
 * '8' from item 0 reaches item 1, How to play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** Job 2: the main menu's selection moves and wraps; FIRE and taps act on an item. */
public class MainMenuTest {
    @Test
    public void keysMoveTheSelectionWrappingAtBothEndsAndFireActs() throws Exception {
        Emulator.install();
        GameView view = Emulator.menu();
        MenuScreen menu = (MenuScreen) view.screen;
        Emulator.key(Emulator.UP);
        assertEquals(3, menu.selected);
        Emulator.key(Emulator.DOWN);
        assertEquals(0, menu.selected);
        Emulator.key('2');
        assertEquals(3, menu.selected);
        Emulator.key('8');
        assertEquals(0, menu.selected);
        Emulator.keys('8', Emulator.FIRE);
        assertTrue(view.screen instanceof HelpScreen);
    }

    @Test
    public void aTapActsOnTheItemUnderIt() throws Exception {
        Emulator.install();
        GameView view = Emulator.menu();
        MenuScreen.MenuItem start = ((MenuScreen) view.screen).items[0];
        // A tap at the centre of item 0's box acts on Start and brings up the level list, a List.
        Emulator.tap(start.x + start.width / 2, start.y + start.height / 2);
        assertTrue(Emulator.current() instanceof List);
    }
}
