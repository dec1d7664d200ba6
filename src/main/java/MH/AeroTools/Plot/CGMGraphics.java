/*
 * Records drawing calls as a binary CGM metafile and repeats them on an off-screen AWT image of
 * the sheet. createDefault writes the opening commands into the byte buffer. The style and drawing
 * methods each append one or more CGMCommand encodings, and toByteArray appends the closing
 * commands and returns the accumulated bytes. Polylines use a begin, addVertex, end sequence that
 * shares the pending m_Command and m_Poly. Drawing coordinates are multiplied by m_Scale and
 * truncated before being written as shorts, and the same scaled values are drawn on the image.
 */
package MH.AeroTools.Plot;

import MH.AeroTools.Util.ByteBuffer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The class <code>CGMGraphics</code> does mostly the same as the 
 * <code>Graphics</code> class, except it will create a CGM resource instead of 
 * a system independent image. CGM files are limited to vector resources.
 */

public class CGMGraphics extends ExportGraphics {   
   /*****************************************************************************/
   //
   // Declarations
   //
   /*****************************************************************************/

   private Image           m_Image;
   /**
    * Graphics of the off-screen image: drawing calls are repeated here, and getFont and
    * getFontMetrics answer from it, so its font is the one reported.
    */
   private Graphics        m_g;
   /**
    * Accumulates the encoded commands in call order; toByteArray returns its contents.
    */
   private ByteBuffer      m_Buffer;
   /**
    * Polyline command being built between beginPolyline and endPolyline; it is null outside that
    * span, so addVertex then throws a NullPointerException.
    */
   private CGMCommand      m_Command;
   private NumberFormat    m_Format;
   /**
    * Set in createDefault so that a drawing coordinate of 1000 times the larger sheet side maps to
    * 16000.
    */
   private double          m_Scale;
   private boolean         m_bFirst;
   private long            m_ColorValue;
   private Point           m_LastPoint;

   /**
    * Preview polygon holding the same scaled vertices as m_Command.
    */
   private Polygon         m_Poly;

   /*****************************************************************************/
   //
   // Constructors
   //
   /*****************************************************************************/
   
   /**
   * Constructs a default <code>CGMGraphics</code> object.
   */

   public CGMGraphics() {
      createDefault(new Frame());   
   }   

   /**
   * Constructs a <code>CGMGraphics</code> object of default 
   * 210 x 295 millimeter with Canvas object.
   */

   public CGMGraphics(Component theParent) {
      super(0,0, 210, 295);
      createDefault(theParent);   
   }    

   /**
   * Constructs a <code>CGMGraphics</code> object in millimeters with Canvas
   * object.
   */

   public CGMGraphics(Component theParent, int x, int y, int Width, int Height) {
      super(x,y,Width, Height);
      createDefault(theParent);   
   }    

   /**
   * Constructs a <code>CGMGraphics</code> object in millimeters 
   * with canvas object.
   */

   public CGMGraphics(Component theParent, double MillimeterWidth, double MillimeterHeight) {
      // The cast truncates fractional millimeters, so 210.7 becomes 210.
      super(0,0,(int)(MillimeterWidth*1.0), (int)(MillimeterHeight*1.0));
      createDefault(theParent);   
   }    

   /**
    * Returns a fresh default instance with its own buffer; its output is not shared with this one.
    */
   public Graphics create() {
      return new CGMGraphics();
   }

   //
   // Initialize data and write header
   //

   private void createDefault(Component theParent) {      
      // For a 210 by 295 sheet this is 16000 / 295000, about 0.05424.
      m_Scale = 16000.0 / (Math.max(m_Sheet.width, m_Sheet.height)*1000.0);
      m_Type = "CGM";

      m_Font = new Font("SansSerif", Font.PLAIN, 10);
      m_ColorValue=0;
      m_Buffer=new ByteBuffer(); 

      m_Format = NumberFormat.getInstance(Locale.US);
      m_Format.setGroupingUsed(false);
      m_Format.setMinimumFractionDigits(3);
      m_Format.setMaximumFractionDigits(3);

      m_bFirst=true;
      // The preview image is sized to the sheet and starts white with a black pen.
      m_Image = createSheetImage(theParent);
      m_g = m_Image.getGraphics();
      m_g.setColor(Color.white);
      m_g.fillRect(0,0,m_Sheet.width,m_Sheet.height);
      m_g.setColor(Color.black);
      m_LastPoint = new Point();

      m_Poly = new Polygon();
   
      // Initialize CGM commands
   
      CGMCommand theCommand = new CGMCommand(0, CGMCommand.ID_BEGIN_METAFILE);
      theCommand.AddParameter("BeginMetaFile");
      m_Buffer.append(theCommand.getBytes());
      theCommand = new CGMCommand(0, CGMCommand.ID_BEGIN_PICTURE);
      theCommand.AddParameter("BeginPicture");
      m_Buffer.append(theCommand.getBytes());
      theCommand = new CGMCommand(1, CGMCommand.ID_METAFILE_ELEMENTLIST);
      theCommand.AddParameter((short)1);
      theCommand.AddParameter((short)-1);
      theCommand.AddParameter((short)1);
      m_Buffer.append(theCommand.getBytes());
      theCommand = new CGMCommand(2, CGMCommand.ID_COLOR_SELECTION_MODE);
      theCommand.AddParameter((short)1);
      m_Buffer.append(theCommand.getBytes());
      theCommand = new CGMCommand(2, 3);
      theCommand.AddParameter((short)0);
      m_Buffer.append(theCommand.getBytes());
      Rectangle r = m_Sheet;
      // The four values are passed in the order x-1, height+1, width+1, y-1, each times
      // m_Scale*1000 and cast to short. For a 210 by 295 sheet at the origin they are -54, 16054,
      // 11444 and -54, which leaves a one-unit margin. The scale keeps the width and height terms
      // near 16000, within short range.
      theCommand = new CGMCommand(2, CGMCommand.ID_VDC_EXTENT);
      theCommand.AddParameter(
         (short)(m_Scale*1000.0*(r.x-1)));
      theCommand.AddParameter(
         (short)(m_Scale*1000.0*(r.height+1)));
      theCommand.AddParameter(
         (short)(m_Scale*1000.0*(r.width+1)));
      theCommand.AddParameter(
         (short)(m_Scale*1000.0*(r.y-1)));
      m_Buffer.append(theCommand.getBytes());
      theCommand = new CGMCommand(0, CGMCommand.ID_BEGIN_PICTURE_BODY);
      m_Buffer.append(theCommand.getBytes());
      theCommand = new CGMCommand(5, 3);
      theCommand.AddParameter((short)1);
      m_Buffer.append(theCommand.getBytes());
      // This is the same command and RGB layout that selectColor emits, here with all three
      // components zero.
      theCommand = new CGMCommand(5, 4);
      theCommand.AddParameter((byte)0);
      theCommand.AddParameter((byte)0);
      theCommand.AddParameter((byte)0);
      m_Buffer.append(theCommand.getBytes());
      // Command (5,14) also starts at zero; selectColor later updates it together with (5,4) and
      // (5,23).
      theCommand = new CGMCommand(5, 14);
      theCommand.AddParameter((byte)0);
      theCommand.AddParameter((byte)0);
      theCommand.AddParameter((byte)0);
      m_Buffer.append(theCommand.getBytes());
      theCommand = new CGMCommand(5, 16);
      theCommand.AddParameter((short)0);
      theCommand.AddParameter((short)-1);
      theCommand.AddParameter((short)1);
      theCommand.AddParameter((short)0);
      m_Buffer.append(theCommand.getBytes());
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
      m_g.setFont(theFont);

      // Set Character Height

      CGMCommand theCommand = new CGMCommand(5, 15);
      // Character height is m_Scale*800 per point of font size: size 10 on a 295-high sheet gives
      // 0.05424*8000, which truncates to 433.
      theCommand.AddParameter((short)(m_Scale * 800.0 * theFont.getSize()));
      m_Buffer.append(theCommand.getBytes());
   }

   public Font getFont() {
      return m_g.getFont();
   }

   /**
   * Gets the current font metrics.
   */ 

   public FontMetrics getFontMetrics() {
      return m_g.getFontMetrics(); 
   }

   public FontMetrics getFontMetrics(Font theFont) {
      return m_g.getFontMetrics(theFont); 
   }

   /**
   * Sets the color which we want to use as the fixed color.
   */

   public void selectColor(int Red, int Green, int Blue) {
      // The preview pen and three color commands receive the same RGB triple. Each byte cast keeps
      // only the low eight bits of a component.
      m_g.setColor(new Color(Red, Green, Blue));

      CGMCommand theCommand = new CGMCommand(5, 4);
      theCommand.AddParameter((byte)Red);
      theCommand.AddParameter((byte)Green);
      theCommand.AddParameter((byte)Blue);
      m_Buffer.append(theCommand.getBytes());
      theCommand = new CGMCommand(5, 23);
      theCommand.AddParameter((byte)Red);
      theCommand.AddParameter((byte)Green);
      theCommand.AddParameter((byte)Blue);
      m_Buffer.append(theCommand.getBytes());
      theCommand = new CGMCommand(5, 14);
      theCommand.AddParameter((byte)Red);
      theCommand.AddParameter((byte)Green);
      theCommand.AddParameter((byte)Blue);
      m_Buffer.append(theCommand.getBytes());
   }

   /*****************************************************************************/
   //
   // Output functions
   //
   /*****************************************************************************/

   public String toString() {
      // Describes the preview image, not the CGM data, which comes from toByteArray.
      return m_Image.toString();
   }

   /**
   * Returns a byte array as an CGM file.
   */

   public byte[] toByteArray() {
      // The closing commands go behind a copy of the buffer, so drawing can go on and a later
      // call gives the whole file again.
      ByteBuffer theFile = new ByteBuffer();
      theFile.append(m_Buffer.getBytes());
      CGMCommand theCommand = new CGMCommand(0, CGMCommand.ID_END_PICTURE);
      theFile.append(theCommand.getBytes());
      theCommand = new CGMCommand(0, CGMCommand.ID_END_METAFILE);
      theFile.append(theCommand.getBytes());
      return theFile.getBytes();
   }   

   /**
   * <P>Draws the text given by the specified <code>String</code>, using the current
   * text attribute state in the <code>Graphics</code> context.
   */

   public void drawString(String theString, int x, int y) {
      // The position is scaled and truncated once and then used for both the preview and the text
      // command; x=100000 at scale 0.05424 becomes 5424.
      x = (int)(x * m_Scale);
      y = (int)(y * m_Scale);
      m_g.drawString(theString, x, y);

      CGMCommand theCommand = new CGMCommand(4,4);
      theCommand.AddParameter((short)x);
      theCommand.AddParameter((short)y);
      theCommand.AddParameter((short)1);
      theCommand.AddParameter(theString);
      m_Buffer.append(theCommand.getBytes());
   }

   /*****************************************************************************/
   //
   // Drawing functions
   //
   /*****************************************************************************/

   void beginPolyline() {
      // Starts a new preview polygon and emits (5,22) with 1 when m_Filled is set and 0 otherwise.
      // It then opens command (4,7) for filled shapes or (4,1) for outlines, which collects
      // vertices until endPolyline.
      m_Poly = new Polygon();
      CGMCommand theCommand = new CGMCommand(5, 22);
      theCommand.AddParameter((short)(m_Filled?1:0));
      m_Buffer.append(theCommand.getBytes());
      m_Command = new CGMCommand(4, m_Filled?7:1);
   }

   /**
    * Each vertex is scaled and truncated like text positions and added to both the open command
    * and the preview polygon, so both hold identical points.
    */
   void addVertex(int x, int y) {
      x = (int) (x * m_Scale);
      y = (int) (y * m_Scale);

      m_Command.AddParameter((short)x);
      m_Command.AddParameter((short)y);

      m_Poly.addPoint(x, y);
   }

   /**
    * The command type was chosen from m_Filled in beginPolyline, so the preview only matches if
    * the flag is unchanged. The command reaches the buffer only here, so an unfinished polyline is
    * never written.
    */
   void endPolyline() {
      if (m_Filled) {
         m_g.fillPolygon(m_Poly);
      }
      else {
         m_g.drawPolyline(m_Poly.xpoints, m_Poly.ypoints, m_Poly.npoints);
      }

      m_Buffer.append(m_Command.getBytes());
      m_Command=null;
   }   
}
