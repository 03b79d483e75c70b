import javax.microedition.lcdui.Form;

public class GameSettings extends Form
{
    static String gameData;
    static int selectedLevel;

    public GameSettings()
    {
        super("Settings");
    }

    static void load()
    {
    }

    void save()
    {
    }
}
