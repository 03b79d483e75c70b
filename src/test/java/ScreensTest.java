import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Jobs 1 to 5: start, start menu, sound, instructions and about.
 */
public class ScreensTest
{
    private static final int WHITE = 0xffffff, MENU = 0x202020, SLIDER = 0x505050, SLIDER_FILL = 0xb0b0b0;

    @Test
    public void startHandsOverFromTheAdServiceAndReachesTheMenuWithSound()
    {
        GameScreen screen = Game.menu();
        // Set only by the stub's showAtStart, so the menu was reached through the ad service's
        // handover.
        assertTrue(VservManager.startMainApp);
        assertSame(UraniumIncMIDlet.gameCanvas, UraniumIncMIDlet.display.getCurrent());
        assertTrue(UraniumIncMIDlet.resources.soundOn);
        assertEquals(Player.STARTED, screen.musicPlayer.getState());
        // the selected entry, "Start Game", is drawn in yellow
        Image frame = Game.frame();
        boolean yellow = false;
        // Any pixel on row 67 from x 50 to 125 counts, so the check does not depend on where the
        // text starts.
        for(int x = 50; x < 126; x++)
            yellow |= Game.pixel(frame, x, 67) == 0xebeb0c;
        assertTrue(yellow);
    }

    @Test
    public void menuSelectionMovesAndWrapsAndFiveRunsTheEntry()
    {
        GameScreen screen = Game.menu();
        // DOWN and '8' each move one entry down: 0 to 2.
        Game.press(Game.DOWN, '8');
        assertEquals(2, screen.menuIndex);
        // '2' and UP move up: 2, 1, 0, then wrap to 6, the last of seven entries.
        Game.press('2', Game.UP, Game.UP);
        assertEquals(6, screen.menuIndex);
        // 6 wraps to 0, then 1, the instructions, which '5' opens as state 22.
        Game.press('8', '8');
        assertEquals(1, screen.menuIndex);
        Game.press('5');
        Game.waitForState(22);
    }

    @Test
    public void soundEntryTogglesTheMusicAndSetsTheVolume()
    {
        GameScreen screen = Game.menu();
        // '*' in the menu keeps the playing intro player, so Sound Off still stops it
        Player playing = screen.musicPlayer;
        Game.press('*');
        // Entry 2 is Sound; '5' turns it off.
        Game.press(Game.DOWN, Game.DOWN, '5');
        assertFalse(UraniumIncMIDlet.resources.soundOn);
        assertTrue(screen.musicPlayer.getState() != Player.STARTED);
        assertTrue(playing.getState() != Player.STARTED);
        // While sound is off, the point (135, 100) shows the menu background.
        assertEquals(MENU, Game.pixel(Game.frame(), 135, 100));
        Game.press(Game.FIRE);
        assertTrue(UraniumIncMIDlet.resources.soundOn);
        assertEquals(Player.STARTED, screen.musicPlayer.getState());

        // the host's VolumeControl keeps no level: the slider shows the volume, 5px a step
        Game.press('4', Game.LEFT);
        Image frame = Game.frame();
        // Two steps down ('4', LEFT) leave the fill ending between x 153 and 155.
        assertEquals(SLIDER_FILL, Game.pixel(frame, 153, 100));
        assertEquals(SLIDER, Game.pixel(frame, 155, 100));
        // '6' and RIGHT raise the volume; four steps add 20px, so the fill covers x 163.
        Game.press('6', Game.RIGHT, Game.RIGHT, '6');
        assertEquals(SLIDER_FILL, Game.pixel(Game.frame(), 163, 100));
    }

    @Test
    public void instructionsPageWithArrowsWithinTheirBoundsAndGoBack()
    {
        GameScreen screen = Game.menu();
        Game.press('8', Game.FIRE);
        Game.waitForState(22);
        // UP on the first page stays put, so only the down arrow shows.
        Game.press(Game.UP);
        assertDownArrowOnly(166);
        Game.press(Game.DOWN, '8', '8');
        assertUpArrowOnly(166);
        // page stays on the last page, so one step up is the first again
        Game.press('2');
        assertDownArrowOnly(166);
        Game.press(Game.POUND);
        Game.waitForState(2);
        // Going back keeps the instructions entry selected.
        assertEquals(1, screen.menuIndex);
    }

    @Test
    public void aboutPagesAndGoesBackWithFive()
    {
        Game.menu();
        Game.press(Game.UP, Game.UP, '5');
        Game.waitForState(26);
        // The about list ends higher, so its down arrow is checked on row 161.
        assertDownArrowOnly(161);
        Game.press('8');
        assertUpArrowOnly(161);
        Game.press('5');
        Game.waitForState(2);
    }

    /**
     * downY is a pixel row inside the down arrow, below the list; the up arrow stands above it.
     */
    private static void assertDownArrowOnly(int downY)
    {
        Image frame = Game.frame();
        assertEquals(WHITE, Game.pixel(frame, 93, downY));
        assertTrue(Game.pixel(frame, 93, 46) != WHITE);
    }

    /**
     * Mirror of assertDownArrowOnly: row 46 is inside the up arrow, downY inside the down arrow.
     */
    private static void assertUpArrowOnly(int downY)
    {
        Image frame = Game.frame();
        assertEquals(WHITE, Game.pixel(frame, 93, 46));
        assertTrue(Game.pixel(frame, 93, downY) != WHITE);
    }
}
