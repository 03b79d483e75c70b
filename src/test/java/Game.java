import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Boots the real MIDlet in MicroEmulator's headless host, once a JVM, and drives it as a player
 * does: keys with the device's codes, on the event thread between the frames.
 */
final class Game
{
    /**
     * Device key codes as the canvas receives them: negative for the arrows and FIRE, the
     * character codes for '*' and '#'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;

    /**
     * Boots on the first call, answers the sound prompt with YES and passes the intro; later calls
     * put the screen back on the start menu.
     */
    static GameScreen menu()
    {
        if(UraniumIncMIDlet.gameScreen == null)
        {
            // The boot happens once a JVM, so the MIDlet's static state carries over from test to
            // test.
            Headless.main(new String[] {"--usesystemclassloader", "UraniumIncMIDlet"});
            // Waits until the sound prompt is up, then '*' answers it.
            waitFor(() -> UraniumIncMIDlet.gameScreen != null && UraniumIncMIDlet.gameScreen.screenState == 11);
            press(STAR);
            waitFor(() -> UraniumIncMIDlet.gameScreen.screenState == 1);
            press('5');
        }
        else
        {
            // callSerially runs this on the event thread between frames, just as keys are run.
            UraniumIncMIDlet.display.callSerially(() ->
            {
                UraniumIncMIDlet.gameScreen.menuIndex = 0;
                UraniumIncMIDlet.gameScreen.screenState = 2;
                GameCanvas.transition(UraniumIncMIDlet.gameScreen, false, true, true);
            });
        }
        waitFor(() -> UraniumIncMIDlet.gameScreen.screenState == 2 && GameCanvas.current == UraniumIncMIDlet.gameScreen);
        return UraniumIncMIDlet.gameScreen;
    }

    static void press(int... keyCodes)
    {
        for(int keyCode : keyCodes)
        {
            // keyPressed runs on the event thread, not the test thread, so it never races a frame.
            UraniumIncMIDlet.display.callSerially(() -> UraniumIncMIDlet.gameCanvas.keyPressed(keyCode));
            // 100 ms lets a few frames run between keys.
            pause(100);
        }
    }

    /**
     * Waits for the state a transition ends in, and for the effects layer to hand back.
     */
    static void waitForState(int state)
    {
        // The state alone is not enough. ScreenEffects sets it one step before handing the screen
        // back.
        waitFor(() -> UraniumIncMIDlet.gameScreen.screenState == state && GameCanvas.current != UraniumIncMIDlet.effects);
    }

    static void waitFor(BooleanSupplier condition)
    {
        // 30 seconds before the test fails.
        long end = System.currentTimeMillis() + 30000;
        while(!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause(20);
        }
    }

    static void pause(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * One frame of the current screen, drawn as the canvas draws it.
     */
    static Image frame()
    {
        Image image = Image.createImage(176, 238);
        // Calls render, not paint. For GameResources this also moves the game one frame.
        GameCanvas.current.render(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, so colours compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }
}
