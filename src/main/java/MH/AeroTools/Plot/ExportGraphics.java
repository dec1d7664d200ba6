/*
 * Adapts the Graphics2D interface to vector exporters that understand only coloured polylines.
 * Lines, rectangles, bevelled rectangles, ovals, arcs, polylines and polygons are each broken into
 * vertices and passed to the abstract beginPolyline, addVertex and endPolyline hooks, while colour
 * changes go to selectColor. Each shape is emitted as a beginPolyline call, a series of addVertex
 * calls and an endPolyline call, with the accumulated translation already added to every vertex.
 * Fill variants set the shared m_Filled flag around the matching draw call so a subclass can tell
 * an outline from an area while the polyline is built. Images, strokes, transforms, hints and text
 * have no effect here.
 */
package MH.AeroTools.Plot;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

abstract public class ExportGraphics extends Graphics2D
{
	/**
	 * Page area given to the constructor; FigGraphics compares its width and height to choose the
	 * page orientation.
	 */
	Rectangle m_Sheet;
	/**
	 * Starts as the same Rectangle object as m_Sheet; setClip replaces the reference instead of
	 * mutating it, so the sheet is never changed through the clip. The drawing methods do not
	 * consult it.
	 */
	Rectangle m_ClipRect;
	Font m_Font;
	Color m_Color;
	/**
	 * Sum of all translate(int, int) calls, added to each vertex as it is emitted rather than kept
	 * in a transform, so getTransform still returns null.
	 */
	Point m_Offset;  // actual translation
	/**
	 * Serves as a source of FontMetrics for the current font, and in FigGraphics also as the
	 * Graphics used for string bounds.
	 */
	Canvas m_Canvas;
	/**
	 * True only while a fill method is inside its draw call; FigGraphics reads it in beginPolyline
	 * to choose filled or unfilled output.
	 */
	boolean m_Filled;
	/**
	 * Format tag, overwritten by each subclass's own createDefault.
	 */
	String m_Type;
	String m_Name;
	String m_Creator;

	public ExportGraphics()
	{
		createDefault();
		// Default page of 100 by 100 units; the clip starts as the whole sheet.
		m_ClipRect = m_Sheet = new Rectangle(0, 0, 100, 100);
	}

	public ExportGraphics(int x, int y, int w, int h)
	{
		createDefault();
		m_ClipRect = m_Sheet = new Rectangle(x, y, w, h);
	}

	/**
	 * Private, so a subclass's private createDefault is a separate method rather than an override;
	 * that one is called afterwards from the subclass constructor and replaces these defaults
	 * where it sets the same fields.
	 */
	private void createDefault()
	{
		m_Type = "undefined";
		m_Font = new Font("SansSerif", Font.PLAIN, 10);
		m_Color = new Color(0, 0, 0);
		m_Offset = new Point(0, 0);
		m_Canvas = new Canvas();
		m_Filled = false;
		m_Name = null;
		m_Creator = null;
	}

	public String getType()
	{
		return m_Type;
	}

	public void setName(String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}

	public void setCreator(String creator)
	{
		m_Creator = creator;
	}

	public String getCreator()
	{
		return m_Creator;
	}

	/**
	 * An offscreen image of the sheet's size from the parent. A parent that is not displayable,
	 * such as an unshown Frame, gives none, and a plain image is made instead.
	 */
	Image createSheetImage(Component theParent)
	{
		Image theImage = theParent.createImage(m_Sheet.width, m_Sheet.height);
		return (theImage != null) ? theImage : new BufferedImage(m_Sheet.width, m_Sheet.height, BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * Replaces rather than intersects the clip; clipRect and setClip(Shape) have empty bodies, so
	 * this is the only method that changes the stored clip after construction.
	 */
	public void setClip(int x, int y, int w, int h)
	{
		m_ClipRect = new Rectangle(x, y, w, h);
	}

	public Rectangle getClipBounds()
	{
		// Returns a copy so callers cannot alter the stored clip.
		return new Rectangle(m_ClipRect);
	}

	@Override
	public Shape getClip()
	{
		return new Rectangle(m_ClipRect);
	}

	/**
	 * XOR mode is ignored; like the other empty bodies in this class, such calls leave nothing in
	 * the exported output.
	 */
	public void setXORMode(Color theColor)
	{
	}

	public void clearRect(int x, int y, int w, int h)
	{
	}

	public void clipRect(int x, int y, int w, int h)
	{
	}

	public void copyArea(int x, int y, int w, int h, int dx, int dy)
	{
	}

	public void dispose()
	{
	}

	@Override
	public void setBackground(Color theColor)
	{
	}

	@Override
	public Color getBackground()
	{
		return null;
	}

	public void drawBytes(byte[] bytes, int offset, int length, int x, int y)
	{
	}

	public void drawChars(char[] chars, int offset, int length, int x, int y)
	{
	}

	/**
	 * Images are not exported; under the Graphics contract, returning true tells the caller the
	 * image is complete, so no observer callback is expected.
	 */
	public boolean drawImage(Image theImage, int x, int y, Color theColor,
			ImageObserver theObserver)
	{
		return true;
	}

	public void setRenderingHint(RenderingHints.Key theKey, Object theHints)
	{
	}

	public Object getRenderingHint(RenderingHints.Key hintKey)
	{
		return null;
	}

	public void setRenderingHints(Map theMap)
	{
	}

	public RenderingHints getRenderingHints()
	{
		return null;
	}

	public void addRenderingHints(Map theMap)
	{
	}

	public boolean drawImage(Image theImage, AffineTransform Transform,
			ImageObserver theObserver)
	{
		return true;
	}

	public boolean drawImage(Image theImage, int x, int y, ImageObserver theObserver)
	{
		return true;
	}

	public boolean drawImage(Image theImage, int x, int y, int w, int h,
			Color theColor, ImageObserver theObserver)
	{
		return true;
	}

	public boolean drawImage(Image theImage, int x, int y, int w, int h,
			ImageObserver theObserver)
	{
		return true;
	}

	public boolean drawImage(Image theImage, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, Color theColor,
			ImageObserver theObserver)
	{
		return true;
	}

	public boolean drawImage(Image theImage, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, ImageObserver theObserver)
	{
		return true;
	}

	public void drawImage(BufferedImage theImage, BufferedImageOp theOp, int dx1,
			int dy1)
	{
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform)
	{
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform xform)
	{
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight)
	{
	}

	public void drawString(String theString, int x, int y)
	{
	}

	public void drawString(String theString, float x, float y)
	{
	}

	public void drawString(AttributedCharacterIterator theString, int x, int y)
	{
	}

	public void drawString(AttributedCharacterIterator theString, float x, float y)
	{
	}

	public void drawGlyphVector(GlyphVector g, float x, float y)
	{
	}

	public FontRenderContext getFontRenderContext()
	{
		return null;
	}

	public void clip(Shape s)
	{
	}

	public void draw(Shape s)
	{
	}

	public void fill(Shape s)
	{
	}

	public void fillArc(int x, int y, int w, int h, int startangle, int arcangle)
	{
	}

	public void fillOval(int x, int y, int w, int h)
	{
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight)
	{
	}

	public void finalize()
	{
	}

	public void transform(AffineTransform Tx)
	{
	}

	public void setTransform(AffineTransform Tx)
	{
	}

	@Override
	public void setStroke(Stroke s)
	{
	}

	@Override
	public Stroke getStroke()
	{
		return null;
	}

	@Override
	public AffineTransform getTransform()
	{
		return null;
	}

	/**
	 * Reports every shape as hit, whatever its geometry.
	 */
	public boolean hit(Rectangle rect, Shape s, boolean onStroke)
	{
		return true;
	}

	@Override
	public Color getColor()
	{
		return m_Color;
	}

	@Override
	public void setColor(Color theColor)
	{
		m_Color = theColor;
		// theColor must not be null. Only the red, green and blue parts reach the subclass; alpha
		// is dropped.
		selectColor(m_Color.getRed(), m_Color.getGreen(), m_Color.getBlue());
	}

	@Override
	public void setFont(Font theFont)
	{
		m_Font = theFont;
	}

	@Override
	public Font getFont()
	{
		return m_Font;
	}

	@Override
	public FontMetrics getFontMetrics()
	{
		// Metrics come from the AWT toolkit through the Canvas, not from the export format.
		return m_Canvas.getFontMetrics(m_Font);
	}

	@Override
	public FontMetrics getFontMetrics(Font theFont)
	{
		return m_Canvas.getFontMetrics(theFont);
	}

	public void setClip(Shape theShape)
	{
	}

	public void setPaintMode()
	{
	}

	public void setPaint(Paint thePaint)
	{
	}

	public Paint getPaint()
	{
		return null;
	}

	public void setComposite(Composite thePaint)
	{
	}

	public Composite getComposite()
	{
		return null;
	}

	public GraphicsConfiguration getDeviceConfiguration()
	{
		return null;
	}

	public void rotate(double phi, double psi, double theta)
	{
	}

	public void rotate(double phi)
	{
	}

	/**
	 * Only the int translate below is tracked; this and the other double-based rotate, shear and
	 * scale calls change nothing.
	 */
	public void translate(double dx, double dy)
	{
	}

	public void shear(double sx, double sy)
	{
	}

	public void scale(double sx, double sy)
	{
	}

	@Override
	public void translate(int dx, int dy)
	{
		// Offsets accumulate: translate(10, 0) called twice shifts every later vertex 20 units to
		// the right. Shapes already emitted are not moved.
		m_Offset.x += dx;
		m_Offset.y += dy;
	}

	@Override
	public void drawLine(int x0, int y0, int x1, int y1)
	{
		// Emits a two-vertex polyline; both ends get the current offset.
		beginPolyline();
		addVertex(m_Offset.x  +x0, m_Offset.y +y0);
		addVertex(m_Offset.x  +x1, m_Offset.y +y1);
		endPolyline();
	}

	@Override
	public void drawRect(int x, int y, int w, int h)
	{
		beginPolyline();
		// Four corners, top-left, top-right, bottom-right, bottom-left, then the first corner
		// again, because a polyline is not closed implicitly.
		addVertex(m_Offset.x  +x, m_Offset.y +y);
		addVertex(m_Offset.x  +x+w, m_Offset.y +y);
		addVertex(m_Offset.x  +x+w, m_Offset.y +y+h);
		addVertex(m_Offset.x  +x, m_Offset.y +y+h);
		addVertex(m_Offset.x  +x, m_Offset.y +y);
		endPolyline();
	}

    public void draw3DRect(int x, int y, int w, int h, boolean raised)
    {
    	// When raised, 0 draws the bottom and right edges black and the top and left edges white;
    	// when lowered, the two shades swap.
    	int Intensity = raised ? 0: 255;
    	// The full outline uses the current colour and, when called from fill3DRect, the filled
    	// state.
    	drawRect(x, y, w, h);
    	// The bevel lines are always unfilled, so fill3DRect fills only the rectangle drawn just
    	// above.
    	m_Filled = false;
        // selectColor is called directly without updating m_Color, and the current colour is
        // selected again after the bevel.
        selectColor(Intensity, Intensity, Intensity);
		beginPolyline();
		// Bottom edge, then right edge: from bottom-left through bottom-right to top-right.
		addVertex(m_Offset.x  +x, m_Offset.y +y+h);
		addVertex(m_Offset.x  +x+w, m_Offset.y +y+h);
		addVertex(m_Offset.x  +x+w, m_Offset.y +y);
		endPolyline();
        selectColor(255-Intensity, 255-Intensity, 255-Intensity);
		beginPolyline();
		// Top edge, then left edge: from top-right through top-left to bottom-left.
		addVertex(m_Offset.x  +x+w, m_Offset.y +y);
		addVertex(m_Offset.x  +x, m_Offset.y +y);
		addVertex(m_Offset.x  +x, m_Offset.y +y+h);
		endPolyline();
		selectColor(m_Color.getRed(), m_Color.getGreen(), m_Color.getBlue());
    }

    public void fill3DRect(int x, int y, int w, int h, boolean raised)
    {
	    // Must be set before draw3DRect reaches its first beginPolyline; draw3DRect clears it
	    // again after the outline.
	    m_Filled = true;
    	draw3DRect(x, y, w, h, raised);
	    m_Filled = false;
    }

    @Override
	public void fillRect(int x, int y, int w, int h)
	{
	    // Filled state lasts only for this one drawRect; resetting it keeps later draw calls as
	    // outlines.
	    m_Filled = true;
    	drawRect(x, y, w, h);
	    m_Filled = false;
	}

    /**
     * Draws an outlined oval.
     * The result is a circle or ellipse that fits within the rectangle specified
     * by the x, y, width, and height arguments.
     * @param xUL the upper left x-coordinate of the circle/ellipse
     * @param yUL the upper left y-coordinate of the circle/ellipse
     * @param Width  the width of the rectangle
     * @param Height the height of the rectangle
     */
    @Override
	public void drawOval(int xUL, int yUL, int Width, int Height)
    {
    	// The centre uses integer halves, e.g. xUL 10 and Width 5 give centre x 12. A full 0 to 2π
    	// sweep gives about 145 steps.
    	drawArcus(new Point(xUL + Width  / 2, yUL + Height / 2) , Width, Height, 0, 2 * Math.PI);
    }

    /**
     * Draws an arc segment.
     * The arc segment will cover a circular or elliptical arc.
     * Each call to this method specifies a rectangular area constraining the arc
     * and an angular extent of the arc (the specified arc will extend from startAngle
     * to startAngle+arcAngle).
     * The resulting arc begins at startAngle and extends for arcAngle degrees.
     * Angles are interpreted such that 0 degrees is at the 3 o'clock position.
     * A positive value indicates a counter-clockwise rotation while a negative value
     * indicates a clockwise rotation.
     * @param xUL the upper left x-coordinate of the circle/ellipse
     * @param yUL the upper left y-coordinate of the circle/ellipse
     * @param Width  the width of the rectangular region bound circle/ellipse
     * @param Height the height of the rectangular region containing the rectangle
     * @param startangle segment angle in degrees
     * @param arcangle angle length of the arc segment in degrees
     */
    @Override
	public void drawArc(int xUL, int yUL, int Width, int Height, int startangle,
			int arcangle)
    {
    	// Degrees become radians here because drawArcus works in radians; the centre comes from
    	// the bounding box exactly as in drawOval.
    	drawArcus(new Point(xUL + Width  / 2, yUL + Height / 2) , Width, Height,
    			Math.toRadians(startangle), Math.toRadians(arcangle));
    }

    /**
     * Draws an elliptical arc as a polyline.
     * @param Center Point of the center of the ellipse
     * @param Width  Width of ellipse
     * @param Height Heigth of ellipse
     * @param StartAngle segment angle in radians
     * @param ArcAngle angle length of the arc segment in radians
     */
	private void drawArcus(Point Center, int Width, int Height, double StartAngle,
			double ArcAngle)
    {
		// Semi-axes of the ellipse: half the box width and half the box height.
		double a = Width / 2.0;
		double b = Height / 2.0;
		// one step per 2.5 degrees
		int nSteps = (int)(Math.abs(ArcAngle) / (2.5 * Math.PI / 180)) + 1;
		// nSteps is the whole number of 2.5° steps plus one, so DeltaAngle stays below 2.5° in
		// size and takes the sign of the arc. For example, a 6° arc gives (int)2.4 + 1 = 3 steps
		// of 2°, with vertices at 0°, 2°, 4° and 6° from the start.
		double Angle = StartAngle;
		double DeltaAngle = ArcAngle / nSteps;
		// The extra half step absorbs floating-point drift, so the last vertex at StartAngle +
		// ArcAngle is still emitted but none beyond it. A zero ArcAngle gives no vertices.
		double EndAngle = StartAngle + ArcAngle+ DeltaAngle/2;
		beginPolyline();
		while ((Angle - EndAngle) * Math.signum(ArcAngle) < 0)
		{
			// The casts truncate toward zero, pulling points toward the centre to whole units
			// before the centre and offset are added. y is subtracted because device y points
			// down, so positive angles run counter-clockwise.
			int x = (int)(a * Math.cos(Angle));
			int y = (int)(b * Math.sin(Angle));
			addVertex(Center.x +m_Offset.x + x, Center.y +m_Offset.y - y);
			Angle += DeltaAngle;
		}
		endPolyline();
    }

    /**
     * Draws a sequence of connected lines defined by arrays of x and
     * y coordinates.
     * <p>Draw a sequence of connected lines defined by arrays of x and y coordinates.
     * Each pair of (x, y) coordinates defines a point. The figure is not closed if
     * first point differs from last point.
     * @param x Array with x coordinates
     * @param y Array with y coordinates
     * @param Count Number of points
     */
    @Override
	public void drawPolyline(int[] x, int[] y, int Count)
    {
    	beginPolyline();
		// Count, not the array length, bounds the loop, so it must not exceed either array; a
		// Count of zero emits an empty polyline.
		for (int i = 0; i < Count; i++)
		{
			addVertex(m_Offset.x + x[i], m_Offset.y + y[i]);
		}
		endPolyline();
    }

    /**
     * Draws a closed polygon defined by arrays of x and y coordinates.
     * Each pair of (x, y) coordinates defines a point.
     * @param x
     * @param y
     * @param Count
     */
    @Override
	public void drawPolygon(int[] x, int[] y, int Count)
    {
        // close polygon explicitly
    	beginPolyline();
		for (int i = 0; i < Count; i++)
		{
			addVertex(m_Offset.x + x[i], m_Offset.y + y[i]);
		}
		// Repeating the first vertex closes the outline, so Count must be at least 1.
		addVertex(m_Offset.x + x[0], m_Offset.y + y[0]);
		endPolyline();
    }

    @Override
	public void drawPolygon(Polygon thePolygon)
    {
        // close polygon explicitly
    	beginPolyline();
		for (int i = 0; i < thePolygon.npoints; i++)
		{
			addVertex(m_Offset.x + thePolygon.xpoints[i], m_Offset.y + thePolygon.ypoints[i]);
		}
		// Same closing step; thePolygon must hold at least one point.
		addVertex(m_Offset.x + thePolygon.xpoints[0], m_Offset.y + thePolygon.ypoints[0]);
		endPolyline();
    }

    @Override
	public void fillPolygon(int[] x, int[] y, int Count)
    {
	    // A fill sends the same closed vertex list as drawPolygon; only the flag differs.
	    m_Filled = true;
    	drawPolygon(x, y, Count);
	    m_Filled = false;
    }

    @Override
	public void fillPolygon(Polygon thePolygon)
    {
	    m_Filled = true;
    	drawPolygon(thePolygon);
	    m_Filled = false;
    }

    /**
     * Starts the vertex list for one shape; every caller here follows it with addVertex calls and
     * one endPolyline.
     */
    abstract void beginPolyline();

	/**
	 * Closes the current shape; the subclass may write any buffered vertices here.
	 */
	abstract void endPolyline();

	/**
	 * Receives device coordinates with the translation offset already applied.
	 */
	abstract void addVertex(int x, int y);

	/**
	 * Components come from Color or are the 0 and 255 bevel shades; called from setColor and
	 * draw3DRect.
	 */
	abstract void selectColor(int Red, int Green, int Blue);

}
