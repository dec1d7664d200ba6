/*
 * Builds an ASCII DXF drawing in a StringBuffer. drawString and the beginPolyline, addVertex,
 * endPolyline sequence append TEXT, POLYLINE, VERTEX and SEQEND entities as pairs of group-code
 * and value lines. toString places them between the header, tables and entities-section opening
 * and the closing trailer. Coordinates are multiplied by m_Scale, and y is flipped against the
 * sheet height so that sheet y=0 becomes the top of DXF's upward y axis. Numbers are written in US
 * format with exactly three decimals.
 */
package MH.AeroTools.Plot;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The class <code>DXFGraphics</code> does mostly the same as the <code>Graphics</code> class,
 * except it will create a DXF resource instead of a system independent image.
 * DXF files are limited to vector resources.
 *
 */

public class DXFGraphics extends ExportGraphics {
   //
   // Declarations
   //

   private StringBuffer    m_Buffer;
   private NumberFormat    m_Format;
   /**
    * This is 1.0 by default; the no-argument and millimeter constructors set 0.001, which turns
    * thousandths of a millimeter into millimeters.
    */
   private double          m_Scale;
   private String          m_LineFeed;
   private long            m_ColorValue;

   /*****************************************************************************/
   //
   // Constructors
   //
   /*****************************************************************************/

   /**
   * Constructs a default <code>DXFGraphics</code> object.
   */

   public DXFGraphics() {
      // Default sheet of 210000 by 295000 units, which a scale of 0.001 writes as 210 by 295.
      super( 0,0, 210000, 295000);
      createDefault();
      // The scale is set after createDefault, because createDefault resets it to 1.0.
      m_Scale = 0.001; 
   }   

   /**
   * Constructs a <code>DXFGraphics</code> object.
   */

   public DXFGraphics(int x, int y, int Width, int Height) {
      super(x,y,Width,Height);
      createDefault();
   }   

   /**
   * Constructs a <code>DXFGraphics</code> object in millimeters.
   */

   public DXFGraphics(double MillimeterWidth, double MillimeterHeight) {   
      // The sheet is stored in thousandths of a millimeter, so 210.5 mm becomes 210500 units.
      super(0,0,(int)(MillimeterWidth*1000.0), (int)(MillimeterHeight*1000.0));
      createDefault();
      m_Scale = 0.001; 
   }   

   // Initialize

   private void createDefault() {      
      m_Font = new Font("SansSerif", Font.PLAIN, 10);
      m_Buffer=new StringBuffer(32000); 
      m_Format = NumberFormat.getInstance(Locale.US);
      m_Format.setGroupingUsed(false);
      m_Format.setMinimumFractionDigits(3);
      m_Format.setMaximumFractionDigits(3);
      m_Scale = 1.0;
      // The host's line separator ends every code and value line, so line endings follow the
      // platform.
      m_LineFeed = System.getProperty("line.separator");
      m_Type = "DXF";
   }

   public Graphics create() {
      return new DXFGraphics();
   }

   /**
   * Creates a new <code>DXFGraphics</code> object for the given rectangle.
   */

   public Graphics create(int x, int y, int Width, int Height) {
      return new DXFGraphics(x, y, Width, Height);
   }   

   /*****************************************************************************/
   //
   // Styles
   //
   /*****************************************************************************/

   /**
   * Sets the font we want to use.
   */

   public void setFont(Font theFont) {
      // Only the name, style and size of the given font are kept.
      m_Font = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
   }

   /**
   * Gets the current font.
   */

   public Font getFont() {
      return m_Font;
   }

   /**
   * Gets the current font metrics.
   */ 

   public FontMetrics getFontMetrics() {
      return m_Canvas.getFontMetrics(m_Font);
   }

   public FontMetrics getFontMetrics(Font theFont) {
      Font f = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
      return m_Canvas.getFontMetrics(f);
   }

   /**
   * Sets the color which we want to use as the fixed color.
   */

   public void selectColor(int Red, int Green, int Blue) {
      // Packs the components as 0xRRGGBB, so (255,128,0) gives 16744448.
      m_ColorValue = Red << 16 | Green << 8 | Blue;
   }

   /**
   * Returns a string as a DXF file.
   */

   public String toString() {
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
   * <P>Draws the text given by the specified <code>String</code>, using the current
   * text attribute state in the <code>Graphics</code> context.
   */

   public void drawString(String theString, int x, int y) {
      // Font height estimate 0,6 * size

      double FontHeight = m_Font.getSize()*0.6;

      // Text Header

      m_Buffer.append(
         "  0" +  m_LineFeed +
         "TEXT" + m_LineFeed +
         "  8" + m_LineFeed +
         "0" + m_LineFeed +
         " 10" + m_LineFeed +
         m_Format.format(m_Scale*x+FontHeight) + m_LineFeed +
         " 20" + m_LineFeed +
         m_Format.format(m_Scale*(m_Sheet.height-y)+FontHeight) + m_LineFeed +
         " 40" + m_LineFeed +
         m_Format.format(FontHeight) + m_LineFeed +
         "  1" + m_LineFeed +
         theString + m_LineFeed);
   }

   /*****************************************************************************/
   //
   // Drawing functions
   //
   /*****************************************************************************/

   void beginPolyline() {
      // Opens a polyline entity on layer 0; group 66 set to 1 announces that VERTEX entities
      // follow. addVertex supplies them until endPolyline writes SEQEND.
      m_Buffer.append(
         "  0" +  m_LineFeed +
         "POLYLINE" + m_LineFeed +
         "  8" + m_LineFeed +
         "0" + m_LineFeed +
         " 66" + m_LineFeed +
         "     1" + m_LineFeed);
   }
   
   /**
    * With m_Scale 0.001 on a 295000-high sheet, vertex (10000, 5000) is written as 10.000 and
    * 290.000.
    */
   void addVertex(int x, int y) {
      m_Buffer.append(
         "  0" +  m_LineFeed +
         "VERTEX" + m_LineFeed +
         "  8" + m_LineFeed +
         "0" + m_LineFeed +
         " 10" + m_LineFeed +
         m_Format.format(m_Scale*(x)) + m_LineFeed +
         " 20" + m_LineFeed +
         m_Format.format(m_Scale*(m_Sheet.height-y)) + m_LineFeed);
   }

   /**
    * Closes the vertex sequence opened by beginPolyline. The pairing of begin and end calls is not
    * checked here, so callers must keep them matched.
    */
   void endPolyline() {
      m_Buffer.append(
         "  0" +  m_LineFeed +
         "SEQEND" + m_LineFeed +
         "  8" + m_LineFeed +
         "0" + m_LineFeed);
   }   

   /**
    * Builds a new buffer with the header, an empty TABLES section and the ENTITIES opening,
    * appends the existing entity text behind it and replaces m_Buffer, so every entity ends up
    * inside ENTITIES. The extents use the sheet rectangle times m_Scale without the y flip.
    */
   private void addHeader() {
      // Prepare
      StringBuffer Header=new StringBuffer(m_Buffer.length()+255);
      Header.append(
         "  0" +  m_LineFeed +
         "SECTION" + m_LineFeed +
         "  2" + m_LineFeed +
         "HEADER" + m_LineFeed +
         "  9" + m_LineFeed +
         "$ACADVER" + m_LineFeed +
         "  1" + m_LineFeed +
         "AC1009" + m_LineFeed +
         "  9" + m_LineFeed +
         "$EXTMIN" + m_LineFeed +
         " 10" + m_LineFeed +
         m_Format.format(m_Scale*m_Sheet.x) + m_LineFeed +
         " 20" + m_LineFeed +
         m_Format.format(m_Scale*m_Sheet.y) + m_LineFeed +
         "  9" + m_LineFeed +
         "$EXTMAX" + m_LineFeed +
         " 10" + m_LineFeed +
         m_Format.format(m_Scale*(m_Sheet.x+m_Sheet.width)) + m_LineFeed +
         " 20" + m_LineFeed +
         m_Format.format(m_Scale*(m_Sheet.y+m_Sheet.height)) + m_LineFeed + 
         "  9" + m_LineFeed +
         "$LUNITS" + m_LineFeed +
         " 70" + m_LineFeed +
         "     2" + m_LineFeed +
         "  0" + m_LineFeed +
         "ENDSEC" + m_LineFeed);
      Header.append(
         "  0" +  m_LineFeed +
         "SECTION" + m_LineFeed +
         "  2" + m_LineFeed +
         "TABLES" + m_LineFeed +
         "  0" + m_LineFeed +
         "ENDSEC" + m_LineFeed);
      Header.append(
         "  0" +  m_LineFeed +
         "SECTION" + m_LineFeed +
         "  2" + m_LineFeed +
         "ENTITIES" + m_LineFeed);
         
      Header.append(m_Buffer);
      m_Buffer=Header;
   }

   /**
    * Closes the ENTITIES section opened in addHeader and ends the file.
    */
   private void addTrailer() {
      m_Buffer.append(
         "  0" +  m_LineFeed +
         "ENDSEC" + m_LineFeed +
         "  0" + m_LineFeed +
         "EOF" + m_LineFeed);
   }
}
