import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen Canvas of the game: each frame paints the current screen, and each key goes to
 * it in the codes that GameScreen's cases name.
 */
public class GameCanvas extends Canvas
{
    static BaseScreen current;

    public GameCanvas(BaseScreen first, Object unused)
    {
        setFullScreenMode(true);
        // The first screen gets its onShow here. There is no screen to hide yet.
        transition(first, false, true, false);
    }

    /**
     * Makes next the current screen. showNext calls its onShow, hideCurrent the onHide of the screen
     * left; the first flag is false at every caller and changes nothing.
     */
    static void transition(BaseScreen next, boolean unused, boolean showNext, boolean hideCurrent)
    {
        if(hideCurrent && current != null)
            current.onHide();
        current = next;
        if(showNext)
            next.onShow();
    }

    protected void paint(Graphics graphics)
    {
        // current must be set before the first paint. The constructor sets it.
        current.render(graphics);
    }

    /**
     * Digits, '*' and '#' go on as they come, the soft keys as 21 and 22, the game actions UP, DOWN,
     * LEFT and RIGHT as their own values (1, 6, 2, 5) and FIRE as 20.
     */
    protected void keyPressed(int keyCode)
    {
        if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_STAR || keyCode == KEY_POUND)
        {
            current.handleKey(keyCode);
            return;
        }
        // -6 and -7 are taken as the left and right soft keys. They are matched before
        // getGameAction, so they never reach it.
        if(keyCode == -6 || keyCode == -7)
        {
            current.handleKey(keyCode == -6 ? 21 : 22);
            return;
        }
        int action = getGameAction(keyCode);
        // FIRE becomes 20 so it can't be confused with a digit or another action. A key with no
        // game action goes on as 0, which no case shown here handles.
        current.handleKey(action == FIRE ? 20 : action);
    }
}
