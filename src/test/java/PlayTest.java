/*
 * Starts each test from a real game on the emulator's play screen, then watches GameResources'
 * fields as the frame thread changes them. route steers level 1's single transfer point, while the
 * tests set score, mistakes, delivered and the top five directly to reach a level's end or the
 * game's end within a few deliveries.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Jobs 7 to 9: start a game, play it, pause it; and the rules of the levels and the game's end.
 */
public class PlayTest
{
    /**
     * The start menu's '5' leads to state 97; a second '5' leaves it for the play screen.
     */
    private static GameResources startGame()
    {
        Game.menu();
        Game.press('5');
        Game.waitForState(97);
        Game.press('5');
        Game.waitFor(() -> GameCanvas.current == UraniumIncMIDlet.resources);
        return UraniumIncMIDlet.resources;
    }

    /**
     * Plays level 1's two planes: sets the one transfer point for each container before it gets
     * there, to the container's own plane or to the other, until done.
     */
    private static void route(boolean right, BooleanSupplier done)
    {
        GameResources game = UraniumIncMIDlet.resources;
        Game.waitFor(() ->
        {
            // toArray takes a copy, so the frame thread removing a delivered container can't
            // disturb this loop.
            for(Object element : game.containers.toArray())
            {
                int[] container = (int[]) element;
                // With two planes the point stands at planeX(0) = 20, so x under 14 is still ahead
                // of it. With right true a colour 0 container is switched down to plane 0 and a
                // colour 1 one runs on to plane 1; with right false each goes to the other plane.
                // '5' toggles point 0, the only one selectable.
                if(container[0] < 14 && game.switchedDown[0] != ((container[2] == 0) == right))
                    Game.press('5');
            }
            return done.getAsBoolean();
        });
    }

    @Test
    public void startGameScrollsTheStoryThenPlaysLevelOne()
    {
        GameResources game = startGame();
        assertEquals(1, game.level);
        assertEquals(2, game.planes);
        assertEquals(Player.STARTED, game.musicPlayer.getState());
        assertTrue(UraniumIncMIDlet.gameScreen.musicPlayer.getState() != Player.STARTED);
        Game.waitFor(() -> game.containers.size() > 0 && ((int[]) game.containers.firstElement())[0] > 10);
    }

    @Test
    public void containersInTheirPlaneScoreAndInAnotherAreMistakes()
    {
        GameResources game = startGame();
        // two containers may land between two looks, so count at least
        route(true, () -> game.delivered >= 2);
        assertEquals(10 * game.delivered, game.score);
        assertEquals(0, game.mistakes);
        route(false, () -> game.mistakes >= 1);
    }

    @Test
    public void pauseThenContinueResumesTheGameAsItStood()
    {
        GameResources game = startGame();
        Game.waitFor(() -> game.containers.size() > 1);
        Game.press('*');
        Game.waitForState(4);
        assertSame(UraniumIncMIDlet.gameScreen, GameCanvas.current);
        assertEquals(0, UraniumIncMIDlet.gameScreen.menuIndex);
        assertTrue(game.musicPlayer.getState() != Player.STARTED);
        // step runs only in this screen's render, so while the menu shows the container doesn't
        // move.
        int[] first = (int[]) game.containers.firstElement();
        int x = first[0];
        Game.pause(300);
        assertEquals(x, first[0]);
        Game.press('5');
        Game.waitFor(() -> GameCanvas.current == game);
        // The same array shows that continuing didn't call load, which empties the containers.
        assertSame(first, game.containers.firstElement());
        assertEquals(Player.STARTED, game.musicPlayer.getState());
    }

    @Test
    public void pauseMenuStartsANewGameOrGoesToTheMainMenu()
    {
        GameResources game = startGame();
        game.score = 70;
        Game.press(Game.POUND, Game.DOWN, Game.FIRE);
        Game.waitFor(() -> GameCanvas.current == game);
        assertEquals(0, game.score);
        Game.press(-6, '8', '8', '5');
        Game.waitForState(2);
        assertSame(UraniumIncMIDlet.gameScreen, GameCanvas.current);
    }

    @Test
    public void theTargetReachedLoadsTheNextRowAndTheLastRowRepeats()
    {
        GameResources game = startGame();
        // One delivery short of the target: the next right one scores 10 and loads row 1, keeping
        // score and mistakes because levelIndex is no longer 0.
        game.mistakes = 1;
        game.delivered = game.target - 1;
        route(true, () -> game.level == 2);
        assertEquals(1, game.levelIndex);
        assertEquals(10, game.score);
        assertEquals(1, game.mistakes);
        assertEquals(0, game.delivered);
        assertArrayEquals(new int[] {3, 2, 8}, new int[] {game.planes, game.speed, game.target});
        Game.press('*');
        Game.waitForState(4);
        // Set while paused, so step can't run against the array load replaces; row 9 lies past the
        // table's end and Helper repeats its last row.
        game.levelIndex = 9;
        game.load();
        assertArrayEquals(new int[] {5, 4, 20}, new int[] {game.planes, game.speed, game.target});
    }

    @Test
    public void theThirdMistakeEndsTheGameWithTheScoreInTheTopFive()
    {
        GameResources game = startGame();
        GameScreen screen = UraniumIncMIDlet.gameScreen;
        screen.topScores = new int[] {50, 40, 30, 20, 10};
        screen.topScoreNames = new String[] {"A", "B", "C", "D", "E"};
        UraniumIncMIDlet.gamerTag = "ACE";
        // 35 beats 30 at index 2, so 30 and 20 shift down and 10 drops out; with right false every
        // delivery is a mistake, so the score stays 35 and the first landing is the third.
        game.score = 35;
        game.mistakes = 2;
        route(false, () -> GameCanvas.current == screen);
        assertEquals(13, screen.screenState);
        assertArrayEquals(new int[] {50, 40, 35, 30, 20}, screen.topScores);
        assertArrayEquals(new String[] {"A", "B", "ACE", "C", "D"}, screen.topScoreNames);
    }
}
