/*
 * One closed element of an airfoil outline. The points run from the trailing edge along the upper
 * surface to the leading edge (the point of smallest X, see getLEIndex) and back along the lower
 * surface to the trailing edge. Besides the points it keeps the enclosed Area, set by UpdateProps.
 * It reads and writes its points as text, XML, Java source and from an image, resamples them along
 * the arc length and changes the trailing-edge gap.
 */
package MH.AeroTools.Airfoils;

import MH.AeroTools.Util.CubicSpline;
import MH.MHPackageGlobals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;

public class AirfoilElement
{
  public DoublePoint[] Points;
  public int PointCount;
  /**
   * Enclosed area, positive for the usual point order; set by UpdateProps.
   */
  public double Area;
  private static final String LINE_END = System.getProperty("line.separator");

  public AirfoilElement()
  {
    Points = new DoublePoint[0];
    PointCount = 0;
  }
  public AirfoilElement(final AirfoilElement theSource)
  {
    setPoints(theSource.PointCount, theSource.Points);
    Area = theSource.Area;
  }
  /**
   * Copies the first nPoints points; the element keeps its own point objects.
   */
  public void setPoints(final int nPoints, final DoublePoint[] pt)
  {
    PointCount = nPoints;
    Points = new DoublePoint[nPoints];
    DoublePoint.arraycopy(pt, 0, Points, 0, nPoints);
  }
  public void setPoints(final int nPoints, final double[] X, final double[] Y, final int nOffset)
  {
    PointCount = nPoints;
    Points = new DoublePoint[nPoints];
    for (int i = 0; i < nPoints; i++) {
      Points[i] = new DoublePoint(X[nOffset + i], Y[nOffset + i]);
    }
  }
  /**
   * Fills the given array with copies of the points, as many as both hold.
   */
  public void getPoints(final DoublePoint[] pt)
  {
    DoublePoint.arraycopy(Points, 0, pt, 0, Math.min(pt.length, PointCount));
  }
  /**
   * The first point of smallest X; the upper surface ends and the lower surface starts here.
   */
  public int getLEIndex()
  {
    int nLE = 0;
    for (int i = 1; i < PointCount; i++) {
      if (Points[i].dX < Points[nLE].dX) {
        nLE = i;
      }
    }
    return nLE;
  }
  /**
   * Area by summing the triangles that each segment forms with the reference point.
   */
  public void UpdateProps(final double refX, final double refY)
  {
    double dSum = 0.0;
    for (int i = 0; i < PointCount; i++) {
      final DoublePoint p0 = Points[i];
      final DoublePoint p1 = Points[(i + 1) % PointCount];
      dSum += (p0.dX - refX) * (p1.dY - refY) - (p1.dX - refX) * (p0.dY - refY);
    }
    Area = 0.5 * dSum;
  }
  /**
   * Mirrors the element about the horizontal line through ptGround. The order is reversed too, so
   * that the element still starts on its upper surface.
   */
  public void FlipY(final DoublePoint ptGround)
  {
    final DoublePoint[] pt = new DoublePoint[PointCount];
    for (int i = 0; i < PointCount; i++) {
      pt[PointCount - 1 - i] = new DoublePoint(Points[i].dX, 2.0 * ptGround.dY - Points[i].dY);
    }
    Points = pt;
  }
  /**
   * Type 0 gives the lower left corner of the bounding box, any other type the upper right one.
   */
  public DoublePoint getBounds(final int boundsType)
  {
    final DoublePoint ptBounds = new DoublePoint(Points[0]);
    for (int i = 1; i < PointCount; i++) {
      if (boundsType == 0) {
        ptBounds.min(Points[i]);
      }
      else {
        ptBounds.max(Points[i]);
      }
    }
    return ptBounds;
  }
  public double getUpperY(final double x)
  {
    return interpolateY(x, 0, getLEIndex());
  }
  public double getLowerY(final double x)
  {
    return interpolateY(x, getLEIndex(), PointCount - 1);
  }
  /**
   * Linear interpolation between the points nFirst..nLast; -999.9 when x is outside of them.
   */
  private double interpolateY(final double x, final int nFirst, final int nLast)
  {
    for (int i = nFirst; i < nLast; i++) {
      final DoublePoint p0 = Points[i];
      final DoublePoint p1 = Points[i + 1];
      if (x >= Math.min(p0.dX, p1.dX) && x <= Math.max(p0.dX, p1.dX)) {
        if (p1.dX == p0.dX) {
          return Math.max(p0.dY, p1.dY);
        }
        return p0.dY + (x - p0.dX) / (p1.dX - p0.dX) * (p1.dY - p0.dY);
      }
    }
    return -999.9;
  }
  /**
   * Sets the gap between the first and the last point to TEThickness percent of the chord. The
   * change grows linearly from zero at the leading edge, upward on the upper surface and
   * downward on the lower surface.
   */
  public void setTEThickness(final double TEThickness)
  {
    final int nLE = getLEIndex();
    final double xLE = Points[nLE].dX;
    final double xTE = 0.5 * (Points[0].dX + Points[PointCount - 1].dX);
    final double dChange = 0.01 * TEThickness * (xTE - xLE) - (Points[0].dY - Points[PointCount - 1].dY);
    for (int i = 0; i < PointCount; i++) {
      final double dY = 0.5 * dChange * (Points[i].dX - xLE) / (xTE - xLE);
      Points[i].dY += (i < nLE) ? dY : -dY;
    }
  }
  /**
   * Resamples the outline to NewPointCount points on cubic splines over the arc length. Half of
   * the points, the leading edge included, go to the upper surface; on both surfaces they are
   * spaced closer near the leading and trailing edges.
   */
  public void ReSpline(final int NewPointCount)
  {
    final double[] s = new double[PointCount];
    final double[] x = new double[PointCount];
    final double[] y = new double[PointCount];
    final int nLE = getLEIndex();
    int n = 0;
    double sLE = 0.0;
    for (int i = 0; i < PointCount; i++) {
      final double ds = (n == 0) ? 0.0 : Math.hypot(Points[i].dX - x[n - 1], Points[i].dY - y[n - 1]);
      // coincident points would stop the spline
      if (n == 0 || ds > 0.0) {
        s[n] = (n == 0) ? 0.0 : s[n - 1] + ds;
        x[n] = Points[i].dX;
        y[n] = Points[i].dY;
        n++;
      }
      if (i == nLE) {
        sLE = s[n - 1];
      }
    }
    final double[] sUsed = Arrays.copyOf(s, n);
    final double[] xUsed = Arrays.copyOf(x, n);
    final double[] yUsed = Arrays.copyOf(y, n);
    final CubicSpline splineX = new CubicSpline(sUsed, xUsed);
    final CubicSpline splineY = new CubicSpline(sUsed, yUsed);
    final int nUpper = (NewPointCount + 1) / 2;
    final int nLower = NewPointCount - nUpper;
    final DoublePoint[] pt = new DoublePoint[NewPointCount];
    for (int k = 0; k < NewPointCount; k++) {
      double sk;
      if (k < nUpper) {
        sk = sLE * 0.5 * (1.0 - Math.cos(Math.PI * k / (nUpper - 1)));
      }
      else {
        sk = sLE + (sUsed[n - 1] - sLE) * 0.5 * (1.0 - Math.cos(Math.PI * (k - nUpper + 1) / nLower));
      }
      pt[k] = new DoublePoint(splineX.EvalPoint(sk), splineY.EvalPoint(sk));
    }
    Points = pt;
    PointCount = NewPointCount;
  }
  /**
   * One "x<TAB>y" line per point, with nDigits decimals in the package locale.
   */
  public String toString(final int nDigits)
  {
    final NumberFormat theFormat = NumberFormat.getInstance(MHPackageGlobals.m_Locale);
    theFormat.setGroupingUsed(false);
    theFormat.setMaximumFractionDigits(nDigits);
    theFormat.setMinimumFractionDigits(nDigits);
    return format(theFormat, "", "\t", LINE_END);
  }
  /**
   * One "x y" line per point with 8 decimals and a dot as decimal mark.
   */
  public String toGeo()
  {
    return format(usFormat(), "", " ", LINE_END);
  }
  /**
   * The element as Java source: arrays xN and yN, N being the element number.
   */
  public String toJava(final int nElement)
  {
    final NumberFormat theFormat = usFormat();
    final StringBuilder sb = new StringBuilder();
    sb.append("double[] x" + nElement + " = {" + LINE_END);
    for (int i = 0; i < PointCount; i++) {
      sb.append("  " + theFormat.format(Points[i].dX) + (i < PointCount - 1 ? "," : "") + LINE_END);
    }
    sb.append("};" + LINE_END);
    sb.append("double[] y" + nElement + " = {" + LINE_END);
    for (int i = 0; i < PointCount; i++) {
      sb.append("  " + theFormat.format(Points[i].dY) + (i < PointCount - 1 ? "," : "") + LINE_END);
    }
    sb.append("};" + LINE_END);
    return sb.toString();
  }
  /**
   * An element block with one point block per point, as AirfoilGeometry.fromXML reads it.
   */
  public String toXML(final String sIndent)
  {
    final StringBuilder sb = new StringBuilder();
    sb.append(sIndent + "<element>" + LINE_END);
    sb.append(sIndent + "  <coordinates>" + LINE_END);
    sb.append(format(usFormat(), sIndent + "    <point><x>", "</x><y>", "</y></point>" + LINE_END));
    sb.append(sIndent + "  </coordinates>" + LINE_END);
    sb.append(sIndent + "</element>" + LINE_END);
    return sb.toString();
  }
  private static NumberFormat usFormat()
  {
    final NumberFormat theFormat = NumberFormat.getInstance(Locale.US);
    theFormat.setGroupingUsed(false);
    theFormat.setMaximumFractionDigits(8);
    theFormat.setMinimumFractionDigits(8);
    return theFormat;
  }
  private String format(final NumberFormat theFormat, final String sBefore, final String sBetween, final String sAfter)
  {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < PointCount; i++) {
      sb.append(sBefore + theFormat.format(Points[i].dX) + sBetween + theFormat.format(Points[i].dY) + sAfter);
    }
    return sb.toString();
  }
  /**
   * Samples the outline from a picture of a dark airfoil on a light background, chord along the
   * image width. A pixel belongs to the airfoil when its brightness differs from the top left
   * corner pixel by more than nThreshold percent. In each column the first and the last such pixel
   * give the upper and lower surface, which are smoothed nSmooth times over three neighbours,
   * scaled to a chord of 1 and resampled to pointCount points.
   */
  public void fromImage(final String fileName, final int nThreshold, final int nSmooth, final int pointCount) throws IOException
  {
    final BufferedImage image = ImageIO.read(new File(fileName));
    if (image == null) {
      throw new IOException("unknown image format: " + fileName);
    }
    final int width = image.getWidth();
    final int height = image.getHeight();
    final double background = brightness(image.getRGB(0, 0));
    final double[] upper = new double[width];
    final double[] lower = new double[width];
    int first = -1;
    int last = -1;
    for (int i = 0; i < width; i++) {
      upper[i] = -1;
      for (int j = 0; j < height; j++) {
        if (Math.abs(brightness(image.getRGB(i, j)) - background) > nThreshold) {
          if (upper[i] < 0) {
            upper[i] = j;
          }
          lower[i] = j;
        }
      }
      if (upper[i] >= 0) {
        if (first < 0) {
          first = i;
        }
        last = i;
      }
    }
    if (last <= first) {
      throw new IOException("no airfoil found in " + fileName);
    }
    final int n = last - first + 1;
    final double[] yU = new double[n];
    final double[] yL = new double[n];
    for (int i = 0; i < n; i++) {
      // a column without airfoil pixels takes its left neighbour
      final int c = (upper[first + i] >= 0) ? first + i : first + i - 1;
      upper[first + i] = upper[c];
      lower[first + i] = lower[c];
      yU[i] = upper[c];
      yL[i] = lower[c];
    }
    for (int pass = 0; pass < nSmooth; pass++) {
      smooth(yU);
      smooth(yL);
    }
    // both ends are single points: the trailing edge and the leading edge at the middle
    final double yLE = 0.5 * (yU[0] + yL[0]);
    final double yTE = 0.5 * (yU[n - 1] + yL[n - 1]);
    final double chord = n - 1;
    final double[] X = new double[2 * n - 1];
    final double[] Y = new double[2 * n - 1];
    for (int i = 0; i < n; i++) {
      final boolean end = (i == 0 || i == n - 1);
      X[n - 1 - i] = i / chord;
      Y[n - 1 - i] = (yLE - (end ? (i == 0 ? yLE : yTE) : yU[i])) / chord;
      X[n - 1 + i] = i / chord;
      Y[n - 1 + i] = (yLE - (end ? (i == 0 ? yLE : yTE) : yL[i])) / chord;
    }
    setPoints(2 * n - 1, X, Y, 0);
    ReSpline(pointCount);
  }
  private static double brightness(final int rgb)
  {
    return (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 7.65;
  }
  private static void smooth(final double[] y)
  {
    final double[] y0 = y.clone();
    for (int i = 1; i < y.length - 1; i++) {
      y[i] = 0.25 * y0[i - 1] + 0.5 * y0[i] + 0.25 * y0[i + 1];
    }
  }
}
