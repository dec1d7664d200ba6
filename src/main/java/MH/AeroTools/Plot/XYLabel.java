/*
 * Holds a text label placed in world coordinates. setScale maps that position into pixel space for
 * a plot rectangle and axes, or takes it as pixels unchanged. drawLabel then draws the text at the
 * mapped point, shifted for left, center or right alignment. setScale must run before drawLabel,
 * because the pixel location and size start at zero.
 */
package MH.AeroTools.Plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Class {@code XYLabel} defines a label object
 */
public class XYLabel 
{

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	public static final int HIT_NONE  = -1;
	/**
	 * Half-width of the square hit area: a difference below 4 on both axes counts as a hit.
	 */
	private static final   int HIT_SQUARE = 4;

	private double m_xPoint; // x-coordinate location
	private double m_yPoint; // y-coordinate location
	private double m_Height; // Current font height
	private Point  m_ptLocation; // Scaled location
	private int    m_Size;   // Scaled height, pixels
	private int    m_Align;  // Alignment, left, center, or right
	private Color  m_Color;  // Text color
	private String m_Text;   // Text string
	private int    m_Hit;    // HIT_NONE if not a hit, 1 if a hit

	XYLabel(String theText, double xPos, double yPos, double Size)
	{
		this(theText, xPos, yPos, Size, ALIGN_LEFT, Color.black);
		return;
	}
	XYLabel(String theText, double xPos, double yPos, double Size, int Align)
	{
		this(theText, xPos, yPos, Size, Align, Color.black);
		return;
	}
	XYLabel(String theText, double xPos, double yPos, double Size, int Align, Color theColor)
	{
		m_ptLocation = new Point();
		m_xPoint = xPos;
		m_yPoint = yPos;
		m_Height = Size;
		m_Color = theColor;
		m_Text = theText;
		m_Align = Align;
		m_Hit = HIT_NONE;
		return;
	}
	// drawLabel draws the aligned label text in its color and size
	void drawLabel(XYCanvas theCanvas, Graphics g)
	{
		int nStart = m_ptLocation.x;
		Font savedFont = g.getFont();
		Color savedColor = g.getColor();

		// Keeps the current font's name and style but uses the scaled pixel size set by setScale.
		Font theNewFont = new Font(savedFont.getName(), savedFont.getStyle(), m_Size);
		g.setFont(theNewFont);
		FontMetrics fm = g.getFontMetrics();
		g.setColor(m_Color);
		// The text width is multiplied by the canvas pixel scale before the alignment shift. For
		// example, a width of 80 with center alignment moves the start 40 to the left.
		int nWidth = fm.stringWidth(m_Text) * theCanvas.getPixelScale();
		if (m_Align == ALIGN_CENTER)
			nStart -= nWidth / 2;
		else if (m_Align == ALIGN_RIGHT)
			nStart -= nWidth;

		theCanvas.drawStyledString(g, fm, m_Text, nStart, m_ptLocation.y);

		// Puts the caller's font and color back so later drawing on g is not affected.
		g.setFont(savedFont);
		g.setColor(savedColor);

		return;
	}
	// hitTest determines if a point is on the label or not
	public int hitTest(Point ptTarget)
	{
		m_Hit = HIT_NONE;
		// The test uses the stored unscaled position, not m_ptLocation, so ptTarget must be in the
		// label's own units.
		if (Math.abs(ptTarget.x - m_xPoint) < HIT_SQUARE && 
			Math.abs(ptTarget.y - m_yPoint) < HIT_SQUARE)
			m_Hit = 1;
		return m_Hit;
	}

	// Returns the current hit state
	public int getHit() {return m_Hit; }

	// setScale sets the current scale factor for the label
	public void setScale(Rectangle theRect, Axis xAxis, Axis yAxis)
	{
		// Example: rect x=50, width=400 and an x axis from 0 to 10 give xScale=40, so m_xPoint=2.5
		// maps to 150. Equal axis Max and Min give an infinite scale.
		double xScale = theRect.width / (xAxis.Max - xAxis.Min);
		// The y scale is negative because pixel y grows downward. Rect y=20, height=300 and a y
		// axis from 0 to 6 give -50, so m_yPoint=1.5 maps to 20+(1.5-6)(-50)=245.
		double yScale = -theRect.height / (yAxis.Max - yAxis.Min);
		m_ptLocation.x = theRect.x + (int) ((m_xPoint - xAxis.Min) * xScale);
		m_ptLocation.y = theRect.y + (int) ((m_yPoint - yAxis.Max) * yScale);
		m_Size = (int) m_Height;

		return;
	}

	// setScale uses the label position unscaled
	public void setScale()
	{
		m_ptLocation.x = (int) m_xPoint;
		m_ptLocation.y = (int) m_yPoint;
		m_Size = (int) m_Height;

		return;
	}

	// Sets/gets the label attributes
	public void setLabel(String theLabel) { m_Text = theLabel; }
	public String getLabel() { return m_Text; }
	public void setHeight(double theHeight) { m_Height = theHeight; }
	public double getHeight() { return m_Height; }
	public void setColor(Color theColor) { m_Color = theColor; }
	public Color getColor() { return m_Color; }
}
