/*
 * Stores a growable series of double x,y data points with display settings (color, line width,
 * fill, symbol, legend name) and draws them onto an AWT Graphics. Points are added with add and
 * kept in data units. setScale turns them into an integer pixel Polygon, either mapped into a
 * rectangle by two axis ranges or by truncating the raw values. drawPolyline and hitTest read only
 * that polygon, so setScale must run after the last change to the points and before drawing or
 * hit-testing. hitTest stores the index of the point under the mouse in m_Hit, and drawPolyline
 * marks that point with a filled dot.
 */
package MH.AeroTools.Plot;

import MH.AeroTools.Airfoils.DoublePoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * <p>Title: GraphLib</p>
 * <p>Description: Graphing Library for Java</p>
 * @see Axis
 */

public class PolyLine
{

    /**
     * Symbol codes read by drawPolyline: SYM_NONE skips all symbols, and codes 1 to 9 each select
     * a shape drawn with lines.
     */
    public static final int SYM_NONE    = 0;    // Symbol Type: None
    public static final int SYM_SQUARE  = 1;    // Symbol Type: Square
    public static final int SYM_CIRCLE  = 2;    // Symbol Type: Circle
    public static final int SYM_PLUS    = 3;    // Symbol Type: Plus
    public static final int SYM_XCROSS  = 4;    // Symbol Type: X-Cross
    public static final int SYM_YUP     = 5;    // Symbol Type: Y-Up
    public static final int SYM_YDOWN   = 6;    // Symbol Type: Y-Down
    public static final int SYM_TRIUP   = 7;    // Symbol Type: Tri-Up
    public static final int SYM_TRIDOWN = 8;    // Symbol Type: Tri-Down
    public static final int SYM_DIAMOND = 9;    // Symbol Type: Diamond
    /**
     * Codes at or above SYM_COUNT that are defined Unicode characters are drawn as that character
     * in place of a shape.
     */
    public static final int SYM_COUNT   = 10;    // Counter

    /**
     * hitTest accepts a point only if the mouse is closer than this in both x and y, so at most 3
     * pixels away on each axis.
     */
    public static final int HIT_SQUARE = 4;    // Hit length to match near points to mouse.
    public static final int HIT_NONE = -1;     // Custom-hit: No hit is a -1.

    /**
     * Count of valid entries in xValue and yValue; add keeps it at or below nAllocated.
     */
    private int     m_nPoints;                // Number of data points
    private double[]     xValue;                   // The raw original arrays of x-values
    private double[]     yValue;                   // The raw original arrays of y-values
    /**
     * Index into thePolygon of the point found by the last hitTest, or HIT_NONE.
     */
    private int     m_Hit;                    // Mouse Hit
    /**
     * Pixel coordinates built by setScale; null until setScale is first called, and add or
     * setPoint do not change it.
     */
    private Polygon thePolygon;               // Uses integer points

    private Color           m_Color;                  // Color of the PolyLine
    private float           m_Width;                  // Width of the PolyLine
    private int             m_nSymbol;                // Symbol type of each point: None, square, Circle, etc
    private int             m_nSymbolSize;            // Symbol size of the PolyLine
    private String          m_Name;                   // The name of the PolyLine
    /**
     * Current length of xValue and yValue; add grows it in steps of 10.
     */
    private int             nAllocated = 10;          // No. of points that are allocated

    private boolean         m_filled;                 // Whether the PolyLine is filled
    private boolean         m_linedraw;               // Whether the PolyLine is line-drawn

    /**
     * Package-private, so only code in this package creates lines: capacity 10, no points, black
     * 1-pixel line, no symbols, symbol size 4, not filled, line mode on, nothing hit.
     */
    PolyLine()
    {
        xValue   = new double[nAllocated];
        yValue   = new double[nAllocated];
        m_nPoints = 0;
        m_Color = Color.black;
        m_Width = 1.0f;
        m_nSymbol = PolyLine.SYM_NONE;
        m_Name = "";                               // Legend name
        m_nSymbolSize = 4;                         // Symbol size
        m_filled = false;                          // Fill is false
        m_linedraw = true;                         // Line-draw Mode
        m_Hit = HIT_NONE;
    }

    /**
     * Sets the Symbol's size.
     *
     * @see #getSymbolSize()
     */
    public void setSymbolSize(int nSymbolSize)
    {
        m_nSymbolSize = nSymbolSize;
    }

    /**
     * Gets the Symbol's size.
     *
     * @see #setSymbolSize(int)
     */
    public int getSymbolSize()
    {
        return m_nSymbolSize;
    }

    /**
     * Sets the fill-mode.
     *
     * @see #isFilled()
     */
    public void setFill(boolean isFilled)
    {
        m_filled = isFilled;
    }

    /**
     * Gets the fill-mode.
     *
     * @see #setFill(boolean)
     */
    public boolean isFilled()
    {
        return m_filled;
    }

    /**
     * Sets the Line-draw-mode.
     *
     * @see #isLineMode
     */
    public void setLineMode(boolean isLineDrawn)
    {
        m_linedraw = isLineDrawn;
    }

    /**
     * Sets the PolyLine's width.
     *
     * @see #getWidth
     */
    public void setWidth(double Width)
    {
        m_Width = (float)Width;
    }

    /**
     * Sets the PolyLine's width.
     *
     * @see #getWidth
     */
    public void setWidth(float Width)
    {
        m_Width = Width;
    }

    /**
     * Gets the PolyLine's width.
     *
     * @see #setWidth(double)
     */
    public float getWidth()
    {
        return m_Width;
    }

    /**
     * Gets the Line-draw-mode.
     *
     * @see #setLineMode
     */
    public boolean isLineMode()
    {
        return m_linedraw;
    }

    /**
     * The method for adding a double x,y-pairs to the PolyLine.
     * The method automatically allocates new resources.
     */
    public void add(double x, double y)
    {
        // Check Resources!
        if(m_nPoints == nAllocated){
            // Full arrays grow by 10: adding an 11th point copies the 10 stored values into new
            // arrays of length 20.
            double[] xTmp = new double[nAllocated + 10];
            double[] yTmp = new double[nAllocated + 10];
            for(int i=0; i<nAllocated; i++){
                xTmp[i] = xValue[i];
                yTmp[i] = yValue[i];
            }
            xValue = xTmp;
            yValue = yTmp;
            nAllocated +=10;
        }
        xValue[m_nPoints] = x;
        yValue[m_nPoints] = y;
        m_nPoints++;
    }

    /**
     * Draws in this order from thePolygon in m_Color: the filled shape or the line, then a symbol
     * at each point, then the hit marker. When m_filled is set, line mode and m_Width are not used
     * at all.
     */
    void drawPolyline(Graphics g){

        g.setColor(m_Color);                            // Set Color

        if(m_filled){                                   // A filled-polygon
            g.fillPolygon(thePolygon.xpoints, thePolygon.ypoints, thePolygon.npoints);
         } else {
            if(m_linedraw){                             // The polygon is line-drawn
                // Use Graphics2D if availably
                String n = g.getClass().getName();
                // The width stroke is set only when the runtime class name matches one of these
                // two names; any other Graphics draws the line with its current stroke, and
                // m_Width has no effect.
                if( n.equals("java.awt.Graphics") || n.equals("sun.java2d.SunGraphics2D") ) {

                    Graphics2D g2 = (Graphics2D)g;              // Cast to a Graphics/Context
                    // Saving and restoring the stroke keeps this width from carrying over into
                    // later drawing on the same Graphics.
                    Stroke prevStroke = g2.getStroke();         // Remember previous Stroke
                    g2.setStroke(new BasicStroke(m_Width));     // Set the new Stroke

                    // Finally, draw it!
                    g.drawPolyline(thePolygon.xpoints, thePolygon.ypoints, thePolygon.npoints);

                    g2.setStroke(prevStroke);                   // Restore Stroke

                } else {

                    // Finally, draw it!
                    g.drawPolyline(thePolygon.xpoints, thePolygon.ypoints, thePolygon.npoints);

                }
            }
        }

        if(m_nSymbol != SYM_NONE){

            Font savedFont = null;
            // The font is changed only for character symbols, to twice the symbol size; savedFont
            // stays null for the built-in shapes and so also decides whether the default branch
            // draws and whether the font is restored.
            if(m_nSymbol >= SYM_COUNT && Character.isDefined(m_nSymbol)){
                savedFont = g.getFont();
                Font theNewFont = new Font(savedFont.getName(), savedFont.getStyle(), 2*m_nSymbolSize);
                g.setFont(theNewFont);
            }

            for(int j=0;j<m_nPoints;j++){
                switch(m_nSymbol){
                    case SYM_SQUARE :
                        // Square and circle fit a box of side m_nSymbolSize placed with integer
                        // halving: size 4 at pixel (100,50) gives a box from (98,48) to (102,52).
                        g.drawRect(thePolygon.xpoints[j]-m_nSymbolSize/2,
                                   thePolygon.ypoints[j]-m_nSymbolSize/2,
                                   m_nSymbolSize,
                                   m_nSymbolSize);
                        break;
                    case SYM_CIRCLE :
                        g.drawOval(thePolygon.xpoints[j]-m_nSymbolSize/2,
                                   thePolygon.ypoints[j]-m_nSymbolSize/2,
                                   m_nSymbolSize,
                                   m_nSymbolSize);
                        break;
                    case SYM_PLUS :
                        // A horizontal and a vertical stroke, each reaching m_nSymbolSize/2 on
                        // both sides of the point.
                        g.drawLine(thePolygon.xpoints[j]-m_nSymbolSize/2, thePolygon.ypoints[j], thePolygon.xpoints[j]+m_nSymbolSize/2, thePolygon.ypoints[j]);
                        g.drawLine(thePolygon.xpoints[j], thePolygon.ypoints[j]-m_nSymbolSize/2, thePolygon.xpoints[j], thePolygon.ypoints[j]+m_nSymbolSize/2);
                        break;
                    case SYM_XCROSS :
                        g.drawLine(thePolygon.xpoints[j]-m_nSymbolSize/2, thePolygon.ypoints[j]-m_nSymbolSize/2, thePolygon.xpoints[j]+m_nSymbolSize/2, thePolygon.ypoints[j]+m_nSymbolSize/2);
                        g.drawLine(thePolygon.xpoints[j]-m_nSymbolSize/2, thePolygon.ypoints[j]+m_nSymbolSize/2, thePolygon.xpoints[j]+m_nSymbolSize/2, thePolygon.ypoints[j]-m_nSymbolSize/2);
                        break;
                    case SYM_YUP :
                        // Three strokes meet at the point: arms to the upper left and upper right
                        // (smaller AWT y is higher on screen) and a stem straight down.
                        g.drawLine(thePolygon.xpoints[j]-m_nSymbolSize/2, thePolygon.ypoints[j]-m_nSymbolSize/2, thePolygon.xpoints[j]              , thePolygon.ypoints[j]);
                        g.drawLine(thePolygon.xpoints[j]                , thePolygon.ypoints[j],                 thePolygon.xpoints[j]              , thePolygon.ypoints[j]+m_nSymbolSize/2);
                        g.drawLine(thePolygon.xpoints[j]                , thePolygon.ypoints[j],                 thePolygon.xpoints[j]+m_nSymbolSize/2, thePolygon.ypoints[j]-m_nSymbolSize/2);
                        break;
                    case SYM_YDOWN :
                        g.drawLine(thePolygon.xpoints[j]-m_nSymbolSize/2, thePolygon.ypoints[j]+m_nSymbolSize/2, thePolygon.xpoints[j], thePolygon.ypoints[j]          );
                        g.drawLine(thePolygon.xpoints[j]                , thePolygon.ypoints[j], thePolygon.xpoints[j]              , thePolygon.ypoints[j]-m_nSymbolSize/2);
                        g.drawLine(thePolygon.xpoints[j]                , thePolygon.ypoints[j], thePolygon.xpoints[j]+m_nSymbolSize/2, thePolygon.ypoints[j]+m_nSymbolSize/2);
                        break;
                    case SYM_TRIUP :
                        // Triangle with its base m_nSymbolSize/4 below the point and its apex
                        // 3*m_nSymbolSize/4 above it: size 4 at y=50 puts the base at y=51 and the
                        // apex at y=47.
                        g.drawLine( thePolygon.xpoints[j]-m_nSymbolSize/2, thePolygon.ypoints[j]+m_nSymbolSize/4,
                                    thePolygon.xpoints[j]+m_nSymbolSize/2, thePolygon.ypoints[j]+m_nSymbolSize/4 );
                        g.drawLine( thePolygon.xpoints[j]+m_nSymbolSize/2,   thePolygon.ypoints[j]+m_nSymbolSize/4,
                                    thePolygon.xpoints[j]  , thePolygon.ypoints[j]-3*m_nSymbolSize/4 );
                        g.drawLine( thePolygon.xpoints[j]  , thePolygon.ypoints[j]-3*m_nSymbolSize/4,
                                    thePolygon.xpoints[j]-m_nSymbolSize/2,   thePolygon.ypoints[j]+m_nSymbolSize/4);
                        break;
                    case SYM_TRIDOWN :
                        // Mirror image of SYM_TRIUP: base above the point, apex below it.
                        g.drawLine( thePolygon.xpoints[j]-m_nSymbolSize/2, thePolygon.ypoints[j]-m_nSymbolSize/4,
                                    thePolygon.xpoints[j]+m_nSymbolSize/2, thePolygon.ypoints[j]-m_nSymbolSize/4 );
                        g.drawLine( thePolygon.xpoints[j]+m_nSymbolSize/2,   thePolygon.ypoints[j]-m_nSymbolSize/4,
                                    thePolygon.xpoints[j]  , thePolygon.ypoints[j]+3*m_nSymbolSize/4 );
                        g.drawLine( thePolygon.xpoints[j]  , thePolygon.ypoints[j]+3*m_nSymbolSize/4,
                                    thePolygon.xpoints[j]-m_nSymbolSize/2,   thePolygon.ypoints[j]-m_nSymbolSize/4);
                        break;
                    case SYM_DIAMOND :
                        // Four strokes join corners that lie 3*m_nSymbolSize/4 left, below, right
                        // and above the point; size 4 puts each corner 3 pixels away.
                        g.drawLine( thePolygon.xpoints[j]-3*m_nSymbolSize/4, thePolygon.ypoints[j],
                                    thePolygon.xpoints[j]  , thePolygon.ypoints[j]+3*m_nSymbolSize/4 );
                        g.drawLine( thePolygon.xpoints[j]  , thePolygon.ypoints[j]+3*m_nSymbolSize/4,
                                    thePolygon.xpoints[j]+3*m_nSymbolSize/4,   thePolygon.ypoints[j] );
                        g.drawLine( thePolygon.xpoints[j]+3*m_nSymbolSize/4,   thePolygon.ypoints[j],
                                    thePolygon.xpoints[j]  , thePolygon.ypoints[j]-3*m_nSymbolSize/4 );
                        g.drawLine( thePolygon.xpoints[j]  , thePolygon.ypoints[j]-3*m_nSymbolSize/4,
                                    thePolygon.xpoints[j]-3*m_nSymbolSize/4,   thePolygon.ypoints[j] );
                        break;
                    default:
                        // Symbol codes beyond the built-in ones are drawn as characters
                        if(savedFont != null){
                            // The character's baseline is placed one symbol size left of and below
                            // the point: size 4 at (100,50) draws it at (96,54) in an 8-point
                            // font.
                            String s = Character.toString((char)m_nSymbol);
                            g.drawString(s, thePolygon.xpoints[j]-m_nSymbolSize, thePolygon.ypoints[j] + m_nSymbolSize);
                        }
                }
            }
            // Puts back the caller's font so later text is not drawn at the symbol size.
            if(savedFont != null)
                g.setFont(savedFont);
        }
        // Draw the Mouse Hit
        if(m_Hit != HIT_NONE) g.fillOval(thePolygon.xpoints[m_Hit]-m_nSymbolSize/2, thePolygon.ypoints[m_Hit]-m_nSymbolSize/2, m_nSymbolSize, m_nSymbolSize);
    }

    /**
     * HitTest the target-Point: set which point has been clicked last
     */
    public int hitTest(Point ptTarget){
        // m_Hit is cleared first, so a miss both stores and returns HIT_NONE. Points are scanned
        // in index order and the first one within tolerance wins, even if a later point is closer.
        m_Hit = HIT_NONE;
        for(int j=0;j<m_nPoints;j++){
            if( Math.abs(ptTarget.x - thePolygon.xpoints[j]) < HIT_SQUARE )
                if( Math.abs(ptTarget.y - thePolygon.ypoints[j]) < HIT_SQUARE ){
                    m_Hit = j;
                    return m_Hit;
                }
         }
        return m_Hit;
    }

    /**
     * Gets the m_Hit status
     *
     * @see #hitTest
     */
    public int getHit(){
        return m_Hit;
    }

    /**
     * Automatically scale the x,y-values into pixels according to axes-scale.
     * This creates a new Polygon object that is later used for drawing.
     * @see Axis
     */
    public void setScale(Rectangle theRect, Axis xAxis, Axis yAxis){

        // Pixels per data unit on each axis, so each axis needs Max different from Min. The y
        // factor is negative because pixel y grows downward.
        double xScale = theRect.width / ( xAxis.Max - xAxis.Min );
        double yScale = -theRect.height / ( yAxis.Max - yAxis.Min ); // Reverse the logic in Y

        thePolygon = new Polygon();              // New Polygon object, with integer points

        // Example: rectangle at y=10 with height 100 and y axis 0..50 gives yScale -2, so y=50
        // maps to pixel 10 and y=0 to pixel 110. The int casts truncate toward zero.
        for(int i=0;i<m_nPoints;i++)
            thePolygon.addPoint( theRect.x + (int)( (xValue[i] - xAxis.Min) * xScale ),
                                 theRect.y + (int)( (yValue[i] - yAxis.Max) * yScale ) );
    }

    /**
     * Creates a polygon, but does not scale the x,y-values.
     *
     * @see Axis
     */
    public void setScale(){
        // For points already in pixel units: each value is truncated, so 2.9 becomes 2 and -2.9
        // becomes -2.
        thePolygon = new Polygon();              // New Polygon object, with integer points
        for(int i=0;i<m_nPoints;i++)
            thePolygon.addPoint( (int)xValue[i] , (int)yValue[i] );
    }

    /**
     * Store the string and use it as label in the Legend.
     */
    public void setName(String theName)
    {
        m_Name = theName;
    }

    /**
     * Gets the name.
     * @see #setName
     */
    public String getName()
    {
        return m_Name;
    }

    /**
     * Sets the Type of Symbol associated with the PolyLine
     *
     * @see #getSymbol
     */
    public void setSymbol(int theSymbol)
    {
        m_nSymbol = theSymbol;
    }

    /**
     * Gets the Type of Symbol associated with the PolyLine
     *
     * @see #setSymbol
     */
    public int getSymbol()
    {
        return m_nSymbol;
    }

    /**
     * Set the PolyLine color.
     *
     */
    public void setColor(Color theColor)
    {
        m_Color = theColor;
    }

    /**
     * Get the PolyLine color.
     *
     */
    public Color getColor(){
        return m_Color;
    }

    /**
     * Gets the number of points currently in the PolyLine
     *
     * @see #getPoint
     */
    public int getCount(){
        return m_nPoints;
    }

    /**
     * Gets the Point with this index
     *
     * @see #getPoints
     */
    public DoublePoint getPoint(int nIndex){

        // An index outside 0..m_nPoints-1 returns null instead of throwing. The result is a new
        // object built from the stored doubles, so changing it leaves the line as it was.
        if(nIndex < 0 || nIndex >= m_nPoints)
            return null;
        else
            return new DoublePoint(xValue[nIndex], yValue[nIndex]);
    }

    /**
     * Sets the Point at this index
     *
     * @see #getPoint
     */
    public void setPoint(int nIndex, DoublePoint ptNew){

        // An index out of range is ignored without error. The new value shows in the drawing only
        // after the next setScale.
        if(nIndex < 0 || nIndex >= m_nPoints) return;
        xValue[nIndex] = ptNew.dX;
        yValue[nIndex] = ptNew.dY;
    }

    /**
     * Gets the Points
     *
     * @see #getPoint
     */
    public DoublePoint[] getPoints(){

        DoublePoint[] ptReturn = null;

        // With no points this returns null, not an empty array, so callers must check for null.
        if(m_nPoints > 0)
            ptReturn = new DoublePoint[m_nPoints];
        else
            return ptReturn;

        for(int i=0;i<m_nPoints;i++)
            ptReturn[i] = new DoublePoint(xValue[i], yValue[i]);

        return ptReturn;
    }

}
