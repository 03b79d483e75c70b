import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The game's bitmap font. The font file holds one line a character from ' ' to '~': its columns,
 * left to right, each a number whose bit 0 is the top pixel of 8. Each style of the game is a pair
 * of colours: the text and its shadow.
 */
public class FontLoader
{
    private static final int HEIGHT = 8;
    /**
     * One glyph for each printable ASCII character, ' ' (32) to '~' (126). That makes 95 entries,
     * indexed by code minus 32.
     */
    private int[][] glyphs = new int[95][];
    private int[][] colors;
    private int style;

    public static FontLoader load(String name, int[][] colors) throws IOException
    {
        FontLoader loader = new FontLoader();
        Helper file = new Helper(name);
        for(int i = 0; i < loader.glyphs.length; i++)
            loader.glyphs[i] = file.row(i);
        file.close();
        loader.colors = colors;
        return loader;
    }

    public void setStyle(int style)
    {
        this.style = style;
    }

    public void drawString(Graphics graphics, String text, int x, int y, int anchor)
    {
        // Starts at -1 because each glyph adds a one-pixel gap and the last needs none. "AB" with
        // 5-column glyphs is 5 + 1 + 5 + 1 - 1 = 10 wide. Empty text is -1 wide.
        int width = -1;
        for(int i = 0; i < text.length(); i++)
            width += glyph(text.charAt(i)).length + 1;
        if((anchor & Graphics.HCENTER) != 0)
            x -= width / 2;
        else if((anchor & Graphics.RIGHT) != 0)
            x -= width;
        if((anchor & Graphics.VCENTER) != 0)
            y -= HEIGHT / 2;
        else if((anchor & Graphics.BOTTOM) != 0)
            y -= HEIGHT;
        // the text leaves the colour as it found it, as drawn glyph images would
        int color = graphics.getColor();
        // The shadow is drawn first, one pixel down and right, so the text covers it.
        draw(graphics, text, x + 1, y + 1, colors[style][1]);
        draw(graphics, text, x, y, colors[style][0]);
        graphics.setColor(color);
    }

    private int[] glyph(char c)
    {
        // Characters outside ' '..'~' are drawn as '?'.
        return c < ' ' || c > '~' ? glyphs['?' - ' '] : glyphs[c - ' '];
    }

    private void draw(Graphics graphics, String text, int x, int y, int color)
    {
        graphics.setColor(color);
        for(int i = 0; i < text.length(); i++)
        {
            int[] columns = glyph(text.charAt(i));
            for(int column = 0; column < columns.length; column++)
                for(int row = 0; row < HEIGHT; row++)
                    if((columns[column] >> row & 1) != 0)
                        graphics.fillRect(x + column, y + row, 1, 1);
            // One blank column between characters.
            x += columns.length + 1;
        }
    }
}
