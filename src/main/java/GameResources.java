import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The play screen. Containers enter one belt and move along it; a transfer point above each plane
 * but the last, which stands at the belt's end, sends them down to its plane when it is switched
 * down. A container in the plane of its colour scores, in any other plane it is a mistake, and the
 * third mistake ends the game. Each level is a row of the level table: planes, speed, target.
 */
public class GameResources extends BaseScreen
{
    private static final int BELT_Y = 70;
    private static final int PLANE_Y = 160;
    // a container enters each time the last one has moved this far
    private static final int SPACING = 34;
    /**
     * One colour for each plane, so at most five planes. A container's colour index is also the
     * plane it belongs in.
     */
    private static final int[] COLORS = {0xe02020, 0x20c020, 0x3060ff, 0xe0e020, 0xc040c0};

    public int level;
    public int levelIndex;
    public boolean soundOn;
    Player musicPlayer;
    Player sfxPlayer;
    Helper dataStore;

    int score;
    int mistakes;
    int delivered;
    int planes;
    int speed;
    int target;
    int selected;
    boolean[] switchedDown;
    // each container is {x, y, colour, plane it goes down to}
    Vector containers = new Vector();
    private int spawnTimer;
    private Random random = new Random();

    public GameResources()
    {
        try
        {
            dataStore = new Helper("/levels.txt");
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        // A loop count of -1 repeats the music without end. The effect plays once.
        musicPlayer = createPlayer("/sound/game.mid", -1);
        sfxPlayer = createPlayer("/sound/sfx.mid", 1);
    }

    private static Player createPlayer(String name, int loopCount)
    {
        try
        {
            // Any failure gives null. start and onHide skip a null player.
            Player player = Manager.createPlayer(GameResources.class.getResourceAsStream(name), "audio/midi");
            player.prefetch();
            player.setLoopCount(loopCount);
            return player;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static void start(Player player)
    {
        try
        {
            if(player != null)
                player.start();
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the level of levelIndex; levelIndex 0 starts a new game.
     */
    public void load()
    {
        // Score and mistakes carry over from level to level. Only levelIndex 0 resets them.
        if(levelIndex == 0)
        {
            score = 0;
            mistakes = 0;
        }
        try
        {
            // Past the table's last row, Helper repeats that row, so levels go on without end.
            int[] row = dataStore.row(levelIndex);
            planes = row[0];
            speed = row[1];
            target = row[2];
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        delivered = 0;
        selected = 0;
        // planes must be at least 2, because planeX divides by planes - 1. There is one transfer
        // point for each plane but the last.
        switchedDown = new boolean[planes - 1];
        containers.removeAllElements();
        spawnTimer = 0;
    }

    private int planeX(int plane)
    {
        // Planes are spread evenly from x 20 to x 156. With 3 planes they stand at 20, 88 and 156.
        return 20 + plane * 136 / (planes - 1);
    }

    /**
     * Moves every container one frame on; returns at once when a delivery ends the level or the
     * game.
     */
    private void step()
    {
        if(--spawnTimer <= 0)
        {
            // Each new container starts at x 0 on the belt, headed for the last plane until a
            // transfer point sends it down.
            containers.addElement(new int[] {0, BELT_Y, random.nextInt(planes), planes - 1});
            // 34 / 2 = 17 frames at speed 2. A speed above 34 gives 0, so a container enters every
            // frame.
            spawnTimer = SPACING / speed;
        }
        // Goes backwards so that removing element i does not skip the next one.
        for(int i = containers.size() - 1; i >= 0; i--)
        {
            int[] container = (int[]) containers.elementAt(i);
            // Below the belt the container is falling. It moves down at speed and is delivered at
            // PLANE_Y.
            if(container[1] > BELT_Y)
            {
                container[1] += speed;
                if(container[1] >= PLANE_Y)
                {
                    containers.removeElementAt(i);
                    // deliver may reload the level, which empties containers, so the loop must
                    // stop at once.
                    if(deliver(container[2], container[3]))
                        return;
                }
                continue;
            }
            int x = container[0] + speed;
            for(int point = 0; point < planes - 1; point++)
            {
                // A point catches a container only on the frame it crosses that point's x, and
                // only if the point is switched down then. Switching it later does not pull back a
                // container already past.
                if(switchedDown[point] && container[0] < planeX(point) && x >= planeX(point))
                {
                    container[3] = point;
                    break;
                }
            }
            // The container stops at its plane's x. Its first step down, to BELT_Y + 1, makes the
            // test above treat it as falling from the next frame on.
            container[0] = Math.min(x, planeX(container[3]));
            if(container[0] == planeX(container[3]))
                container[1]++;
        }
    }

    private boolean deliver(int colour, int plane)
    {
        if(soundOn)
            start(sfxPlayer);
        if(colour != plane)
        {
            // The first two mistakes cost nothing more. The third ends the game.
            if(++mistakes < 3)
                return false;
            gameOver();
            return true;
        }
        // Level 1 gives 10 for each container, level 3 gives 30.
        score += 10 * level;
        if(++delivered < target)
            return false;
        // level and levelIndex both rise, so load reads the next row and keeps score and mistakes.
        level++;
        levelIndex++;
        load();
        return true;
    }

    /**
     * The score takes its place in the top five, highest first, named by the gamer tag; then the
     * submit screen is shown.
     */
    private void gameOver()
    {
        GameScreen screen = UraniumIncMIDlet.gameScreen;
        // The first lower score found gives up its place, and the rest shift down one, dropping
        // the last. A tie goes below. Example: 35 into 50, 40, 30, 20, 10 gives 50, 40, 35, 30,
        // 20.
        for(int i = 0; i < screen.topScores.length; i++)
        {
            if(score > screen.topScores[i])
            {
                for(int j = screen.topScores.length - 1; j > i; j--)
                {
                    screen.topScores[j] = screen.topScores[j - 1];
                    screen.topScoreNames[j] = screen.topScoreNames[j - 1];
                }
                screen.topScores[i] = score;
                screen.topScoreNames[i] = UraniumIncMIDlet.gamerTag;
                break;
            }
        }
        screen.screenState = 13;
        // Hiding this screen stops the music.
        GameCanvas.transition(screen, false, true, true);
    }

    public void render(Graphics graphics)
    {
        // Each frame moves the game on before drawing it, so the game runs only while this screen
        // is painted. Pausing stops it.
        step();
        graphics.setClip(0, 0, 176, 238);
        graphics.setColor(0x101830);
        graphics.fillRect(0, 0, 176, 238);
        graphics.setColor(0x808080);
        // The belt runs from x 0 to just past the last plane.
        graphics.fillRect(0, BELT_Y + 8, planeX(planes - 1) + 4, 3);
        for(int plane = 0; plane < planes; plane++)
        {
            int x = planeX(plane);
            graphics.setColor(COLORS[plane]);
            graphics.fillRect(x - 10, PLANE_Y, 20, 12);
            graphics.fillRect(x - 2, PLANE_Y - 4, 4, 20);
            if(plane == planes - 1)
                continue;
            // the transfer point: its direction, and a frame round the selected one
            int color = plane == selected ? 0xffffff : 0x808080;
            graphics.setColor(color);
            if(plane == selected)
                graphics.drawRect(x - 7, BELT_Y - 4, 14, 30);
            if(switchedDown[plane])
                ArrowDrawer.draw(graphics, "{", x - 5, BELT_Y + 14, 20, color);
            else
                graphics.fillTriangle(x - 3, BELT_Y + 13, x - 3, BELT_Y + 21, x + 3, BELT_Y + 17);
        }
        for(int i = 0; i < containers.size(); i++)
        {
            int[] container = (int[]) containers.elementAt(i);
            graphics.setColor(COLORS[container[2]]);
            graphics.fillRect(container[0] - 4, container[1], 8, 8);
        }
        UraniumIncMIDlet.font.setStyle(2);
        UraniumIncMIDlet.font.drawString(graphics, "Level " + level, 4, 4, 20);
        // Anchor 24 is TOP | RIGHT, so the score ends at x 172. Anchor 20 is TOP | LEFT.
        UraniumIncMIDlet.font.drawString(graphics, "Score " + score, 172, 4, 24);
        UraniumIncMIDlet.font.drawString(graphics, "Mistakes " + mistakes + "/3", 4, 194, 20);
    }

    /**
     * 4 and 6 choose a transfer point, 5 switches it; '*', '#' and the soft keys pause.
     */
    public void handleKey(int key)
    {
        // Each case pairs GameCanvas's game action with the digit's key code. For example, LEFT
        // (2) pairs with '4' (52).
        switch(key)
        {
        case 2:
        case 52:
            selected = Math.max(selected - 1, 0);
            break;

        case 5:
        case 54:
            // planes - 2 is the last transfer point.
            selected = Math.min(selected + 1, planes - 2);
            break;

        case 20:
        case 53:
            switchedDown[selected] = !switchedDown[selected];
            break;

        case 21:
        case 22:
        case 35:
        case 42:
            // The pause menu opens on its first item. Hiding this screen stops the music.
            UraniumIncMIDlet.gameScreen.menuIndex = 0;
            UraniumIncMIDlet.gameScreen.screenState = 4;
            GameCanvas.transition(UraniumIncMIDlet.gameScreen, false, true, true);
            break;
        }
    }

    public void onShow()
    {
        if(soundOn)
            start(musicPlayer);
    }

    public void onHide()
    {
        try
        {
            if(musicPlayer != null)
                musicPlayer.stop();
        }
        catch(MediaException e)
        {
            e.printStackTrace();
        }
    }
}
