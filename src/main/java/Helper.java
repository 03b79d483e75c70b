import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a table of numbers from a resource, one row a line of up to 16 numbers, as far as the rows
 * asked for need. GameResources keeps one open on the level table; FontLoader reads the font file.
 */
public class Helper
{
    private InputStream in;
    /**
     * Rows already read are kept, so earlier rows can be asked for again after the stream has
     * moved on.
     */
    private Vector rows = new Vector();

    public Helper(String name) throws IOException
    {
        in = Helper.class.getResourceAsStream(name);
        if(in == null)
            throw new IOException(name);
    }

    /**
     * Past the last row the last one repeats.
     */
    public int[] row(int index) throws IOException
    {
        int[] row;
        // Reads only as far as index, and stops early at the end of the stream.
        while(rows.size() <= index && (row = readRow()) != null)
            rows.addElement(row);
        // Past the end, the last row repeats. With 10 rows, row(12) returns row 9.
        return (int[]) rows.elementAt(Math.min(index, rows.size() - 1));
    }

    private int[] readRow() throws IOException
    {
        int[] values = new int[16];
        int count = 0;
        boolean inNumber = false;
        for(int c = in.read(); c != -1; c = in.read())
        {
            // Only digits count. Any other character ends a number, so "3, 2, 8" and "3 2 8" both
            // give {3, 2, 8}.
            if(c >= '0' && c <= '9')
            {
                values[count] = values[count] * 10 + c - '0';
                inNumber = true;
                continue;
            }
            if(inNumber)
                count++;
            inNumber = false;
            // Lines without a digit are skipped, since a newline ends a row only once it holds a
            // number.
            if(c == '\n' && count > 0)
                break;
        }
        // The last line may lack a newline.
        if(inNumber)
            count++;
        if(count == 0)
            return null;
        int[] row = new int[count];
        System.arraycopy(values, 0, row, 0, count);
        return row;
    }

    public void close()
    {
        try
        {
            in.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
