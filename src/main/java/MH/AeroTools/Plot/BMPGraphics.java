/*
 * Renders plot drawing calls into an off-screen AWT image sized from the inherited sheet. The
 * image can be taken out as a BMP byte array or through the clipboard Transferable interface.
 * Drawing coordinates arrive scaled by 1000 and are divided back before use. Polylines need the
 * call order beginPolyline, addVertex for each point, then endPolyline, which fills or strokes
 * depending on the inherited m_Filled flag.
 */
package MH.AeroTools.Plot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.text.NumberFormat;
import java.util.Locale;

public class BMPGraphics extends ExportGraphics implements Transferable
{
    private Image           m_Image;
    private Graphics        m_g;
    private NumberFormat    m_Format;
    private Point           m_LastPoint;
    private Polygon         m_Poly;

    public BMPGraphics()
    {
        // The new Frame serves only as the factory for the off-screen image.
        createDefault(new Frame());
    }

    public BMPGraphics(Component theParent)
    {
        super(0, 0, 210, 295);
        createDefault(theParent);
    }

    public BMPGraphics(Component theParent, int x, int y, int w, int h)
    {
        super(x, y, w, h);
        createDefault(theParent);
    }

    public BMPGraphics(Component theParent, double MillimeterWidth, double MillimeterHeight)
    {
        // Millimetre sizes are truncated to int and used directly as the pixel size of the sheet.
        super(0, 0, (int)(MillimeterWidth * 1.0), (int)(MillimeterHeight * 1.0));
        createDefault(theParent);
    }

    public Graphics create()
    {
        return new BMPGraphics();
    }

    private void createDefault(Component theParent)
    {
        m_Type          = "BMP";
        m_Font          = new Font("SansSerif", Font.PLAIN, 10);
        // US locale gives a dot decimal separator, with no grouping and exactly three fraction
        // digits, e.g. 1234.5 becomes 1234.500.
        m_Format        = NumberFormat.getInstance(Locale.US);

        m_Format.setGroupingUsed(false);
        m_Format.setMinimumFractionDigits(3);
        m_Format.setMaximumFractionDigits(3);

        m_Image         = createSheetImage(theParent);
        m_g             = m_Image.getGraphics();

        // Starts from a white page, with black as the drawing colour.
        m_g.setColor(Color.white);
        m_g.fillRect(0, 0, m_Sheet.width, m_Sheet.height);
        m_g.setColor(Color.black);
       
        m_LastPoint     = new Point();
        m_Poly          = new Polygon();
    }

    public void setFont(Font theFont)
    {
        m_g.setFont(theFont);
    }

    public Font getFont()
    {
        return m_g.getFont();
    }

    public FontMetrics getFontMetrics()
    {
        return m_g.getFontMetrics();
    }

    public FontMetrics getFontMetrics(Font theFont)
    {
        return m_g.getFontMetrics(theFont);
    }

    public void selectColor(int Red, int Green, int Blue)
    {
        m_g.setColor(new Color(Red,Green, Blue));
    }

    public String toString()
    {
        return m_Image.toString();
    }

    public Image toImage()
    {
        m_Image.flush();
        return m_Image;
    }

    public byte[] toByteArray()
    {
        BMPBuffer theBuffer = new BMPBuffer(m_Image);
        return theBuffer.toBytes();
    }

    public void drawString(String theString, int x, int y)
    {
        // Integer truncation, e.g. 12999 maps to pixel 12.
        x = (int)(x / 1000.0);
        y = (int)(y / 1000.0);
        m_g.drawString(theString, x, y);
    }

    void beginPolyline()
    {
        // A fresh polygon drops the vertices left from the previous polyline.
        m_Poly = new Polygon();
    }

    void addVertex(int x, int y)
    {
        x = (int)(x / 1000.0);
        y = (int)(y / 1000.0);
        m_Poly.addPoint(x, y);
    }

    void endPolyline()
    {
        if (m_Filled)
          m_g.fillPolygon(m_Poly);
        else
          m_g.drawPolyline(m_Poly.xpoints, m_Poly.ypoints, m_Poly.npoints);
    }

    // Transferable

    public Object getTransferData(DataFlavor flavor)
    {
        Object  o = null;

        // Matches on the MIME type, as isDataFlavorSupported does; any other flavour yields null.
        if (isDataFlavorSupported(flavor))
          o = m_Image;

        return o;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        DataFlavor[] df = new DataFlavor[1];

        df[0] = new DataFlavor("image/x-java-image; class=java.awt.Image", "image/x-java-image");
        return df;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // compare the base type only, getMimeType() also carries the parameters
        return flavor.isMimeTypeEqual("image/x-java-image");
    }
}
