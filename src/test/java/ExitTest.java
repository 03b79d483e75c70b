/*
 * Checks that choosing Exit from the start menu makes the emulator's current MIDlet another one,
 * closes the three players of the menu and play screens, and sets the startMainApp flag.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 13: Exit from the start menu ends the MIDlet through the ad service's end hook.
 */
public class ExitTest
{
    @Test
    public void exitClosesThePlayersAndEndsTheMidlet()
    {
        GameScreen screen = Game.menu();
        Game.press(Game.UP, '5');
        // The emulator reports another MIDlet once this one has ended.
        Game.waitFor(() -> MIDletBridge.getCurrentMIDlet() != UraniumIncMIDlet.instance);
        assertEquals(Player.CLOSED, screen.musicPlayer.getState());
        assertEquals(Player.CLOSED, UraniumIncMIDlet.resources.musicPlayer.getState());
        assertEquals(Player.CLOSED, UraniumIncMIDlet.resources.sfxPlayer.getState());
        assertTrue(VservManager.startMainApp);
    }
}
