import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * The plain start screen, shown until the game's canvas replaces it.
 */
public class Startup extends Form
{
    public Startup(MIDlet midlet)
    {
        // A form with no title that only says the game is starting.
        super(null);
        append("Starting...");
        Display.getDisplay(midlet).setCurrent(this);
    }
}
