/*
 * Checks PanelAnalysis pressure results on a cosine-spaced NACA 0012 against known values. It also
 * covers Mach and sweep corrections, trailing-edge pressures, ground effect and one InverseMGM
 * design step. naca0012 and lift are shared helpers that AirfoilGeometryTest also uses.
 */
package MH.AeroTools.Airfoils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PanelAnalysisTest {

  /** NACA 0012 with 121 points from the trailing edge over the upper side. */
  static AirfoilGeometry naca0012(double yShift) {
    int n = 121;
    double[] x = new double[n];
    double[] y = new double[n];
    for (int k = 0; k < n; k++) {
      // Points 0 to 60 run from the trailing edge (x = 1) over the upper side to the leading edge
      // (x = 0). Points 61 to 120 run back along the lower side. The cosine spacing packs points
      // near both ends.
      boolean upper = k < 61;
      double xk = upper ? 0.5 * (1 + Math.cos(Math.PI * k / 60.0)) : 0.5 * (1 - Math.cos(Math.PI * (k - 60) / 60.0));
      // This is the four-digit NACA thickness law for 12%: 5 × 0.12 = 0.6 times the polynomial.
      double t = 0.6 * (0.2969 * Math.sqrt(xk) - 0.126 * xk - 0.3516 * xk * xk + 0.2843 * Math.pow(xk, 3) - 0.1036 * Math.pow(xk, 4));
      x[k] = xk;
      y[k] = (upper ? t : -t) + yShift;
    }
    AirfoilGeometry g = new AirfoilGeometry();
    g.setPoints(n, x, y);
    return g;
  }

  /**
   * Trapezoid sum of Cp·dx around the contour. On the upper side x falls, so dx < 0, and the sum
   * equals ∫(Cp_lower - Cp_upper) dx, positive for upward lift.
   */
  static double lift(AirfoilGeometry g, PanelAnalysis p) {
    double cl = 0;
    AirfoilElement e = g.Element[0];
    for (int i = 0; i < e.PointCount - 1; i++)
      cl += 0.5 * (p.getCp(0, i) + p.getCp(0, i + 1)) * (e.Points[i + 1].dX - e.Points[i].dX);
    return cl;
  }

  @Test
  void symmetricAirfoilGivesKnownPressureAndLiftSlope() throws Exception {
    AirfoilGeometry g = naca0012(0);
    PanelAnalysis p = new PanelAnalysis(g);
    p.setAlfa(0);
    // Point 60 is the leading-edge stagnation point, where Cp must be 1.
    assertEquals(1.0, p.getCp(0, 60), 0.01);
    assertEquals(0.0, lift(g, p), 1e-9);
    double cpMin = 0;
    for (int i = 0; i < 121; i++) cpMin = Math.min(cpMin, p.getCp(0, i));
    assertEquals(-0.41, cpMin, 0.02);
    p.setAlfa(4);
    double cl = lift(g, p);
    // At 4° = 0.0698 rad, 2π·0.0698 = 0.439. The 1.09 thickness factor raises this to about 0.478,
    // within 0.03.
    assertEquals(2 * Math.PI * Math.toRadians(4) * 1.09, cl, 0.03);
  }

  @Test
  void machAndSweepChangeSuction() throws Exception {
    AirfoilGeometry g = naca0012(0);
    PanelAnalysis p = new PanelAnalysis(g);
    p.setAlfa(0);
    double cp0 = p.getCp(0, 30);
    p.setMach(0.5);
    // setAlfa runs again after setMach so that the new Mach number is used. Without it, getCp
    // would still hold the incompressible result.
    p.setAlfa(0);
    assertTrue(p.getCp(0, 30) < cp0);
    p.setMach(0);
    p.setSweepAngle(60);
    p.setAlfa(0);
    // A 60° sweep scales Cp by cos²60° = 0.25.
    assertEquals(0.25 * cp0, p.getCp(0, 30), 1e-9);
    assertEquals(-0.5, new MachCorrectorWeber().PressureCorrection(-0.5), 0);
  }

  @Test
  void trailingEdgePointsContinueTheirNeighbours() throws Exception {
    AirfoilGeometry closed = naca0012(0);
    AirfoilGeometry open = naca0012(0);
    open.setTEThickness(0.25);
    for (AirfoilGeometry g : new AirfoilGeometry[] {closed, open}) {
      g.ReSpline(121);
      PanelAnalysis p = new PanelAnalysis(g);
      for (double alfa : new double[] {0, 4}) {
        p.setAlfa(alfa);
        // Both end points, with a closed and with an open trailing edge, must give Cp strictly
        // between 0 and 1 at 0 and 4 degrees.
        for (int i : new int[] {0, 120}) assertTrue(p.getCp(0, i) > 0 && p.getCp(0, i) < 1, alfa + "°: Cp(" + i + ") " + p.getCp(0, i));
      }
    }
  }

  @Test
  void groundEffectRaisesLiftAndRejectsContact() throws Exception {
    AirfoilGeometry free = naca0012(0.5);
    AirfoilGeometry ground = naca0012(0.5);
    ground.setGroundEffect(true);
    // Both geometries get the same reference height of 0.5, so the lift values differ only by the
    // ground.
    free.ptRef.dY = ground.ptRef.dY = 0.5;
    PanelAnalysis pf = new PanelAnalysis(free);
    PanelAnalysis pg = new PanelAnalysis(ground);
    pf.setAlfa(4);
    pg.setAlfa(4);
    assertTrue(lift(ground, pg) > lift(free, pf));
    assertThrows(GroundEffectException.class, () -> pg.setAlfa(60));
  }

  @Test
  void inverseStepMovesTowardTargetCp() throws Exception {
    AirfoilGeometry g = naca0012(0);
    PanelAnalysis p = new PanelAnalysis(g);
    p.setAlfa(0);
    double[] target = new double[121];
    // The target lowers Cp by 0.05·sin(πi/120). The change is zero at both trailing-edge ends and
    // greatest, 0.05, at the leading edge, i = 60.
    for (int i = 0; i < 121; i++) target[i] = p.getCp(0, i) - 0.05 * Math.sin(Math.PI * i / 120.0);
    InverseMGM inverse = new InverseMGM(g);
    assertTrue(inverse.setTargetCp(0, 0, target));
    double before = error(g, target);
    inverse.Step();
    assertTrue(error(g, target) < before);
  }

  /**
   * Each call builds a fresh analysis on g, so it sees the shape as Step left it.
   */
  static double error(AirfoilGeometry g, double[] target) throws Exception {
    PanelAnalysis p = new PanelAnalysis(g);
    p.setAlfa(0);
    double sum = 0;
    for (int i = 0; i < target.length; i++) sum += Math.pow(p.getCp(0, i) - target[i], 2);
    return sum;
  }
}
