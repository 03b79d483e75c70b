import javax.microedition.lcdui.Graphics;

/**
 * A screen that GameCanvas shows: it draws each frame and takes the keys.
 */
public abstract class BaseScreen
{
    public abstract void render(Graphics graphics);

    public abstract void handleKey(int key);

    /**
     * Called by GameCanvas.transition only when it asks for it. Does nothing unless overridden.
     */
    public void onShow()
    {
    }

    public void onHide()
    {
    }
}
