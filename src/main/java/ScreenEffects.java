import javax.microedition.lcdui.Graphics;

/**
 * The transition layer: black bars close over the last frame for a few frames, then the screen's
 * nextState is applied and the screen is shown again.
 */
public class ScreenEffects extends BaseScreen
{
    private static final int FRAMES = 6;
    public GameScreen screen;
    private int frame;

    public void render(Graphics graphics)
    {
        graphics.setClip(0, 0, 176, 238);
        graphics.setColor(0);
        frame++;
        // Each bar grows toward 119, half of 238. At frame 3 of 6 each is 59 pixels high, and at
        // frame 6 they meet.
        int height = frame * 119 / FRAMES;
        graphics.fillRect(0, 0, 176, height);
        graphics.fillRect(0, 238 - height, 176, height);
        if(frame == FRAMES)
        {
            frame = 0;
            // nextState is read only now: the BACK screens set it after handing over
            screen.screenState = screen.nextState;
            screen.transitionFlag = false;
            // onShow is not called again, so the screen carries on as it stood.
            GameCanvas.transition(screen, false, false, false);
        }
    }

    public void handleKey(int key)
    {
    }
}
