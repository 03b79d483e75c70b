/*
 * Drives the game through simulated key presses and checks its screen states, drawn pixels and
 * saved settings string for the top-score list, score submission, the online scorecard and
 * restoring saved data. One local HTTP score server runs for the whole class, and serverName gives
 * the host:port that tests put into UraniumIncMIDlet.serverName. Each test starts at Game.menu()
 * and most end by waiting for state 2 again. Network results are read from the OptionScreen once
 * its first line has replaced "Connecting...".
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 6, 10, 11 and 12: top scores, submitting a score, the global scorecard, the saved data.
 */
public class ScoresTest
{
    /**
     * Shared by every test, so scores posted in one test stay in the card that later tests read.
     */
    private static ScoreServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Port 0 lets the system pick a free port; serverName reads back the one chosen.
        server = new ScoreServer(0);
    }

    @AfterClass
    public static void stopServer()
    {
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        server.server.stop(0);
    }

    private static String serverName()
    {
        return "localhost:" + server.server.getAddress().getPort();
    }

    private static OptionScreen optionScreenDone()
    {
        // Waiting only for an OptionScreen could read the "Connecting..." placeholder; this waits
        // until the reply text has replaced it.
        Game.waitFor(() -> GameCanvas.current instanceof OptionScreen && !((OptionScreen) GameCanvas.current).lines[0].equals("Connecting..."));
        return (OptionScreen) GameCanvas.current;
    }

    @Test
    public void topScoreShowsTheScoresAndDashesForEmptyOnes()
    {
        GameScreen screen = Game.menu();
        // Four zero entries check that empty rows are drawn as dashes.
        screen.topScores = new int[] {90, 0, 0, 0, 0};
        Game.press('2', '2', '2', '2', '5');
        Game.waitForState(24);
        // row j's text starts at (93, 80 + 18j): "90" leaves the fourth pixel row of its first
        // column dark, "---" draws it
        Image frame = Game.frame();
        assertTrue(Game.pixel(frame, 93, 83) != 0xffffff);
        assertEquals(0xffffff, Game.pixel(frame, 93, 101));
        Game.press('#');
        Game.waitForState(2);
    }

    @Test
    public void yesSubmitsTheScoreFromTheSettingsFormAndNoSavesLocally()
    {
        GameScreen screen = Game.menu();
        UraniumIncMIDlet.serverName = serverName();
        UraniumIncMIDlet.gamerTag = "ACE";
        UraniumIncMIDlet.resources.score = 120;
        UraniumIncMIDlet.resources.levelIndex = 1;
        screen.screenState = 13;
        Game.press('*');
        GameSettings settings = UraniumIncMIDlet.instance.settings;
        Game.waitFor(() -> UraniumIncMIDlet.display.getCurrent() == settings);
        // The command is run through callSerially so it executes on the display's event thread.
        UraniumIncMIDlet.display.callSerially(() -> settings.commandAction(settings.submit, settings));
        // levelIndex 1 shows as "L2", so the level sent is one above the stored index.
        assertEquals("1 ACE 120 L2", optionScreenDone().lines[0]);
        // The saved string records server and tag between the % & and $ markers.
        assertTrue(GameSettings.gameData.contains("%" + serverName() + "&ACE$"));
        assertSame(UraniumIncMIDlet.gameCanvas, UraniumIncMIDlet.display.getCurrent());
        Game.press('5');
        Game.waitForState(2);

        screen.topScores[0] = 777;
        screen.screenState = 13;
        // Pressing '#' in state 13 declines the online submission, yet the top score is still
        // saved locally under the @ marker.
        Game.press('#');
        Game.waitForState(2);
        assertTrue(GameSettings.gameData.contains("@777/"));
    }

    @Test
    public void globalScorecardRetrievesTheScoresHighestFirst()
    {
        server.add(new String[] {"LOW", "5", "1"});
        server.add(new String[] {"TOP", "900", "4"});
        Game.menu();
        UraniumIncMIDlet.serverName = serverName();
        Game.press(Game.UP, Game.UP, Game.UP, '5');
        Game.waitForState(5);
        Game.press(Game.STAR);
        String[] lines = optionScreenDone().lines;
        assertEquals("1 TOP 900 L4", lines[0]);
        // The rank is cut off, because how far LOW falls depends on which scores other tests have
        // already posted.
        assertEquals("5 LOW 5 L1".substring(2), lines[lines.length - 1].substring(2));
        Game.press(Game.POUND);
        Game.waitForState(2);
    }

    @Test
    public void scorecardWithNoServerSetShowsItsErrorAndGoesBack()
    {
        Game.menu();
        UraniumIncMIDlet.serverName = "";
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        Game.waitForState(5);
        Game.press(-6);
        assertEquals("No score server set.", optionScreenDone().lines[0]);
        Game.press('0');
        Game.waitForState(2);
    }

    @Test
    public void savedDataIsRestoredAtTheNextStart()
    {
        GameScreen screen = Game.menu();
        screen.topScores = new int[] {500, 400, 300, 0, 0};
        // The empty third name checks that a blank entry survives the save and reload.
        screen.topScoreNames = new String[] {"AL", "BO", "", "D", "E"};
        UraniumIncMIDlet.serverName = "scores.example:80";
        UraniumIncMIDlet.gamerTag = "AL";
        UraniumIncMIDlet.extraData = "blue team";
        UraniumIncMIDlet.instance.settings.save();
        UraniumIncMIDlet.serverName = UraniumIncMIDlet.gamerTag = UraniumIncMIDlet.extraData = "";
        // Clearing the statics and gameData makes the new GameScreen read everything back from
        // storage, not memory.
        GameSettings.gameData = null;

        GameScreen restarted = new GameScreen();
        assertArrayEquals(screen.topScores, restarted.topScores);
        assertEquals(Arrays.asList(screen.topScoreNames), Arrays.asList(restarted.topScoreNames));
        assertEquals("scores.example:80", UraniumIncMIDlet.serverName);
        assertEquals("AL", UraniumIncMIDlet.gamerTag);
        assertEquals("blue team", UraniumIncMIDlet.extraData);
    }
}
