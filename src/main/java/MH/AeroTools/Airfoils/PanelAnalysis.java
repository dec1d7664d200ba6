/*
 * Inviscid pressure distribution of a multi-element airfoil by a panel method with linearly
 * varying vortex strength. Every element is split into panels between its points; the vortex
 * strength at each point is unknown. The flow may not pass through any panel at its midpoint, and
 * at each trailing edge the strengths of the first and the last point cancel (Kutta condition).
 * The strength at a point is the surface velocity there, which gives Cp = 1 - (V/Vinf)^2. At the
 * trailing edge the strengths are poorly determined, so the first and the last point of an element
 * take the Cp of their neighbour.
 *
 * The angle of attack turns the elements about the reference point of the geometry against a
 * horizontal flow. With ground effect the turned elements are mirrored about Y = 0 and the mirror
 * images take part in the solution. Sweep is taken into account by simple sweep theory (Mach
 * number and angle of attack normal to the leading edge), compressibility by the Karman-Tsien
 * correction of the incompressible Cp.
 */
package MH.AeroTools.Airfoils;

import MH.AeroTools.Util.LEQSolver;

public class PanelAnalysis
{
  private final AirfoilGeometry m_Airfoil;
  private double m_Mach;
  private double m_SweepAngle;
  /**
   * Cp by element and point of the real elements, filled by setAlfa.
   */
  private double[][] m_Cp;

  public PanelAnalysis(final AirfoilGeometry theAirfoil)
  {
    m_Airfoil = theAirfoil;
    m_Mach = 0.0;
    m_SweepAngle = 0.0;
  }
  public void setMach(final double MachNumber)
  {
    m_Mach = MachNumber;
  }
  /**
   * Sweep angle of the leading edge in degrees.
   */
  public void setSweepAngle(final double SweepAngle)
  {
    m_SweepAngle = SweepAngle;
  }
  /**
   * Solves the flow at the angle of attack in degrees. With ground effect a turned element that
   * reaches Y = 0 or below cuts the ground: then a GroundEffectException is thrown.
   */
  public void setAlfa(final double AlfaDeg) throws GroundEffectException
  {
    final double dCosSweep = Math.cos(Math.toRadians(m_SweepAngle));
    final double dAlfa = Math.atan(Math.tan(Math.toRadians(AlfaDeg)) / dCosSweep);
    final int nReal = m_Airfoil.getElementCount();
    final boolean bGround = m_Airfoil.IsGroundEffect();
    final int nElements = bGround ? 2 * nReal : nReal;
    final DoublePoint[][] pt = new DoublePoint[nElements][];
    final double c = Math.cos(dAlfa);
    final double s = Math.sin(dAlfa);
    for (int j = 0; j < nReal; j++) {
      final AirfoilElement e = m_Airfoil.Element[j];
      pt[j] = new DoublePoint[e.PointCount];
      for (int i = 0; i < e.PointCount; i++) {
        final double dx = e.Points[i].dX - m_Airfoil.ptRef.dX;
        final double dy = e.Points[i].dY - m_Airfoil.ptRef.dY;
        pt[j][i] = new DoublePoint(m_Airfoil.ptRef.dX + c * dx + s * dy, m_Airfoil.ptRef.dY - s * dx + c * dy);
        if (bGround && pt[j][i].dY <= 0.0) {
          throw new GroundEffectException("element " + (j + 1) + " touches the ground at " + AlfaDeg + " degrees");
        }
      }
      if (bGround) {
        pt[nReal + j] = new DoublePoint[e.PointCount];
        for (int i = 0; i < e.PointCount; i++) {
          pt[nReal + j][i] = new DoublePoint(pt[j][i].dX, -pt[j][i].dY);
        }
      }
    }
    final double[] dGamma = solve(pt);
    final MachCorrector theCorrector = new MachCorrectorKarmanTsien();
    theCorrector.setMach(m_Mach * dCosSweep);
    m_Cp = new double[nReal][];
    int nIndex = 0;
    for (int j = 0; j < nReal; j++) {
      m_Cp[j] = new double[pt[j].length];
      for (int i = 0; i < pt[j].length; i++) {
        final double dCpi = 1.0 - dGamma[nIndex] * dGamma[nIndex];
        m_Cp[j][i] = theCorrector.PressureCorrection(dCpi) * dCosSweep * dCosSweep;
        nIndex++;
      }
      final int n = pt[j].length;
      m_Cp[j][0] = m_Cp[j][1];
      m_Cp[j][n - 1] = m_Cp[j][n - 2];
    }
  }
  /**
   * Cp at a point of a real element, from the last setAlfa.
   */
  public double getCp(final int nElement, final int nPoint)
  {
    return m_Cp[nElement][nPoint];
  }
  /**
   * Vortex strengths at all points of all elements, element after element, in a flow of speed 1
   * along X.
   */
  private static double[] solve(final DoublePoint[][] pt)
  {
    int nUnknowns = 0;
    for (final DoublePoint[] element : pt) {
      nUnknowns += element.length;
    }
    final int nColumns = nUnknowns + 1;
    final double[] dMatrix = new double[nUnknowns * nColumns];
    int nRow = 0;
    int nFirstRow = 0;
    for (final DoublePoint[] element : pt) {
      for (int i = 0; i < element.length - 1; i++) {
        final double xc = 0.5 * (element[i].dX + element[i + 1].dX);
        final double yc = 0.5 * (element[i].dY + element[i + 1].dY);
        final double dLength = Math.hypot(element[i + 1].dX - element[i].dX, element[i + 1].dY - element[i].dY);
        // normal pointing into the element
        final double nx = -(element[i + 1].dY - element[i].dY) / dLength;
        final double ny = (element[i + 1].dX - element[i].dX) / dLength;
        int nColumn = 0;
        for (final DoublePoint[] source : pt) {
          for (int k = 0; k < source.length - 1; k++) {
            final double[] v = panelVelocity(source[k], source[k + 1], xc, yc);
            dMatrix[nRow * nColumns + nColumn + k] += v[0] * nx + v[1] * ny;
            dMatrix[nRow * nColumns + nColumn + k + 1] += v[2] * nx + v[3] * ny;
          }
          nColumn += source.length;
        }
        // the free stream (1, 0) moves to the right-hand side
        dMatrix[nRow * nColumns + nUnknowns] = -nx;
        nRow++;
      }
      // Kutta condition
      dMatrix[nRow * nColumns + nFirstRow] = 1.0;
      dMatrix[nRow * nColumns + nRow] = 1.0;
      nRow++;
      nFirstRow = nRow;
    }
    return new LEQSolver(dMatrix, nUnknowns, 1).getResult(0);
  }
  /**
   * Velocity (u, v) at (x, y) induced by a panel from p0 to p1 with unit vortex strength at p0,
   * followed by (u, v) for unit strength at p1; the strength varies linearly along the panel.
   */
  private static double[] panelVelocity(final DoublePoint p0, final DoublePoint p1, final double x, final double y)
  {
    final double dLength = Math.hypot(p1.dX - p0.dX, p1.dY - p0.dY);
    final double tx = (p1.dX - p0.dX) / dLength;
    final double ty = (p1.dY - p0.dY) / dLength;
    // coordinates along the panel and normal to it
    final double xl = (x - p0.dX) * tx + (y - p0.dY) * ty;
    final double yl = -(x - p0.dX) * ty + (y - p0.dY) * tx;
    final double dBeta = Math.atan2(yl, xl - dLength) - Math.atan2(yl, xl);
    final double dLog = 0.5 * Math.log((xl * xl + yl * yl) / ((xl - dLength) * (xl - dLength) + yl * yl));
    // integrals of the point vortex velocity over the panel, weighted with 1 and with s / length
    final double u0 = dBeta;
    final double u1 = (xl * dBeta - yl * dLog) / dLength;
    final double v0 = dLog;
    final double v1 = (xl * dLog - dLength + yl * dBeta) / dLength;
    final double ua = -(u0 - u1) / (2.0 * Math.PI);
    final double va = (v0 - v1) / (2.0 * Math.PI);
    final double ub = -u1 / (2.0 * Math.PI);
    final double vb = v1 / (2.0 * Math.PI);
    return new double[] { ua * tx - va * ty, ua * ty + va * tx, ub * tx - vb * ty, ub * ty + vb * tx };
  }
}
