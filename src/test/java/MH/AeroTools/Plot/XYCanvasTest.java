/*
 * Builds one small plot and checks the bytes that XYCanvas.export returns for each format name.
 * Text formats are checked for a marker string, the bitmap for its two leading bytes, the
 * remaining formats only for a length above 100 bytes, and an unknown name for a null result.
 */
package MH.AeroTools.Plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** Needs a display: runs under xvfb-run. */
class XYCanvasTest {

  /**
   * The four-point polyline, the red label and the axis names are all added before autoScale is
   * called, so it runs on the complete data.
   */
  static XYCanvas plot() {
    XYCanvas c = new XYCanvas();
    c.addPolyLine("sine", new double[] {0, 1, 2, 3}, new double[] {0, 0.8, 0.9, 0.1});
    c.addLabel("C_p (x)", 1, 0.5, 1, 0, Color.red);
    c.setAxisLabels("x", "y");
    c.autoScale();
    return c;
  }

  @Test
  void exportsThePlotInEachFormat() throws Exception {
    XYCanvas c = plot();
    String eps = new String(c.export("eps", 100, 80), StandardCharsets.UTF_8);
    assertTrue(eps.startsWith("%!PS"), eps.substring(0, 20));
    // The label text holds parentheses, and the EPS output must carry each one with a backslash in
    // front; the Java literal doubles each backslash.
    assertTrue(eps.contains("\\(x\\)"), "parentheses are escaped for PostScript");
    assertTrue(new String(c.export("svg", 100, 80), StandardCharsets.UTF_8).contains("<svg"));
    assertTrue(new String(c.export("dxf", 100, 80), StandardCharsets.UTF_8).contains("SECTION"));
    byte[] bmp = c.export("BMP", 200, 150);
    assertEquals('B', bmp[0]);
    assertEquals('M', bmp[1]);
    for (String t : new String[] {"html", "hpgl", "cgm", "emf", "fig", "plt", "tek"})
      assertTrue(c.export(t, 100, 80).length > 100, t);
    assertNull(c.export("xyz", 100, 80));
    assertEquals(1, c.getPixelScale());
  }
}
