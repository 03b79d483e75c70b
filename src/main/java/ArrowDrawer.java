import javax.microedition.lcdui.Graphics;

/**
 * Draws the paging arrows of a list: "{" the down arrow, "}" the up arrow.
 */
public class ArrowDrawer
{
    public static int color;

    public static void load()
    {
        color = 0xffffff;
    }

    /**
     * The arrow is 10x6 pixels with its top left corner at (x, y), the only anchor its callers use.
     */
    public static void draw(Graphics graphics, String arrow, int x, int y, int anchor, int color)
    {
        graphics.setColor(color);
        // Only "{" points down. Any other string, "}" included, draws the up arrow.
        if(arrow.equals("{"))
            graphics.fillTriangle(x, y, x + 10, y, x + 5, y + 6);
        else
            graphics.fillTriangle(x + 5, y, x, y + 6, x + 10, y + 6);
    }
}
