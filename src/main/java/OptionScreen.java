import javax.microedition.lcdui.Graphics;

public class OptionScreen extends BaseScreen
{
    int mode;
    private GameScreen gameScreen;

    public OptionScreen(GameScreen gameScreen)
    {
        this.gameScreen = gameScreen;
    }

    public void render(Graphics graphics)
    {
    }

    public void handleKey(int key)
    {
    }
}
