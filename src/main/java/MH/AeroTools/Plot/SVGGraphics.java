/*
 * Records drawing calls as SVG markup in a string buffer. Each path is written by beginPolyline,
 * one addVertex per vertex, then endPolyline, giving one path element in the selected color, and
 * drawString adds a text element. Coordinates are multiplied by m_Scale and printed with exactly
 * three decimals, so the default and millimeter constructors turn sheet units of thousandths back
 * into millimeters. toString wraps the body in an XML header, an svg element sized from the sheet,
 * and the closing tag.
 */
package MH.AeroTools.Plot;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * <p>Title: GraphLib</p>
 *
 * <p>Description: Graphing Library for Java</p>
 */

/**
 * Export graphics that records the drawing as SVG text.
 */

public class SVGGraphics extends ExportGraphics {

    private StringBuffer    m_Buffer;           // The main Buffer
    private NumberFormat    m_Format;           // Number Formatter
    private double          m_Scale;            // Canvas to Paper Scale (Virtual Paper)
    private String          m_LineFeed;         // The system-dependent character
    private boolean         m_bFirst;           // True before the first vertex of a path

    private long      m_ColorValue;       // The selected pen color

    /**
     * Constructs a Virtual Graphics
     */
    public SVGGraphics() {

        // Sheet of 210000 by 295000 units; with scale 0.001 the SVG comes out 210 by 295.
        super(0, 0, 210000, 295000);

        // createDefault resets m_Scale to 1, so the 0.001 must be assigned after it.
        createDefault();
        m_Scale = 0.001;
    }

    /**
     * Constructs a Virtual Graphics
     */
    public SVGGraphics(int x, int y, int w, int h) {

        // This constructor keeps scale 1, so coordinates are written exactly as given.
        super(x, y, w, h);

        createDefault();
    }

    /**
     * Constructs a Virtual Graphics
     */
    public SVGGraphics(double MillimeterWidth, double MillimeterHeight ) {

        // Millimeters times 1000, truncated: 12.3456 mm becomes 12345 units and is written back as
        // 12.345.
        super(0, 0, (int)(MillimeterWidth*1000), (int)(MillimeterHeight*1000));

        createDefault();
        m_Scale = 0.001;
    }

    private void createDefault(){
        m_Type = "SVG";
        m_Font = new Font("SansSerif",Font.PLAIN,10);
        m_ColorValue = 0L;
        m_Buffer = new StringBuffer(32000);
        // The US locale forces '.' as the decimal separator whatever the default locale is.
        // Grouping is off and the digits are fixed at three, so 1234.5 prints as 1234.500.
        m_Format = NumberFormat.getInstance(Locale.US);
        m_Format.setGroupingUsed(false);
        m_Format.setMinimumFractionDigits(3);
        m_Format.setMaximumFractionDigits(3);
        m_Scale  = 1;
        m_LineFeed = System.getProperty("line.separator");
        m_bFirst = true;
    }

    /**
     * Creates a new Virtual SVGGraphics from this one, if needed.
     */
    public Graphics create() {
        // Returns a new default-sized instance with an empty buffer; nothing drawn or selected on
        // this one carries over.
        return new SVGGraphics();
    }

    /**
     * Creates a new Virtual SVGGraphics from this one, if needed.
     */
    public Graphics create(int x, int y, int w, int h) {
        return new SVGGraphics(x, y, w, h);
    }

    /**
    * Sets the current font for this graphic.
    * @param theFont the font to be used in subsequent drawString() calls.
    */
    public void setFont(Font theFont){
        m_Font = new Font(theFont.getName(),theFont.getStyle(),theFont.getSize());
    }

    /**
    * Gets the current font for this graphic.
    * @return Font the current font
    * @see #setFont
    */
    public Font getFont(){
        return m_Font;
    }

    /**
    * Gets the font metrics for the current font.
    * @return FontMetrics the current font metrics
    * @see #getFont
    */
    public FontMetrics getFontMetrics(){
        // Metrics come from the superclass's m_Canvas, so text sizes follow that component's font
        // rendering.
        return m_Canvas.getFontMetrics(m_Font);
    }

    /**
    * Gets the font metrics for the specified font.
    * @return FontMetrics the font metrics for the specified font
    * @param theFont the font to query
    * @see #getFont
    */
    public FontMetrics getFontMetrics(Font theFont) {
        Font f = new Font(theFont.getName(),theFont.getStyle(),theFont.getSize());
        return m_Canvas.getFontMetrics(f);
    }

    /**
    * Stores the color used for subsequent paths.
    * @param Red Specifies the red component of the color value; must be in the
    *              range (0-255).
    * @param Green Specifies the green component of the color value; must be in the
    *              range (0-255).
    * @param Blue Specifies the blue component of the color value; must be in the
    *              range (0-255).
    */
    public void selectColor(int Red, int Green, int Blue) {
        // Packs the three components into one 24-bit RGB value: (255,128,0) gives 0xFF8000.
        m_ColorValue = (Red << 16) | (Green << 8) | Blue;
    }

    /**
     * Gets the SVG text
     *
     */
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

    /**
     * Draws a String to the Buffer
     *
     */
    public void drawString(String theString, int x, int y){

        StringBuffer sb = new StringBuffer();
        for( int i = 0; i < theString.length(); i++ ) {
            int j = Character.codePointAt( theString, i );

            // Characters above ASCII and the markup characters are written as decimal numeric
            // character references: 'é' (233) becomes &#233; and '<' becomes &#60;.
            if( j > 127 || j == '<' || j == '&' || j == '>' ) {
                sb.append("&#");                // Left Delimiter
                sb.append(Integer.toString(j)); // The Number
                sb.append(";"); 				      // Right Delimiter
                i += Character.charCount(j) - 1;  // skip the second half of a surrogate pair
            } else {
                sb.append(theString.charAt(i));		// Simple append
            }
        }

        double FontHeight = m_Font.getSize();
        // Each string gets its own group. Only the font size comes from m_Font; the font family
        // and the black fill are fixed.
        m_Buffer.append("<g style=\"font-size: " + m_Format.format(FontHeight) + "; " +
                        "font-family: Helvetica; fill:black; stroke:none\">" + m_LineFeed  +
                        "<text" +
                        " x=\"" + m_Format.format(m_Scale*x) + "\"" +
                        " y=\"" + m_Format.format(m_Scale*y) + "\">" +
                        sb.toString() +
                        "</text>" + m_LineFeed +
                        "</g>" + m_LineFeed);
    }

    void beginPolyline(){
        // Create color string
        String sColor = java.lang.Long.toHexString( m_ColorValue );
        int i = sColor.length();
        if( i > 6 )	// Too many hex digits!
            sColor = sColor.substring( i - 6 + 1, 6 );
        // Short hex strings are left-padded to six digits: green 0x00FF00 gives "ff00", then
        // "#00ff00".
        for(; i < 6 ; i++ )
            sColor = "0" + sColor;	// Re-pad with preceding zeros
        sColor = "#" + sColor;
        // A filled path uses the stroke color as its fill as well.
        String sFill = m_Filled ? sColor : "none";

        m_Buffer.append("<path style=\"stroke:" + sColor + ";" +
                        "stroke-width:" + '1' + ";fill:" + sFill +
                        "\" d=\"");
        // Resetting the flag makes the next addVertex start the path data with a move command.
        m_bFirst = true;
    }

    /**
     * Example: vertices (1000,2000) and (3000,4000) at scale 0.001 append "M 1.000 2.000 L 3.000
     * 4.000".
     */
    void addVertex(int x, int y){

        // First point: Move to
        if( m_bFirst ) {
            m_Buffer.append("M");
            m_bFirst = false;
        } else {
            m_Buffer.append(" L");
        }

        // Line to
        m_Buffer.append(" " + m_Format.format(m_Scale*x) + " " +
                        m_Format.format(m_Scale*y));
    }

    void endPolyline(){
        m_Buffer.append("\"/>" + m_LineFeed);
    }

    private void addHeader(){
        // Insert Header
        StringBuffer Header = new StringBuffer(m_Buffer.length() + 255); // Worst-case length for header
        Header.append("<?xml version=\"1.0\" standalone=\"no\"?>" + m_LineFeed +
                      "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20001102//EN\"" + m_LineFeed +
                      "  \"http://www.w3.org/TR/2000/03/WD-SVG-20000303/DTD/svg-20000303-stylable.dtd\">" + m_LineFeed);
        Header.append("<svg" +
            " width=\"" + m_Format.format(m_Scale*m_Sheet.width) + "\"" +
            " height=\"" + m_Format.format(m_Scale*m_Sheet.height) + "\"" + ">" + m_LineFeed);
        Header.append("<title>Graphics by MH AeroTools</title>"  + m_LineFeed);
        // Add main buffer
        Header.append(m_Buffer);
        // The header is built first and the body appended to it, so the header ends up before all
        // drawn content.
        m_Buffer = Header;
    }

    private void addTrailer(){
        m_Buffer.append("</svg>" + m_LineFeed);
    }
}
