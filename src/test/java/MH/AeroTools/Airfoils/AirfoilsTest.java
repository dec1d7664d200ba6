/*
 * Checks that Airfoil reads tabulated polars from a directory and interpolates them linearly. It
 * also checks that AirfoilStrak blends sections by station and mirrors the angle when inverted,
 * that two TransitionModel criteria switch at their thresholds, and that PolarCanvas paints its
 * curves. Polar files are written into a JUnit temporary directory before the Airfoil is built on
 * that path.
 */
package MH.AeroTools.Airfoils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tabulated polars, strak, transition and the polar plot. */
class AirfoilsTest {

  @Test
  void tabulatedPolarInterpolatesAndStrakBlendsSections(@TempDir File dir) throws Exception {
    // The file has a name line and four header lines, then rows of angle, cl and cd.
    Files.writeString(new File(dir, "af_1.afl").toPath(),
        "test foil\nh\nh\nh\nh\n-4 -0.2 0.02\n0 0.2 0.01\n4 0.6 0.012\n8 1.0 0.02\n");
    Airfoil tabulated = new Airfoil(dir.getPath());
    assertTrue(tabulated.Init(15));
    // 2 degrees lies halfway between the rows at 0 and 4, so cl = (0.2 + 0.6) / 2 = 0.4 and cd =
    // (0.01 + 0.012) / 2 = 0.011.
    assertEquals(0.4, tabulated.getCl(2), 1e-12);
    assertEquals(0.011, tabulated.getCd(2), 1e-12);
    assertFalse(new Airfoil(dir.getPath()).Init(17));

    Airfoil analytical = new Airfoil();
    assertTrue(analytical.Init(2));
    AirfoilStrak strak = new AirfoilStrak();
    strak.addAirfoil(1, analytical);
    strak.addAirfoil(0, tabulated);
    // Station 0.5 lies halfway between sections 0 and 1. At 4 degrees the expected cl is therefore
    // the mean of the tabulated 0.6 and the analytical value.
    strak.setStation(0.5);
    strak.setAlfa(4);
    assertEquals(0.5 * (0.6 + analytical.getCl(4)), strak.getCl(), 1e-12);

    AirfoilStrak single = new AirfoilStrak();
    Airfoil cambered = new Airfoil();
    cambered.Init(4);
    single.addAirfoil(0, cambered);
    single.setStation(0);
    assertEquals(cambered.getThickness(), single.getThickness(), 0);
    single.setInverted(true);
    // Per the message, setAlfa answers true only when the angle the section itself sees falls
    // outside its stall bounds.
    assertFalse(single.setAlfa(10), "inverted at 10 deg the airfoil sees -10 deg, inside its stall bounds");
    assertTrue(single.setAlfa(-10));
  }

  @Test
  void tabulatedXmlPolarFindsStallAtTheLastPoint(@TempDir File dir) throws Exception {
    StringBuilder points = new StringBuilder();
    // Eleven points from -8 to 12 degrees with cl = 0.25 + 0.11·α. The last point, 12 degrees, is
    // expected to become the stall angle, returned in radians.
    for (int a = -8; a <= 12; a += 2)
      points.append("<datapoint><value>" + a + "</value><value>" + (0.25 + 0.11 * a) + "</value><value>0.01</value></datapoint>");
    Files.writeString(new File(dir, "af_2.polar.xml").toPath(), "<airfoil><configurations><name>xml foil</name>"
        + "<configuration><polar><reynoldsnumber>100000</reynoldsnumber><machnumber>0</machnumber><variables>"
        + "<variable>alpha</variable><variable>cl</variable><variable>cd</variable></variables><datapoints>"
        + points + "</datapoints></polar></configuration></configurations></airfoil>");
    Airfoil a = new Airfoil(dir.getPath());
    assertTrue(a.Init(16));
    assertEquals(Math.toRadians(12), a.getAlfaStall(1), 1e-12);
    assertEquals(0.25 + 0.11 * 5, a.getCl(5), 1e-12);
  }

  @Test
  void transitionCriteria() {
    TransitionModel michel = new TransitionModel(TransitionModel.TC_MICHEL_1);
    // At Re = 1e5 the limit is 1.535·Re^0.444. Values 1% below and 1% above it must give no
    // transition and transition respectively.
    double limit = 1.535 * Math.pow(1e5, 0.444);
    assertFalse(michel.CheckTransition(0.99 * limit, 2.5, 1.6, 0, 1e5, 0, 0.01));
    assertTrue(michel.CheckTransition(1.01 * limit, 2.5, 1.6, 0, 1e5, 0, 0.01));

    TransitionModel arnal = new TransitionModel(TransitionModel.TC_ARNAL);
    for (double re : new double[] {100, 500, 1000, 1500})
      assertFalse(arnal.CheckTransition(re, 2.5, 1.6, 0, 1e5, 0, 0.01), "no transition yet at " + re);
    assertTrue(arnal.CheckTransition(2000, 2.5, 1.6, 0, 1e5, 0, 0.01));
    // With 3.0 in place of 2.5 in the second argument, 250 is still below the Arnal threshold.
    assertFalse(new TransitionModel(TransitionModel.TC_ARNAL).CheckTransition(250, 3.0, 1.6, 0, 1e5, 0, 0.01));
  }

  @Test
  void polarCanvasPaintsLiftAndDrag() {
    Airfoil a = new Airfoil();
    a.Init(2);
    PolarCanvas c = new PolarCanvas();
    c.setSize(300, 200);
    c.setAirfoil(a);
    c.setClMark(4, a.getCl(4));
    BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics g = img.getGraphics();
    // Sets a clip rectangle covering the whole image, as a window's Graphics would have, before
    // painting.
    g.setClip(0, 0, 300, 200);
    c.paint(g);
    // Only exactly pure blue and pure red pixels are counted, so anti-aliased edges do not count.
    // Each colour needs more than 100.
    int blue = 0, red = 0;
    for (int x = 0; x < 300; x++)
      for (int y = 0; y < 200; y++) {
        int rgb = img.getRGB(x, y) & 0xffffff;
        if (rgb == 0x0000ff) blue++;
        if (rgb == 0xff0000) red++;
      }
    assertTrue(blue > 100 && red > 100, blue + " blue, " + red + " red");
  }
}
