/*
 * Builds an HP-GL plotter program as text. The inherited drawing methods turn each polyline into a
 * PU move to its first vertex followed by PD draws to the rest. selectColor maps RGB onto one of
 * eight pens and writes SP only when the pen changes. drawString writes character size, position
 * and label commands. toString prepends the initialisation and scaling header, appends a pen
 * put-away trailer and returns the program, leaving the drawing commands without them.
 */
package MH.AeroTools.Plot;

import MH.AeroTools.Util.TextTable;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class HPGLGraphics extends ExportGraphics
{

	private StringBuffer m_Buffer;
	private String m_LineFeed;
	private boolean m_bFirst;
	private int m_penNumber;
	private long[] m_ColorValue;

	public HPGLGraphics()
	{
		// 210000 by 295000 units, i.e. 1000 units per millimetre, matching the millimetre
		// constructor below.
		super(0, 0, 210000, 295000); // DIN A4 portrait
		createDefault();
	}

	public HPGLGraphics(int x, int y, int w, int h)
	{
		super(x, y, w, h);
		createDefault();
	}

	public HPGLGraphics(double MillimeterWidth, double MillimeterHeight)
	{
		// 1000 units per millimetre, so 210 mm becomes 210000.
		super(0, 0, (int)(MillimeterWidth * 1000.0), (int)(MillimeterHeight * 1000.0));
		createDefault();
	}

	private void createDefault()
	{
		m_Type = "HPGL";
		m_Font = new Font("SansSerif", Font.PLAIN, 10);
		// Pen palette: index i is pen i+1, and selectColor tests the entries in this order.
		m_ColorValue = new long[8];
		m_ColorValue[0] = 0x000000; // black
		m_ColorValue[1] = 0xC00000; // red
		m_ColorValue[2] = 0x00C000; // green
		m_ColorValue[3] = 0x0000C0; // blue
		m_ColorValue[4] = 0xC0C000; // yellow
		m_ColorValue[5] = 0xC000C0; // magenta
		m_ColorValue[6] = 0x00C0C0; // cyan
		m_ColorValue[7] = 0xC05C00; // orange
		// -1 matches no pen, so the first selectColor always writes an SP command.
		m_penNumber = -1;
		m_Buffer = new StringBuffer(32000);
		// Platform line separator, so line endings in the output depend on the host.
		m_LineFeed = System.getProperty("line.separator");
		m_bFirst = true;
	}

	@Override
	public Graphics create()
	{
		return new HPGLGraphics();
	}

	@Override
	public Graphics create(int x, int y, int w, int h)
	{
		return new HPGLGraphics(x, y, w, h);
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
		int penNumber = 1; // default is pen #1
		for (int i =0; i<m_ColorValue.length; i++)
		{
			int penRed   = (int)((m_ColorValue[i] & 0xFF0000L)>>16);
			int penGreen = (int)((m_ColorValue[i] & 0x00FF00L)>> 8);
			int penBlue  = (int)((m_ColorValue[i] & 0x0000FFL)>> 0);
			// Each component must lie within 63 of the pen's, and the first matching pen wins. For
			// example, (200, 40, 30) is 200 off black in red but within 8, 40 and 30 of red
			// 0xC00000, so it gets pen 2.
			if (Math.abs(penRed -Red)   < 64 &&
			    Math.abs(penGreen-Green)< 64 &&
			    Math.abs(penBlue-Blue)  < 64   )
			{
			    penNumber = i+1;
			    break;
			}
		}
		// Only pen changes are written, so repeated setColor calls with similar colours add
		// nothing.
		if (m_penNumber != penNumber)
		{
			m_penNumber = penNumber;
			m_Buffer.append("SP" + m_penNumber + ";");
			m_Buffer.append(m_LineFeed);
		}
	}

	@Override
	public String toString() 
	{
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
		String sBuffer = theString;
		// Maps non-ASCII letters onto the plotter character set: the base letter followed by '}'
		// for lower case or '{' for upper case, and "ss" for sharp s.
		sBuffer = TextTable.replaceAll(sBuffer, "\u00B0", "|"); // '|' is the degree sign for English font
		sBuffer = TextTable.replaceAll(sBuffer, "\u00E4", "a}"); // "ä"  
		sBuffer = TextTable.replaceAll(sBuffer, "\u00F6", "o}"); // "ö"  
		sBuffer = TextTable.replaceAll(sBuffer, "\u00FC", "u}"); // "ü"  
		sBuffer = TextTable.replaceAll(sBuffer, "\u00C4", "A{"); // "Ä"  
		sBuffer = TextTable.replaceAll(sBuffer, "\u00D6", "O{"); // "Ö"  
		sBuffer = TextTable.replaceAll(sBuffer, "\u00DC", "U{"); // "Ü"  
		sBuffer = TextTable.replaceAll(sBuffer, "\u00DF", "ss"); // "ß" 
	    FontMetrics fm  = getFontMetrics();
        // pt -> cm (alignment to the 'X' character)
		double cmHeight = (fm.getAscent() * 2.54/72)* 0.58;
		double cmWidth  = (fm.charWidth('X') * 2.54/72)* 0.52;
		// SI sets the absolute character size in centimetres; the doubles are written in Java's
		// default format.
		m_Buffer.append("SI" + cmWidth + "," + cmHeight + ";");
		m_Buffer.append(m_LineFeed);
		// The pen is lifted and moved to (x, y) before the label, so no stroke joins it to the
		// previous point; coordinates are written unscaled.
		m_Buffer.append(
				"PU" + x + "," + y + ";" +
				"CS2;LB" + // select character set 2, label text follows
				sBuffer);
		// Must match the terminator declared with DT in the header.
		m_Buffer.append((char)0x0004); // string terminator
		m_Buffer.append(m_LineFeed);
	}

    @Override
	void beginPolyline()
    {
    	// Nothing is written yet; the shape starts with its first vertex.
    	m_bFirst = true; // next MoveTo will be lift pen
    }

    @Override
	void addVertex(int x, int y)
    {
    	// The first vertex moves with the pen up and each later one draws with the pen down, e.g.
    	// three vertices give PUx0,y0;PDx1,y1;PDx2,y2;
    	if (m_bFirst)
    	{
    		m_Buffer.append("PU");
    		m_bFirst = false;
    	}
    	else
    	{
    		m_Buffer.append("PD");
    	}
        m_Buffer.append(Integer.toString(x));
    	m_Buffer.append(",");
    	m_Buffer.append(Integer.toString(y));
		m_Buffer.append(";");
    }

    @Override
	void endPolyline()
    {
        // Only a line break separates shapes; the next beginPolyline resets the pen-up flag.
        m_Buffer.append(m_LineFeed);
    }

	private void addHeader()
	{
		// initialize, set scaling points and the label terminator
		StringBuffer sb = new StringBuffer();
		// IP places the scaling points P1 and P2 at plotter units 0,0 and 1000,1000.
		sb.append("IN;IP0,0,1000,1000;");
		sb.append(m_LineFeed);
		// note: y axis points downwards
		sb.append("SC0,100000,0,-100000;");
		sb.append(m_LineFeed);
		// DT declares character 4 as the label terminator that drawString writes after each LB
		// text.
		sb.append("DT");
		sb.append((char)0x0004); // string terminator
		sb.append(";");
		// The drawing commands follow the header, and the combined buffer replaces m_Buffer.
		sb.append(m_Buffer);
	    m_Buffer = sb;
	}
	
	private void addTrailer()
	{
	    // SP0 puts the pen away at the end of the program.
	    m_Buffer.append("SP0;" + m_LineFeed);
	}

}
