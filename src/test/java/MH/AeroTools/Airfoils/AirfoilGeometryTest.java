/*
 * Checks AirfoilGeometry and AirfoilElement. It covers text, XML and .geo round trips, how
 * separator pairs split a point list into elements, and how mirror elements behave under ground
 * effect. It also covers resplining, the trailing-edge gap and mirroring of one element, and the
 * AnalyticalAirfoil polar. Most shapes come from PanelAnalysisTest.naca0012, whose leading edge is
 * point 60 of 121.
 */
package MH.AeroTools.Airfoils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AirfoilGeometryTest {

  @Test
  void textAndXmlRoundTripKeepThePoints() {
    AirfoilGeometry g = PanelAnalysisTest.naca0012(0);
    g.setName("naca 0012");
    AirfoilGeometry fromText = new AirfoilGeometry();
    fromText.fromString("none", g.toString());
    AirfoilGeometry fromXml = new AirfoilGeometry();
    assertTrue(fromXml.fromXML(g.toXML()));
    for (AirfoilGeometry r : new AirfoilGeometry[] {fromText, fromXml}) {
      assertEquals(1, r.getElementCount());
      assertEquals(g.Element[0].PointCount, r.Element[0].PointCount);
      assertEquals(g.Element[0].Points[30].dY, r.Element[0].Points[30].dY, 1e-7);
      assertEquals(g.Element[0].Area, r.Element[0].Area, 1e-7);
    }
    assertEquals("naca 0012", fromXml.getName());
  }

  @Test
  void geoFileOpensWithTheSameElements(@TempDir File dir) throws Exception {
    AirfoilGeometry g = PanelAnalysisTest.naca0012(0);
    // The flap copies the element of a NACA 0012 lowered by 0.1. Its leading-edge point 60
    // therefore sits at y = -0.1, and the reopened file must still show that.
    AirfoilElement flap = new AirfoilElement(PanelAnalysisTest.naca0012(-0.1).Element[0]);
    g.addElement(flap);
    g.setName("main and flap");
    File f = new File(dir, "two.geo");
    Files.writeString(f.toPath(), g.toGeo());
    AirfoilGeometry r = new AirfoilGeometry();
    assertTrue(r.fromFile(f.getPath()));
    assertEquals("main and flap", r.getName());
    assertEquals(2, r.getElementCount());
    assertEquals(121, r.Element[1].PointCount);
    assertEquals(-0.1, r.Element[1].Points[60].dY, 1e-7);
    assertFalse(r.fromFile(new File(dir, "missing.geo").getPath()));
  }

  @Test
  void separatorsSplitElementsWhateverTheirSignOrPlace() {
    AirfoilGeometry g = new AirfoilGeometry();
    // A 999.9 pair at the very end only closes the single element. A -999.9 pair followed by more
    // points starts a second element, whose point 1 is (0, 0.6).
    g.fromString("old", "1 0\n0 0.1\n0 -0.1\n999.9 999.9\n");
    assertEquals(1, g.getElementCount());
    assertEquals(3, g.Element[0].PointCount);
    g.fromString("neg", "1 0\n0 0.1\n0 -0.1\n-999.9 -999.9\n1 0.5\n0 0.6\n0 0.4\n");
    assertEquals(2, g.getElementCount());
    assertEquals(0.6, g.Element[1].Points[1].dY, 0);
  }

  @Test
  void elementChangesUnderGroundEffectKeepTheMirrors() {
    AirfoilGeometry g = PanelAnalysisTest.naca0012(0.5);
    g.setGroundEffect(true);
    g.addElement(new AirfoilElement(PanelAnalysisTest.naca0012(0.2).Element[0]));
    assertEquals(2, g.getElementCount());
    // getElementCount reports only the two real elements, but the array also holds mirrors after
    // them. Index 3 mirrors the added element, with its leading edge at y = 0.2 flipped to -0.2.
    assertEquals(-0.2, g.Element[3].Points[60].dY, 1e-9);
    g.deleteElement(0);
    assertEquals(1, g.getElementCount());
    // Turning the Froude effect on switches ground effect off and leaves one element.
    g.setFroudeEffect(true);
    assertFalse(g.IsGroundEffect());
    assertEquals(1, g.getElementCount());
  }

  @Test
  void elementShapeOperations() {
    AirfoilElement e = PanelAnalysisTest.naca0012(0).Element[0];
    assertEquals(60, e.getLEIndex());
    // At x = 0.3 the NACA 0012 half-thickness is about 0.06. Beyond the chord, at x = 1.5,
    // getUpperY answers -999.9.
    assertEquals(0.06, e.getUpperY(0.3), 1e-3);
    assertEquals(-0.06, e.getLowerY(0.3), 1e-3);
    assertEquals(-999.9, e.getUpperY(1.5), 0);

    AirfoilElement r = new AirfoilElement(e);
    r.ReSpline(81);
    assertEquals(81, r.PointCount);
    assertEquals(0.0, r.Points[r.getLEIndex()].dX, 1e-4);
    assertEquals(0.06, r.getUpperY(0.3), 1e-3);

    // An argument of 1.0 gives a gap of 0.01 between the first and last point, one percent of the
    // unit chord.
    r.setTEThickness(1.0);
    assertEquals(0.01, r.Points[0].dY - r.Points[r.PointCount - 1].dY, 1e-6);

    AirfoilElement f = new AirfoilElement(PanelAnalysisTest.naca0012(0.2).Element[0]);
    f.FlipY(new DoublePoint(0, 0));
    assertEquals(-0.2, f.Points[f.getLEIndex()].dY, 1e-9);
    // After mirroring, the point order still starts on the side that is now on top, so point 10
    // lies above its counterpart near the other end.
    assertTrue(f.Points[10].dY > f.Points[f.PointCount - 11].dY, "mirrored points run over the upper side first");
    assertFalse(e.toXML("").isEmpty());
  }

  @Test
  void analyticalPolarFollowsThinAirfoilTheoryUntilStall() {
    AnalyticalAirfoil a = new AnalyticalAirfoil();
    assertFalse(a.Init(15));
    assertTrue(a.Init(2));
    // Below stall, lift is 2π times the angle plus 0.04 rad, so it vanishes at -0.04 rad. At 20
    // degrees, past stall, it follows sin(2α) = sin(40°).
    assertEquals(2 * Math.PI * Math.toRadians(5) + 2 * Math.PI * 0.04, a.getCl(5), 1e-9);
    assertEquals(0.0, a.getCl(Math.toDegrees(-0.04)), 1e-9);
    assertEquals(Math.sin(Math.toRadians(40)), a.getCl(20), 1e-9);
    assertTrue(a.getCd(20) > a.getCd(5));
  }
}
