import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

public class GameResources extends BaseScreen
{
    public int level;
    public int levelIndex;
    public boolean soundOn;
    Player musicPlayer;
    Player sfxPlayer;
    Helper dataStore;

    public void load()
    {
    }

    public void render(Graphics graphics)
    {
    }

    public void handleKey(int key)
    {
    }
}
