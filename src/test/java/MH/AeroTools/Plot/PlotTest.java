/*
 * Exercises XYCanvas and its parts on a real display. It covers mouse events to every listener,
 * the clipboard copy, the BMP export, the import dialog, Axis autoscaling and ColorRamp. The find,
 * openImport and press helpers reach the dialog's controls. zonesOfThreePoints reads the Tecplot
 * export to count imported datasets.
 */
package MH.AeroTools.Plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Needs a display: runs under xvfb-run. */
class PlotTest {

  @Test
  void shownCanvasReportsMousePressAndCopiesToClipboard() throws Exception {
    XYCanvas c = new XYCanvas();
    c.addPolyLine("diagonal", new double[] {0, 1}, new double[] {0, 1}).setColor(Color.red);
    c.autoScale();
    Frame f = new Frame();
    f.add(c);
    f.pack();
    f.setVisible(true);
    try {
      BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
      // Painting runs on the event thread and waits. The scan then starts at the middle column, so
      // the red pixel found lies on the right half of the diagonal.
      EventQueue.invokeAndWait(() -> c.paint(img.getGraphics()));
      int px = -1, py = -1;
      for (int x = c.getWidth() / 2; px < 0 && x < c.getWidth(); x++)
        for (int y = 0; y < c.getHeight(); y++)
          if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) { px = x; py = y; break; }
      List<XYCanvasEvent> events = new ArrayList<>();
      List<XYCanvasEvent> second = new ArrayList<>();
      c.addXYActionListener(events::add);
      c.addXYActionListener(second::add);
      // dispatchEvent delivers synchronously, so the listeners have their events before the next
      // line.
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, px, py, 1, false, MouseEvent.BUTTON1));
      assertEquals(XYCanvasEvent.MOUSEDOWN, events.get(0).getID());
      assertEquals(events, second, "both listeners get the event");
      // A press on the drawn line y = x must map back to nearly equal x and y, within 0.02.
      assertEquals(events.get(0).ptMouse.dX, events.get(0).ptMouse.dY, 0.02, "the press lies on the line y = x");
      assertTrue(events.get(0).ptMouse.dX > 0.4);

      c.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "COPY"));
      Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
      // Takes whatever the first offered flavour is and expects an image as wide as the canvas.
      Image copied = (Image) t.getTransferData(t.getTransferDataFlavors()[0]);
      assertEquals(c.getWidth(), copied.getWidth(null));
    } finally {
      f.dispose();
    }
  }

  @Test
  void bitmapExportHasItsSizeAndPixels() throws Exception {
    XYCanvas c = new XYCanvas();
    c.addPolyLine("line", new double[] {0, 1}, new double[] {0, 1}).setColor(Color.black);
    ByteBuffer bmp = ByteBuffer.wrap(c.export("bmp", 120, 90)).order(ByteOrder.LITTLE_ENDIAN);
    // Standard BMP header offsets: width at 18, height at 22, bits per pixel at 28, start of pixel
    // data at 10.
    assertEquals(120, bmp.getInt(18));
    assertEquals(90, bmp.getInt(22));
    assertEquals(24, bmp.getShort(28));
    boolean white = false, black = false;
    // Rows are padded to a multiple of 4 bytes. Here 120 × 3 = 360 is already a multiple, so no
    // padding is added.
    int row = (120 * 3 + 3) & ~3;
    int data = bmp.getInt(10);
    for (int y = 0; y < 90; y++)
      for (int x = 0; x < 120; x++) {
        int p = data + y * row + 3 * x;
        // Each pixel is stored blue, green, red, so the bytes are shifted back into 0xRRGGBB.
        int rgb = (bmp.get(p) & 0xff) | (bmp.get(p + 1) & 0xff) << 8 | (bmp.get(p + 2) & 0xff) << 16;
        white |= rgb == 0xffffff;
        black |= rgb == 0;
      }
    assertTrue(white && black);
  }

  /**
   * Depth-first search for the first component of the type. A non-null command casts the match to
   * Button, so a command can only be given when searching for buttons.
   */
  static <T> T find(Container parent, Class<T> type, String command) {
    for (Component c : parent.getComponents()) {
      if (type.isInstance(c) && (command == null || command.equals(((Button) c).getActionCommand()))) return type.cast(c);
      if (c instanceof Container) {
        T t = find((Container) c, type, command);
        if (t != null) return t;
      }
    }
    return null;
  }

  static int zonesOfThreePoints(XYCanvas c) throws Exception {
    int n = 0;
    for (String zone : new String(c.export("plt", 100, 80), StandardCharsets.UTF_8).split("ZONE"))
      if (zone.split("\\R\\s*[-0-9.]+\\s+[-0-9.]+").length == 4) n++;
    return n;
  }

  static ImportForm openImport(XYCanvas c) {
    c.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "IMPORT"));
    ImportForm form = null;
    // Takes the showing ImportForm, the one the IMPORT command has just opened.
    for (Window w : Window.getWindows())
      if (w instanceof ImportForm && w.isShowing()) form = (ImportForm) w;
    assertNotNull(form);
    return form;
  }

  static void press(ImportForm form, String command) {
    form.actionPerformed(new ActionEvent(find(form, Button.class, command), ActionEvent.ACTION_PERFORMED, command));
  }

  @Test
  void importFormAddsTheValidLines() throws Exception {
    XYCanvas c = new XYCanvas();
    ImportForm form = openImport(c);
    press(form, "OK");
    assertTrue(form.isDisplayable(), "OK with no text leaves the dialog open");
    assertEquals(0, zonesOfThreePoints(c));
    // Of the five lines, the two starting with "bad" must be dropped. One zone of exactly three
    // points must result, so the comma pair counts as a point.
    find(form, TextArea.class, null).setText("0.1 0.9\nbad 0.4\n0,3 0,5\nbad line here\n0.6 0.2\n");
    press(form, "OK");
    assertFalse(form.isDisplayable(), "OK with text closes the dialog");
    assertEquals(1, zonesOfThreePoints(c));
    form = openImport(c);
    press(form, "CANCEL");
    assertFalse(form.isDisplayable());
  }

  @Test
  void autoScaleWidensBothEndsToWholeSteps() {
    Axis a = new Axis();
    a.Min = 3;
    a.Max = 37;
    // The range 3 to 37 is widened at both ends to whole steps, giving 0 to 40. The mirrored range
    // -37 to -3 gives -40 to 0.
    a.autoScale();
    assertEquals(0, a.getMin());
    assertEquals(40, a.getMax());
    a.Min = -37;
    a.Max = -3;
    a.autoScale();
    assertEquals(-40, a.getMin());
    assertEquals(0, a.getMax(), 0);
  }

  @Test
  void colorRampInterpolatesAndPaints() {
    ColorRamp r = new ColorRamp();
    r.addPoint(0, Color.blue);
    r.addPoint(0.5, Color.green);
    r.addPoint(1, Color.red);
    // A quarter of the way is halfway between blue at 0 and green at 0.5, so the expected colour
    // is (0, 127, 128).
    assertEquals(new Color(0, 127, 128), r.getColor(0.25));
    // Positions past the last point take the last colour.
    assertEquals(Color.red, r.getColor(2));
    ColorRampCanvas c = new ColorRampCanvas(r);
    c.setSize(100, 10);
    BufferedImage img = new BufferedImage(100, 10, BufferedImage.TYPE_INT_RGB);
    c.paint(img.getGraphics());
    assertEquals(0x0000ff, img.getRGB(0, 5) & 0xffffff);
    Color right = new Color(img.getRGB(99, 5));
    // The rightmost column, x = 99, is almost but not quite the end of the ramp, so it must only
    // be nearly pure red.
    assertTrue(right.getRed() > 240 && right.getGreen() < 16 && right.getBlue() == 0, right.toString());
  }
}
