/*
 * Drives the vector and bitmap exporters through their size-taking constructors. It checks
 * repeated output, copies made with create(), arc direction, colour and text encoding, and the EMF
 * record layout. polylineCounts walks an EMF byte array record by record, reading each
 * little-endian header of type and size.
 */
package MH.AeroTools.Plot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The exporters driven directly; the no-argument constructors need a display (xvfb-run). */
class ExportersTest {

  @Test
  void filesCanBeWrittenAgainAfterMoreDrawing() {
    ExportGraphics[] all = {new DXFGraphics(100, 80), new EPSGraphics(100, 80), new TecplotGraphics(100, 80),
        new SVGGraphics(100, 80), new FigGraphics(100, 80), new HPGLGraphics(100, 80)};
    String[] head = {"$ACADVER", "%!PS", "MH-AeroTools", "<svg", "#FIG", "IN;"};
    for (int i = 0; i < all.length; i++) {
      all[i].drawLine(0, 0, 1000, 1000);
      all[i].toString();
      all[i].drawLine(0, 0, 2000, 2000);
      String s = all[i].toString();
      // Equal first and last positions mean the header occurs at most once. Asking for the text
      // again after more drawing must not repeat it.
      assertEquals(s.indexOf(head[i]), s.lastIndexOf(head[i]), all[i].getType());
    }
    CGMGraphics cgm = new CGMGraphics(new Canvas(), 100, 80);
    cgm.drawString("x".repeat(130), 10, 10);
    // A 130-character string followed by two toByteArray calls must give identical bytes both
    // times.
    assertArrayEquals(cgm.toByteArray(), cgm.toByteArray());
  }

  @Test
  void exportersWithoutParentAndTheirCopiesDraw() throws Exception {
    for (Graphics g : new Graphics[] {new BMPGraphics().create(), new CGMGraphics().create(), new TEKGraphics().create()})
      g.drawLine(0, 0, 10, 10);
    assertTrue(new TEKGraphics().create() instanceof TEKGraphics);
    assertNotNull(new EMFGraphics().getFontMetrics());
    EMFGraphics emf = new EMFGraphics(new Canvas(), 100, 80);
    emf.create().drawLine(0, 0, 10, 10);
    // The line drawn on the copy must reach the parent's file as a single type-4 record of 2
    // points.
    assertEquals(List.of(2), polylineCounts(emf.toByteArray(), 4));
  }

  @Test
  void arcsRunCounterClockwiseForPositiveAngles() {
    SVGGraphics svg = new SVGGraphics(100, 80);
    svg.drawArc(0, 0, 20000, 20000, 0, 90);
    svg.drawArc(0, 0, 20000, 20000, 0, -90);
    String s = svg.toString();
    // A 20000-unit box gives a circle of radius 10 centred at (10, 10). SVG y grows downward, so
    // +90° ends at (10, 0), the top, and -90° ends at (10, 20).
    assertTrue(s.contains("L 10.000 0.000\"/>"), "0 to 90 degrees ends at the top");
    assertTrue(s.contains("L 10.000 20.000\"/>"), "0 to -90 degrees ends at the bottom");
  }

  @Test
  void coloursReachTheOutputAndLabelsAreEscaped() {
    HPGLGraphics hpgl = new HPGLGraphics(100, 80);
    hpgl.setColor(Color.red);
    hpgl.draw3DRect(0, 0, 1000, 1000, true);
    hpgl.drawLine(0, 0, 10, 10);
    hpgl.setColor(Color.blue);
    hpgl.drawLine(0, 0, 5, 5);
    String s = hpgl.toString();
    int bevelEnd = s.lastIndexOf("SP1;");
    // The bevelled rectangle switches pens. After its last SP1, pen 2 must be selected again
    // before the pen-down move to 10,10.
    assertTrue(s.indexOf("SP2;", bevelEnd) > bevelEnd && s.indexOf("SP2;", bevelEnd) < s.indexOf("PD10,10"), "red again after the bevel");
    assertTrue(s.contains("SP4;"), "blue pen");

    FigGraphics fig = new FigGraphics(100, 80);
    fig.setColor(Color.blue);
    fig.drawLine(0, 0, 1000, 1000);
    fig.setColor(new Color(10, 20, 30));
    fig.drawLine(0, 0, 1000, 1000);
    s = fig.toString();
    // Per the test, blue is expected as colour 35, and (10, 20, 30) as a new colour 36 defined by
    // its hex value 0A141E.
    assertTrue(s.contains("\n2 1 0 1 35 35 ") && s.contains("\n0 36 #0A141E") && s.contains("\n2 1 0 1 36 36 "), s);

    SVGGraphics svg = new SVGGraphics(100, 80);
    svg.drawString("a<b&c", 10, 10);
    // < and & in text must become the numeric references &#60; and &#38;.
    assertTrue(svg.toString().contains(">a&#60;b&#38;c</text>"));
  }

  @Test
  void emfRecordsKeepTheirBytesAndOrder() throws Exception {
    EMFRecord r = new EMFRecord(1);
    r.addFloat(Float.intBitsToFloat(0x3F8080FF));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    r.write(new DataOutputStream(out));
    // The float's bits must come back unchanged, little-endian, at byte 8, right after the
    // record's type and size words.
    assertEquals(0x3F8080FF, ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).getInt(8));

    EMFGraphics emf = new EMFGraphics(new Canvas(), 100, 80);
    emf.setColor(Color.red);
    int[] x = new int[1001];
    emf.drawPolyline(x, new int[1001], 1001);
    emf.fillPolygon(x, new int[1001], 1001);
    byte[] file = emf.toByteArray();
    // 1001 polyline points come out as two records of 1000 and 2 points. The 1001-point filled
    // polygon stays one record of 1002 points.
    assertEquals(List.of(1000, 2), polylineCounts(file, 4));
    assertEquals(List.of(1002), polylineCounts(file, 3));
    List<Integer> types = polylineCounts(file, -1);
    assertEquals(List.of(40, 14), types.subList(types.size() - 2, types.size()), "deletes, then end of file");
  }

  /** Point counts of the records of the given type, or with type -1 the types of all records. */
  static List<Integer> polylineCounts(byte[] emf, int type) {
    ByteBuffer b = ByteBuffer.wrap(emf).order(ByteOrder.LITTLE_ENDIAN);
    List<Integer> found = new ArrayList<>();
    // Starting at the first record's size skips the header record. Each step then adds the size
    // stored at offset 4 of the current record. The point count read at offset 24 follows the
    // type, size and 16-byte bounds.
    for (int at = b.getInt(4); at < emf.length; at += b.getInt(at + 4))
      if (type < 0) found.add(b.getInt(at));
      else if (b.getInt(at) == type) found.add(b.getInt(at + 24));
    return found;
  }

  @Test
  void imagesOnTheClipboardTakeTheStandardFlavor() throws Exception {
    BufferedImage img = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
    // The image offered as the standard image flavour is the very object that was passed in.
    assertSame(img, new TransferableImage(img).getTransferData(DataFlavor.imageFlavor));
    BMPGraphics bmp = new BMPGraphics(new Canvas(), 40, 30);
    assertTrue(bmp.isDataFlavorSupported(DataFlavor.imageFlavor));
    assertNotNull(bmp.getTransferData(DataFlavor.imageFlavor));
  }
}
