/*
 * Unit tests for the utility package, covering XML block reading, the linear equation solver,
 * standard air and water properties, spline and strak interpolation, a bounded one-variable
 * minimiser, circle and min/max helpers, Swing widgets with tagged text reading and writing, a
 * repeating spinner, and the X3D spline knot vector. Each test builds its inputs inline and checks
 * them against hand-computed values.
 */
package MH.AeroTools.Util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MH.AeroTools.Airfoils.DoublePoint;
import MH.AeroTools.Util.Solver.MinMaxSolver;
import MH.AeroTools.Util.Solver.SolverVariable;
import MH.MHPackageGlobals;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class UtilTest {

  @Test
  void xmlBlockReadsNestedElementsAndWalksTouchingSiblings() {
    // The three p elements touch with no whitespace between them, and n wraps a further element,
    // so both nesting and sibling walking are exercised.
    XMLBlock b = new XMLBlock("<a><n><m>x</m></n><p v=\"1\">1</p><p v=\"2\">2</p><p v=\"3\">3</p></a>");
    assertEquals("<m>x</m>", new XMLBlock(b, "n").getContent());
    assertEquals("x", new XMLBlock(new XMLBlock(b, "n"), "m").getContent());
    StringBuilder s = new StringBuilder();
    // The loop ends when a lookup returns an empty block; each p adds its v attribute and then its
    // content, so the three siblings give 11, 22 and 33.
    for (XMLBlock p = b.getFirstElement("p"); !p.isEmpty(); p = b.getNextElement("p"))
      s.append(p.getAttribute("v")).append(p.getContent());
    assertEquals("112233", s.toString());
  }

  @Test
  void leqSolverSolvesScalesASmallLastPivotAndReportsSingular() {
    // Row-major augmented matrix of 3 rows, each with 3 coefficients and 1 right-hand side:
    // 2x+y-z=8, -3x-y+2z=-11, -2x+y+2z=-3, solved by x=2, y=3, z=-1.
    LEQSolver s = new LEQSolver(new double[] {2, 1, -1, 8, -3, -1, 2, -11, -2, 1, 2, -3}, 3, 1);
    assertArrayEquals(new double[] {2, 3, -1}, s.getResult(0), 1e-9);
    assertFalse(s.isSingular());
    // The rows read x=1 and 0.00005y=1, so y=1/0.00005=20000; the small last pivot must not be
    // mistaken for zero.
    assertArrayEquals(new double[] {1, 20000}, new LEQSolver(new double[] {1, 0, 1, 0, 0.00005, 1}, 2, 1).getResult(0), 1e-6);
    // The second row (2, 4 | 6) is twice the first (1, 2 | 3), so no unique solution exists.
    assertTrue(new LEQSolver(new double[] {1, 2, 3, 2, 4, 6}, 2, 1).isSingular());
  }

  @Test
  void standardAtmosphereAndWater() {
    Atmosphere sea = new Atmosphere(0);
    Atmosphere top = new Atmosphere(11000);
    // Sea-level values of the International Standard Atmosphere are 288.15 K, 101325 Pa and 1.225
    // kg/m³, and at 11000 m they are 216.65 K and about 22630 Pa.
    assertEquals(288.15, sea.getTemperature(), 0.02);
    assertEquals(101325, sea.getPressure(), 5);
    assertEquals(1.225, sea.getDensity(), 1e-3);
    assertEquals(216.65, top.getTemperature(), 0.2);
    assertEquals(22630, top.getPressure(), 100);
    assertEquals(0.364, top.getDensity(), 3e-3);
    assertEquals(1.46e-5, sea.getKinematicViscosity(), 1e-7);
    assertEquals(3.9e-5, top.getKinematicViscosity(), 1.5e-6);
    // Only the third argument changes between the first two cases, and only the second between the
    // last two, so each pair isolates one effect on density.
    assertEquals(999.1, new Hydrosphere(288.15, 0, 0).getDensity(), 0.2);
    assertEquals(1026.0, new Hydrosphere(288.15, 0, 0.035).getDensity(), 0.2);
    assertEquals(1030.4, new Hydrosphere(288.15, 1000, 0.035).getDensity(), 0.2);
  }

  @Test
  void splinesAndStrakInterpolate() {
    double[] x = {0, 1, 2, 3, 4};
    // y = x² at integer knots, so the exact value at 2.5 is 6.25. The splines must pass through
    // every knot within 1e-9 and stay within 0.3 between knots.
    double[] y = {0, 1, 4, 9, 16};
    for (Spline s : new Spline[] {new RationalSpline(x, y), new ExponentialSpline(x, y)}) {
      for (int i = 0; i < 5; i++) assertEquals(y[i], s.EvalPoint(x[i]), 1e-9);
      assertEquals(6.25, s.EvalPoint(2.5), 0.3);
    }
    double[] x3 = {0, 1, 2};
    double[] y3 = {0, 1, 0};
    for (Spline s : new Spline[] {new RationalSpline(x3, y3), new ExponentialSpline(x3, y3)})
      assertEquals(s.EvalPoint(0.5), s.EvalPoint(1.5), 1e-12, "three symmetric points give a symmetric curve");
    // An explicit third argument of 0.0 must still give a curve within 0.3 of 6.25 at 2.5.
    assertEquals(6.25, new ExponentialSpline(x, y, 0.0).EvalPoint(2.5), 0.3);
    ValueStrak v = new ValueStrak();
    // The points are set out of order. The line through (0,0) and (10,100) gives 25 at 2.5, and
    // the same line continued past the last point gives 150 at 15.
    v.setValue(10, 100);
    v.setValue(0, 0);
    assertEquals(25, v.getValue(2.5), 1e-12);
    assertEquals(150, v.getValue(15), 1e-12);
  }

  @Test
  void minMaxSolverFindsTheMinimumOfAParabola() {
    SolverVariable[] v = {new SolverVariable("x", 0, -10, 10, 1)};
    MinMaxSolver s = new MinMaxSolver(1);
    int r;
    // The caller drives the search: each PerformStep receives the objective already evaluated at
    // the current v[0].Value, and the solver moves Value for the next call until it stops
    // returning RUNNING. (x-3)²+1 has its minimum of 1 at x=3.
    do {
      r = s.PerformStep(v, 1e-12, 1e-6, Math.pow(v[0].Value - 3, 2) + 1, -100);
    } while (r == MinMaxSolver.RUNNING);
    assertEquals(MinMaxSolver.FINISHED, r);
    assertEquals(3, v[0].Value, 1e-3);

    // A fresh solver is needed for each search; this one starts at -9.5, close to the lower bound
    // of -10.
    v[0] = new SolverVariable("x", -9.5, -10, 10, 1);
    s = new MinMaxSolver(1);
    do {
      r = s.PerformStep(v, 1e-12, 1e-6, Math.pow(v[0].Value - 3, 2) + 1, -100);
    } while (r == MinMaxSolver.RUNNING);
    assertEquals(3, v[0].Value, 1e-3, "a first mirror trial beyond the bound does not stop the search");

    // With the objective equal to x itself and 100 in place of -100 as the last argument, the
    // search has to end on the upper bound 2.
    v[0] = new SolverVariable("x", 0, -2, 2, 0.1);
    s = new MinMaxSolver(1);
    do {
      r = s.PerformStep(v, 1e-10, 1e-6, v[0].Value, 100);
    } while (r == MinMaxSolver.RUNNING);
    assertEquals(MinMaxSolver.FINISHED, r);
    assertEquals(2, v[0].Value, 1e-6, "an optimum on the bound is kept");
  }

  @Test
  void circleAndMinMax() {
    // The points (3,2), (2,3) and (1,2) lie on the unit circle around (2,2).
    Circle c = new Circle(new DoublePoint(3, 2), new DoublePoint(2, 3), new DoublePoint(1, 2));
    assertEquals(2, c.ptCenter.dX, 1e-12);
    assertEquals(2, c.ptCenter.dY, 1e-12);
    assertEquals(1, c.radius, 1e-12);
    // The array gives a range of -2 to 5; update(-4) lowers the minimum and leaves the maximum at
    // 5.
    MinMax m = new MinMax(new double[] {3, -2, 5});
    m.update(-4);
    assertEquals(-4, m.getMin());
    assertEquals(5, m.getMax());
  }

  /** The widgets need a display: these run under xvfb-run. */
  @Test
  void widgetsClampNumbersAndWriteAndReadTheirText() throws Exception {
    // The locale is fixed first, so number text does not depend on the machine running the test.
    new MHPackageGlobals().setLocale(Locale.US);
    // The assertions show 0 and 10 acting as bounds: the field starts at 10, -4 becomes 0, and
    // text that is not a number is kept as typed.
    MHTextField f = new MHTextField(15, 0, 10);
    assertEquals("10", f.getText());
    f.setText("-4");
    assertEquals("0", f.getText());
    f.setText("abc");
    assertEquals("abc", f.getText());

    TextTable t = new TextTable();
    // Cells are separated by tabs; the table is written as HTML, read back, and must give the same
    // plain text.
    t.addCaptionRow("x\ty");
    t.addRow("1\t2");
    String html = t.getHTML();
    assertTrue(html.contains("<TR><TD>1</TD><TD>2</TD></TR>"), html);
    TextTable back = new TextTable();
    back.setHTML(html);
    assertEquals(2, back.getRowCount());
    assertEquals(t.getText(), back.getText());

    LayoutPanel p = new LayoutPanel("wing", "Wing", 2, false);
    StringWriter w = new StringWriter();
    PrintWriter out = new PrintWriter(w);
    out.println("<wing>");
    p.saveTagged(out, "name", "Wing 1");
    p.saveTaggedDouble(out, "span", "12.5");
    out.println("</wing>");
    out.flush();
    // A header line comes before the opening tag, so beginTag has to skip lines that precede it.
    BufferedReader in = new BufferedReader(new StringReader("header\n" + w));
    assertTrue(p.beginTag(in, "wing"));
    assertEquals("Wing 1", p.readTagged(in, "name"));
    assertEquals("12.5", p.readTaggedDouble(in, "span"));
    assertTrue(p.endTag(in, "wing"));
    // Once the closing tag has been read the stream is used up: beginTag returns false and
    // readTagged returns an empty string.
    assertFalse(p.beginTag(in, "wing"));
    assertEquals("", p.readTagged(in, "name"), "at the end of the stream");
    // The value's closing quote never appears, so it runs over two lines, which readTagged joins
    // with the platform line separator.
    BufferedReader open = new BufferedReader(new StringReader("<note value=\"first\nsecond"));
    assertEquals("first" + System.lineSeparator() + "second", p.readTagged(open, "note"));
  }

  @Test
  void spinnerStopsRepeatingWhenDisabled() throws Exception {
    MHSpinner s = new MHSpinner("step", 0.5);
    s.setSize(40, 16);
    List<String> steps = new CopyOnWriteArrayList<>();
    // The listener disables the spinner on its first call; while the press is held for 700 ms, any
    // later repeat would add more entries to the list.
    s.addActionListener(e -> {
      steps.add(e.getActionCommand());
      s.setEnabled(false);
    });
    s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
    Thread.sleep(700);
    s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    assertEquals(List.of("0.5"), steps, "disabled at the first step");
  }

  @Test
  void x3dSplineHasAKnotMoreThanPointsAndOrder() {
    // The knot attribute is cut out of the X3D text. Four points give seven knots, 1,1,1,2,3,3,3,
    // which is the point count plus three.
    String knots = new MH.AeroTools.Util.x3d.entitySpline(new double[] {0, 1, 2, 3}, new double[] {0, 1, 0, 1}).toString().split("knot=\"")[1].split("\"")[0];
    assertEquals("1,1,1,2,3,3,3", knots);
  }
}
