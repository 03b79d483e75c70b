import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads images by resource name, printing the cause instead of throwing.
 */
public class ImageLoader
{
    /**
     * Returns null, after printing why, when the image can't be loaded.
     */
    public static Image load(String name)
    {
        try
        {
            return Image.createImage(name);
        }
        catch(IOException e)
        {
            System.out.println("Can't load image " + name + ": " + e);
            return null;
        }
    }
}
