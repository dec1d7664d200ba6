/*
 * Holds a list of 3D control points and renders them through toString as an X3D Shape with a red,
 * open NURBS curve. The two-coordinate and DoublePoint constructors set every z to 0, and all
 * constructors go through construct.
 */
package MH.AeroTools.Util.x3d;

import MH.AeroTools.Airfoils.DoublePoint;
import MH.AeroTools.Util.Point3D;

public class entitySpline extends x3dEntity
{
 private Point3D [] pts;
 private String m_lineSeparator;
 //
 public entitySpline(double x[], double y[], double z[])
 {
  construct(x,y,z);
 }
 public entitySpline(double x[], double y[])
 {
  double z[] = new double[x.length];
  for (int i=0; i<x.length; i++)
  {
   z[i]=0;
  }
  construct(x,y,z);
 }
 public entitySpline(DoublePoint pts[])
 {
  double x[] = new double[pts.length];
  double y[] = new double[pts.length];
  double z[] = new double[pts.length];
  for (int i=0; i<x.length; i++)
  {
   x[i]=pts[i].dX;
   y[i]=pts[i].dY;
   z[i]=0;
  }
  construct(x,y,z);
 }
 //
 private void construct (double x[], double y[], double z[])
 {
  // Every output line ends with the platform line separator, so the text differs between systems.
  m_lineSeparator = java.lang.System.getProperty("line.separator");
  pts = new Point3D[x.length];
  for (int i=0; i<x.length; i++)
  {
   // Coordinates are copied into new Point3D objects, so later changes to the input arrays do not
   // reach the output.
   pts[i]=new Point3D(x[i], y[i], z[i]);
  }
 }
 //
 public String toString()
 {
  StringBuilder sb = new StringBuilder();
  sb.append(" <Shape>");
  sb.append(m_lineSeparator);
  // The knot list repeats its ends: four points give 1,1,1,2,3,3,3, which has n+3 entries as
  // order 3 requires.
  sb.append("  <NurbsCurve containerField=\"geometry\" closed=\"false\" order=\"3\" knot=\"1,1,");
  for (int i=1; i<pts.length; i++)
  {
   sb.append(Integer.toString(i));
   sb.append(',');
  }
  sb.append(Integer.toString(pts.length-1));
  sb.append(',');
  sb.append(Integer.toString(pts.length-1));
  sb.append("\" ");
  sb.append("weight=\"");
  // One weight of 1 is written per control point.
  for (int i=0; i<pts.length; i++)
  {
   if (i>0)
   {
    sb.append(',');
   }
   sb.append("1");
  }
  sb.append("\">");
  sb.append(m_lineSeparator);
  sb.append("   <Coordinate containerField=\"controlPoint\" point=\"");
  for (int i=0; i<pts.length; i++)
  {
   if (i>0)
   {
    sb.append(", ");
   }
   // Points are written as space-separated x y z triples, with ", " between points.
   sb.append(Double.toString(pts[i].x));
   sb.append(' ');
   sb.append(Double.toString(pts[i].y));
   sb.append(' ');
   sb.append(Double.toString(pts[i].z));
  }
  sb.append("\"></Coordinate>");
  sb.append(m_lineSeparator);
  sb.append("  </NurbsCurve>");
  sb.append(m_lineSeparator);
  sb.append("  <Appearance>");
  sb.append(m_lineSeparator);
  sb.append("   <Material diffuseColor=\"1 0 0\"></Material>");
  sb.append(m_lineSeparator);
  sb.append("   <LineProperties linetype=\"1\"></LineProperties>");
  sb.append(m_lineSeparator);
  sb.append("  </Appearance>");
  sb.append(m_lineSeparator);
  sb.append(" </Shape>");
  sb.append(m_lineSeparator);

  return sb.toString();
 }
}
