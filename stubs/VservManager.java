import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service, which is not rebuilt: it shows no ad. showAtStart hands over to the
 * game at once and showAtEnd ends it.
 */
public class VservManager
{
    public static boolean startMainApp;
    private UraniumIncMIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config)
    {
        this.midlet = (UraniumIncMIDlet) midlet;
    }

    public void showAtStart()
    {
        startMainApp = true;
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd()
    {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
