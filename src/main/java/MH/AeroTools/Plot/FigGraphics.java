/*
 * Produces a FIG 3.2 text document. The inherited drawing methods feed polylines into
 * beginPolyline, addVertex and endPolyline, which append an object line and a line of point pairs
 * to a growing buffer. drawString appends text objects directly. selectColor packs the colour into
 * a number that beginPolyline formats as hex and enters in the colour map. toString prepends a
 * header with that colour map, appends the trailer and returns the whole document, leaving the
 * objects without them. Coordinates are divided by 100 as they are written.
 */
package MH.AeroTools.Plot;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class FigGraphics extends ExportGraphics
{
	private StringBuffer m_Buffer; // string buffer for the whole plot
	private StringBuffer m_VertexBuffer; // string buffer for polygon definition
	int m_VertexCount;
	private NumberFormat m_Format;
	private String m_LineFeed;
	private long m_ColorValue; // color number <rr><gg><bb>
	private ArrayList<String> m_Colors; // colour map, the first entry is colour number 32

	public FigGraphics()
	{
		// 9921 by 13937 units, which at 1200 units per inch is 210 mm by 295 mm.
		super(0, 0, 9921, 13937); // DIN A4 portrait
		// Runs after the base class's own defaults and replaces the type and font.
		createDefault();
	}

	public FigGraphics(int x, int y, int w, int h)
	{
		super(x, y, w, h);
		createDefault();
	}

	public FigGraphics(double MillimeterWidth, double MillimeterHeight)
	{
		// Converts millimetres to 1200-per-inch units and truncates: 100 mm gives (int)4724.4 =
		// 4724.
		super(0, 0, (int)(MillimeterWidth / 25.4 * 1200), (int)(MillimeterHeight / 25.4 * 1200));
		createDefault();
	}

	private void createDefault()
	{
		m_Type = "FIG";
		m_Font = new Font("SansSerif", Font.PLAIN, 10);
		m_ColorValue= 0;
		m_Colors = new ArrayList<String>(Arrays.asList("#000000", "#FF0000", "#00FF00", "#0000FF"));
		m_Buffer = new StringBuffer(32000);
		// The US locale gives a dot as the decimal separator, whatever the host locale.
		m_Format = NumberFormat.getInstance(Locale.US);
		m_Format.setGroupingUsed(false);
		m_Format.setMinimumFractionDigits(3);
		m_Format.setMaximumFractionDigits(3);
		m_LineFeed = "\n";
	}

	@Override
	public Graphics create()
	{
		return new FigGraphics();
	}

	@Override
	public Graphics create(int x, int y, int w, int h)
	{
		return new FigGraphics(x, y, w, h);
	}

	@Override
	public void setFont(Font theFont)
	{
		m_Font = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
	}

	@Override
	public Font getFont()
	{
		return m_Font;
	}

	@Override
	public FontMetrics getFontMetrics()
	{
		return m_Canvas.getFontMetrics(m_Font);
	}

	@Override
	public FontMetrics getFontMetrics(Font theFont)
	{
		Font f = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
		return m_Canvas.getFontMetrics(f);
	}

	@Override
	public void selectColor(int Red, int Green, int Blue)
	{
		// Packs the components as 0xRRGGBB, e.g. (255, 128, 0) gives 0xFF8000.
		m_ColorValue = (Red << 16) | (Green << 8) | Blue;
	}

	@Override
	public String toString() 
	{
		// The header must be built before the trailer, because addHeader copies the current buffer
		// behind it.
		StringBuffer theBody = m_Buffer;
		addHeader();
		addTrailer();
		String sFile = m_Buffer.toString();
		// The drawing stays in the buffer without header and trailer, so drawing can go on
		// and a later call gives the whole file again.
		m_Buffer = theBody;
		return sFile;
	}

	@Override
	public void drawString(String theString, int x, int y)
	{
		// escape non-ASCII characters as octal numbers
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < theString.length(); i++)
		{
			// Characters above 127 become a backslash and their octal code, e.g. 'ä' (228) becomes
			// \344.
			int j = Character.codePointAt(theString, i);
			if (j > 127)
			{
				sb.append("\\");
				sb.append(Integer.toOctalString(j));
			}
			else sb.append(theString.charAt(i)); 
		}
        double FontHeight = m_Font.getSize();
    	FontMetrics fm  = getFontMetrics();
        // Bounds are measured on the unescaped text with the AWT font.
        Rectangle2D rc  = fm.getStringBounds(theString, m_Canvas.getGraphics());
		// Text object line: the font size is the point size divided by 1.5, the height and length
		// are the string bounds times 7.2, and the position is x and y divided by 100. The record
		// ends with the \001 terminator.
		m_Buffer.append(new StringBuilder("4 0 32 0 0 0 ").
				append(String.format(Locale.US, "%.1f ", FontHeight/1.5)).
				append("0.0000 4 ").
				// string width in fig units 
				append(String.format(Locale.US, "%.1f %.1f ", rc.getHeight() * 72.0 / 10.0, rc.getWidth() * 72.0 / 10.0)).
				append(String.format("%d %d ", x/100, y/100)).
				append(sb.toString()).
				append("\\001").
				append(m_LineFeed).
				toString());
	}

    @Override
	void beginPolyline()
    {
    	// Hex digits are left-padded to six, e.g. blue 0xFF gives "ff" and then "#0000ff".
    	String sColor = Long.toHexString(m_ColorValue);
    	int   i       = sColor.length();
    	if (i > 6) sColor = sColor.substring(i-6+1, 6);
    	while (i<6)
    	{
    		sColor = "0" + sColor;
    		i++;
    	}
    	sColor = '#'+sColor;
    	String sFill = (m_Filled) ? sColor: "none";
    	// A new colour joins the colour map, and the object names it by its number there.
    	sColor = sColor.toUpperCase();
    	if (!m_Colors.contains(sColor)) m_Colors.add(sColor);
    	int nColor = 32 + m_Colors.indexOf(sColor);
        // polyline object in pen and fill colour nColor; the point count follows in endPolyline
		m_Buffer.append("2 1 0 1 " + nColor + " " + nColor + " 0 0" + (m_Filled ? " 38": " -1") + " 0.0 -1 -1 0 0 0");
	    // m_Filled has just chosen area fill 38 or none (-1). Vertices are gathered in a separate
	    // buffer because the object line must carry the point count before the points.
	    m_VertexBuffer = new StringBuffer();
	    m_VertexCount  = 0;
    }

    @Override
	void addVertex(int x, int y)
    {
    	m_VertexCount++;
    	// Integer division by 100 truncates toward zero, so 9921 becomes 99.
    	m_VertexBuffer.append(" " + String.format("%d %d", x/100, y/100));
    }

    @Override
	void endPolyline()
    {
    	// Completes the object line with the count, then writes all collected points on the
    	// following line.
    	m_Buffer.append(String.format(" %d", m_VertexCount) + m_LineFeed);
    	m_Buffer.append(m_VertexBuffer.toString() + m_LineFeed);
    }

	private void addHeader()
	{
		// The header must come first, so it is built in a new buffer with the existing objects
		// appended, and that buffer then replaces m_Buffer.
		StringBuffer Header = new StringBuffer(m_Buffer.length() + 255);
		// FIG 3.2 header: orientation, justification, units, paper size,
		// magnification, multiple page, transparent color, resolution and coordinate system
		Header.append(        "#FIG 3.2" 
		        + m_LineFeed + (m_Sheet.width > m_Sheet.height ? "Landscape": "Portrait") 
		        + m_LineFeed + "Center" 
		        + m_LineFeed + "Metric"
		        + m_LineFeed + "A4"
		        + m_LineFeed + "100.0"
		        + m_LineFeed + "Single"
		        + m_LineFeed + "-2"
		        + m_LineFeed + "1200 2"
		        + m_LineFeed);
	    // Defines the user colours from 32 on: black, red, green and blue, then each further colour
	    // drawn. Text objects use colour 32.
	    Header.append("# color map" + m_LineFeed);
	    for (int i = 0; i < m_Colors.size(); i++)
	        Header.append("0 " + (32 + i) + " " + m_Colors.get(i) + m_LineFeed);
	    Header.append(m_Buffer);
	    m_Buffer = Header;
	}
	
	private void addTrailer()
	{
		// Appended after the objects; see toString for the required order.
		m_Buffer.append("# end of plot" + m_LineFeed);
	}

}
