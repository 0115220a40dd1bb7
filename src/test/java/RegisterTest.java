/*
 * Opens the registration Form as the main menu's third item and sends RegisterScreen's commands
 * through Emulator. A wrong key is cleared from the field and answered with a message containing
 * Sorry. An empty field gets the same answer and leaves credentialsValid false, and the Menu
 * command brings back GameView on the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 5: the registration form refuses a wrong or empty key and returns to the menu. */
public class RegisterTest {
    @Test
    public void aWrongOrEmptyKeyIsClearedAndRefused() throws Exception {
        KnightMIDlet midlet = Emulator.install();
        GameView view = Emulator.menu();
        Emulator.keys(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
        assertTrue(Emulator.current() instanceof Form);
        RegisterScreen register = (RegisterScreen) view.screen;

        register.keyField.setString("12345");
        Emulator.command(register.registerCommand);
        assertEquals("", register.keyField.getString());
        assertTrue(register.message.getText().contains("Sorry"));

        // The message is cleared first, so the next check rests on the empty-key attempt and not
        // on the earlier wrong key.
        register.message.setText(null);
        Emulator.command(register.registerCommand);
        assertTrue(register.message.getText().contains("Sorry"));
        assertFalse(midlet.credentialsValid);

        Emulator.command(register.menuCommand);
        assertSame(view, Emulator.current());
        assertTrue(view.screen instanceof MenuScreen);
    }
}
