/*
 * Builds Tecplot plot text in a growing buffer from drawing calls. Each polyline becomes a "ZONE"
 * line, one formatted "x y" line per vertex, and a closing "#" line. These are appended by
 * beginPolyline, addVertex and endPolyline, so calls must come in that order. Vertex coordinates
 * are multiplied by m_Scale, and y is flipped against the sheet height. toString puts a dated "#"
 * comment header in front of the data and a final "#" after it before returning the text.
 * drawString draws nothing, and selectColor only stores the color.
 */
package MH.AeroTools.Plot;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class {@code TecplotGraphics} supports generation of zones for 
 * Tecplot, a popular graphics program.
 * A ZONE consists of a data point in each line or (x, y) pair
 * in a variable shape
 *
 */
public class TecplotGraphics extends ExportGraphics
{
	/**
	 * m_Buffer contains the entire text of the plt file
	 */
	private StringBuffer	m_Buffer; 
	
	/**
	 * m_Format  sets the numeric format to character
	 */
	private NumberFormat	m_Format;
	
	/**
	 * m_Scale is the scale factor applied to all coordinates
	 */
	private double			m_Scale;
	
	/**
	 * m_LineFeed is the platform-specific line feed character
	 */
	private String			m_LineFeed;
	
	/**
	 * m_FirstPoint is TRUE if the point is the first in a polyline
	 */
	private boolean			m_FirstPoint;

	/**
	 * Current color as CMYK (0.0 - 1.0)
	 */
	private double m_Cyan, m_Magenta, m_Yellow, m_Black;

	/**
	 * Default constructor - a 210 x 295 mm sheet, output in millimeters
	 */
	public TecplotGraphics()
	{
		super(0, 0, 210000, 295000);
		createDefault();
		// This must follow createDefault, which resets m_Scale to 1.0. The sheet is kept in 1/1000
		// mm, so 0.001 turns a sheet unit of 210000 into 210.000 in the output.
		m_Scale = 0.001;
	}

	/**
	 * Create a TECPLOT drawing
	 * @param x left edge
	 * @param y bottom edge
	 * @param w width
	 * @param h height
	 */
	public TecplotGraphics(int x, int y, int w, int h)
	{
		super(x, y, w, h);
		createDefault();
	}

	/**
	 * Create a TECPLOT drawing - the sheet is kept in 1/1000 mm,
	 * output in millimeters
	 * @param MillimeterWidth width in millimeters
	 * @param MillimeterHeight height in millimeters
	 */
	public TecplotGraphics(double MillimeterWidth, double MillimeterHeight)
	{
		// Millimeters are multiplied by 1000 and cut to int, so a width of 210.5 mm becomes 210500
		// sheet units.
		super(0, 0, (int) (MillimeterWidth * 1000), (int) (MillimeterHeight * 1000));
		createDefault();
		m_Scale = 0.001;
	}

	/**
	 * createDefault is a utility routine to create the class
	 */
	private void createDefault()
	{
		m_Type = "TEC";
		m_Font = new Font("SansSerif", Font.PLAIN, 10);
		// The buffer starts at 32000 characters and grows as zones are appended.
		m_Buffer = new StringBuffer(32000);
		// The US locale with grouping off and exactly 3 fraction digits turns 1234.5 into
		// "1234.500", with no comma and a dot as the decimal sign.
		m_Format = NumberFormat.getInstance(Locale.US);
		m_Format.setGroupingUsed(false);
		m_Format.setMinimumFractionDigits(3);
		m_Format.setMaximumFractionDigits(3);
		m_Scale = 1.0;
		m_Black = m_Yellow = m_Magenta = m_Cyan = 0.0;
		m_FirstPoint = false;
		// The platform line separator ends every line written to the buffer.
		m_LineFeed = System.getProperty("line.separator");
	}

	/**
	 * create returns a new default TecplotGraphics
	 * @see java.awt.Graphics#create
	 */
	public Graphics create()
	{
		return (new TecplotGraphics());
	}

	/**
	 * create returns a new TecplotGraphics of the given size
	 * @see java.awt.Graphics#create
	 */
	public Graphics create(int x, int y, int w, int h)
	{
		return (new TecplotGraphics(x, y, w, h));
	}

	/**
	 * setFont standard java.awt.Graphics method
	 * @see java.awt.Graphics#setFont
	 */
	public void setFont(Font theFont)
	{
		// Builds a new Font from the name, style and size, so m_Font is a different object from
		// the caller's.
		m_Font = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
	}
	
	/**
	 * getFont standard java.awt.Graphics method
	 * @see java.awt.Graphics#getFont
	 */
	public Font getFont()
	{
		return m_Font;
	}
	
	/**
	 * getFontMetrics returns a normal screen font metric
	 * @see XYCanvas#getFontMetrics
	 */
	public FontMetrics getFontMetrics()
	{
		return m_Canvas.getFontMetrics(m_Font);
	}

	/**
	 * getFontMetrics (Font) returns a normal screen font metric
	 * @see XYCanvas#getFontMetrics
	 */
	public FontMetrics getFontMetrics(Font theFont)
	{
		Font f = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
		return m_Canvas.getFontMetrics(f);
	}

	/**
	 * selectColor translates an RGB color to CMYK and stores it;
	 * the color is not written to the output
	 */
	public void selectColor(int Red, int Green, int Blue)
	{
		// The conversion is a plain complement of each channel: RGB (255, 128, 0) gives C=0,
		// M≈0.498, Y=1. Black is always 0.
		m_Cyan = 1. - (Red / 255.);
		m_Magenta = 1. - (Green / 255.);
		m_Yellow = 1. - (Blue / 255.);
		m_Black = 0.;
	}
	
	/**
	 * toString returns a string containing the plt ZONEs, including
	 * the comment header and trailer
	 *
	 * @return String containing the plt data
	 */
	public String toString()
	{
		// The header is built by copying the whole current buffer behind the new header lines.
		StringBuffer theBody = m_Buffer;
		addHeader();
		addTrailer();
		String sFile = m_Buffer.toString();
		// The drawing stays in the buffer without header and trailer, so drawing can go on
		// and a later call gives the whole file again.
		m_Buffer = theBody;
		return sFile;
	}
	
	/**
	 * drawString prints a string - IGNORED
	 *
	 * @param theString String to be drawn
	 * @param x First character x coordinate
	 * @param y First character y coordinate
	 */
	public void drawString(String theString, int x, int y) { }

	/**
	 * beginPolyline starts a polyline with a "ZONE" line
	 */
	void beginPolyline()
	{
		m_FirstPoint = true;
		m_Buffer.append("ZONE" + m_LineFeed);
		return;
	}
	
	/**
	 * addVertex appends a vertex to a polyline as an "x y" line
	 *
	 * @param x Current x coordinate
	 * @param y Current y coordinate
	 */
	void addVertex(int x, int y)
	{
		// Example with m_Scale 0.001: x = 12345 gives "12.345". The y value is measured down from
		// the sheet height, so the y axis points up in the output.
		m_Buffer.append(m_Format.format(m_Scale * x) + " " + 
						m_Format.format(m_Scale * (m_Sheet.height - y)) + m_LineFeed);
		m_FirstPoint = false;

		return;
	}
	
	/** 
	 * endPolyline marks the end of the polyline with "#"
	 */
	void endPolyline()
	{
		m_Buffer.append("#" + m_LineFeed);
	}

	private void addHeader()
	{
		// The buffer is sized for the existing text plus room for the header lines.
		StringBuffer Header = new StringBuffer(m_Buffer.length() + 255);
		// Switches the shared format to whole numbers.
		m_Format.setMinimumFractionDigits(0);
		m_Format.setMaximumFractionDigits(0);
		
		Header.append("#" + m_LineFeed);
		Header.append("# MH-AeroTools" + m_LineFeed);
		Header.append("#" + m_LineFeed);
		SimpleDateFormat df = new SimpleDateFormat("MMMM d, yyyy (H:mm)");
		String sDate = df.format(new Date());
		Header.append("# " + sDate + m_LineFeed);
		Header.append("#" + m_LineFeed);

		// Puts the zone text after the header and replaces m_Buffer with the combined buffer.
		Header.append(m_Buffer);					
		m_Buffer = Header;
		// Restores the three-digit precision that the vertices use, in case more are added later.
		m_Format.setMinimumFractionDigits(3);
		m_Format.setMaximumFractionDigits(3);
	}

	private void addTrailer()
	{
		m_Buffer.append("#" + m_LineFeed);
	}
}
