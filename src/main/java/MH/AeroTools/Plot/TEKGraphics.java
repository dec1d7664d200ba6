/*
 * Encodes polylines as a byte stream of TEK vector commands. The constructor that takes a parent
 * queues a clear-screen escape. Each polyline is then collected by addVertex between beginPolyline
 * and endPolyline and written as TEK_GS followed by four address bytes per vertex. Font queries go
 * to the Graphics of an offscreen image, and color is ignored; toByteArray returns the stream.
 */
package MH.AeroTools.Plot;

import MH.AeroTools.Airfoils.DoublePoint;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.util.ArrayList;

public class TEKGraphics extends ExportGraphics {

  // TEK output bytes
  ArrayList<Byte> theBuffer;

  // TEK control characters
  static final byte TEK_GS   = 0x1D;
  static final byte TEK_US   = 0x1F;
  static final byte TEK_ESC  = 0x1B;
  static final byte TEK_ESC_CLR = 0x0C;

  private  Image             m_Image;
  private  Graphics          m_g;
  double   m_Scale = 1e-3;
  private  int               m_nPoints;
  private  DoublePoint       m_ptMin;
  private  DoublePoint       m_ptMax;
  DoublePoint[] m_pt;

  public TEKGraphics(){

    super();

    createDefault(new Frame());

    theBuffer = new ArrayList<Byte>();
  }

  public TEKGraphics(Component theParent, double MillimeterWidth, double MillimeterHeight) {

    super(0, 0, (int)MillimeterWidth, (int)MillimeterHeight);

    createDefault(theParent);

    theBuffer = new ArrayList<Byte>();

    // Clear screen
    theBuffer.add(new Byte(TEK_ESC));
    theBuffer.add(new Byte(TEK_ESC_CLR));

  }

  public Graphics create(){
    return new TEKGraphics();
  }

  private void createDefault(Component theParent){

    m_Type   = "TEK";
    m_Image  = createSheetImage(theParent);
    m_g = m_Image.getGraphics();
    // Scales so that the tighter sheet dimension times 1000 maps to 1023: a 200 by 150 sheet gives
    // min(5.115, 6.82)/1000 = 0.005115, so x=200000 becomes 1023.
    m_Scale  = Math.min(1023.0/m_Sheet.width,1023.0/m_Sheet.height)/1000.0;
  }

  void beginPolyline(){

    // Holds at most 1000 vertices; addVertex flushes the run when it is full.
    m_pt = new DoublePoint[1000];
    m_nPoints = 0;
  }

  void endPolyline(){

    theBuffer.add(new Byte(TEK_GS));

    for (int i=0;i<m_nPoints;i++){
       int X = 1 + (int) (m_Scale * m_pt[i].dX);            // Make sure we don't start at zero!
       // Subtracting from 768 turns y upside down: y=0 becomes Y=768, and larger y gives smaller
       // Y.
       int Y = 768 - (int) (m_Scale * m_pt[i].dY);                      // Flip the orientation

       // Each coordinate is split into a high and a low 5-bit group, and each group is added to a
       // fixed offset: X=100 gives low 4+64=68 and high 3+32=35. The masks drop any bits above the
       // tenth.
       byte loX = (byte) (64 + (X & 0x1F));
       byte hiX = (byte) (32 + ((X>>5) & 0x1F));
       byte loY = (byte) (96 + (Y & 0x1F));
       byte hiY = (byte) (32 + ((Y>>5) & 0x1F));

       // Bytes go out in the order hiY, loY, hiX, loX.
       theBuffer.add(new Byte(hiY));
       theBuffer.add(new Byte(loY));
       theBuffer.add(new Byte(hiX));
       theBuffer.add(new Byte(loX));
      }

    m_pt = null;                                         // reset the polyline
  }

  void addVertex(int x, int y){

    // Track the bounding box of the points
    if(m_nPoints == 0){
        m_ptMin = new DoublePoint(x,y);
        m_ptMax = new DoublePoint(x,y);
    } else {
        m_ptMin.min(x,y);
        m_ptMax.max(x,y);
    }
    m_pt[m_nPoints] = new DoublePoint(x,y);

    m_nPoints = m_nPoints + 1;
    // At 1000 vertices the collected points are written as one run and a new array is started at
    // this vertex, so a long line becomes several connected TEK_GS runs.
    if( m_nPoints == 1000 ) {
        endPolyline();
        beginPolyline();
        addVertex(x,y);
    }
  }

  /**
   * Color has no effect on the TEK output.
   */
  void selectColor(int Red, int Green, int Blue ) {
  }

  /**
   * Font calls go to the offscreen image's Graphics, which also supplies the metrics for
   * drawString.
   */
  public void setFont(Font f) { m_g.setFont(f); }
  public Font getFont() { return m_g.getFont(); }
  public FontMetrics getFontMetrics() { return m_g.getFontMetrics(); }
  public FontMetrics getFontMetrics(Font f) { return m_g.getFontMetrics(f); }

  public void drawString(String theString, int x, int y){

    FontMetrics fm = getFontMetrics();

    double FontHeight = fm.getAscent() * m_Scale * 1000.0;

    int[] rclBounds = new int[4];

    double BoundsWidth = (fm.stringWidth(theString)) * 1000.0;
    double BoundsHeight= (fm.getHeight() * 1000.0);

    rclBounds[0] = (int)(m_Scale*x*0.1);
    rclBounds[1] = (int)(m_Scale*y*0.1);
    rclBounds[2] = (int)(m_Scale*(x+BoundsWidth)*0.1);
    rclBounds[3] = (int)(m_Scale*(y+BoundsHeight)*0.1);
   }

  public byte[] toByteArray() throws IOException {
     // Unboxes the stored bytes in the order they were added, starting with the clear-screen pair.
     Object[] s = theBuffer.toArray();
     byte[] t = new byte[theBuffer.size()];
     for(int i=0; i<t.length; i++){
       t[i] = ((Byte)s[i]).byteValue();
     }
     return t;
  }

}
