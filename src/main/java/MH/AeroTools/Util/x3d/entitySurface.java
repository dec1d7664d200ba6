/*
 * Stores a grid of jCurves sections with iPoints points each in m_x, m_y and m_z, indexed
 * [curve][point], and renders it as an X3D Shape with a semi-transparent red NURBS patch. Sections
 * are filled one at a time through setXYCurve, and sections not filled stay at 0. main builds a
 * six-section demo and prints the file.
 */
package MH.AeroTools.Util.x3d;

import MH.AeroTools.Airfoils.DoublePoint;

/**
 * A NURBS patch surface built from a grid of 3D points.
 */
public class entitySurface extends x3dEntity
{
 private String m_lineSeparator;
 //
 private double [][] m_x, m_y, m_z;
 //
 public entitySurface(int iPoints, int jCurves)
 {
  m_x = new double[jCurves][iPoints];
  m_y = new double[jCurves][iPoints];
  m_z = new double[jCurves][iPoints];
  m_lineSeparator = java.lang.System.getProperty("line.separator");
 }
 public void setXYCurve(int jCurve, DoublePoint[] pts, double z)
 {
  // An out-of-range curve index or a point count other than iPoints is ignored silently, leaving
  // the section unchanged.
  if ( (jCurve <= -1) || (jCurve >= m_x.length) ) return;
  if ( pts.length != m_x[0].length) return;
  //
  for (int i=0; i<m_x[0].length; i++)
  {
   m_x[jCurve][i]=pts[i].dX;
   m_y[jCurve][i]=pts[i].dY;
   m_z[jCurve][i]=z;
  }
 }
 public void setXYCurve(int jCurve, double[] x, double[] y, double[] z)
 {
  if ( (jCurve <= -1) || (jCurve >= m_x.length) ) return;
  // Only x's length is compared, so y and z must hold at least iPoints values.
  if ( x.length != m_x[0].length) return;
  //
  for (int i=0; i<m_x[0].length; i++)
  {
   m_x[jCurve][i]=x[i];
   m_y[jCurve][i]=y[i];
   m_z[jCurve][i]=z[i];
  }
 }
 //
 public String toString()
 {
  StringBuilder sb = new StringBuilder();
  int I = m_x[0].length;
  int J = m_x.length;
  sb.append(" <Shape>");
  sb.append(m_lineSeparator);
  sb.append("  <NurbsPatchSurface containerField=\"geometry\" solid=\"false\" uOrder=\"3\" vOrder=\"3\" uDimension=\"");
  sb.append(I);
  sb.append("\" vDimension=\"");
  sb.append(J);
  sb.append("\" ");
  // The knot list repeats its ends: I=5 gives 1,1,1,2,3,4,4,4, which has I+3 entries as order 3
  // requires.
  sb.append("uKnot=\"1,1,");
  for (int i=1; i<I; i++)
  {
   sb.append(Integer.toString(i));
   sb.append(',');
  }
  sb.append(Integer.toString(I-1));
  sb.append(',');
  sb.append(Integer.toString(I-1));
  sb.append("\" ");
  sb.append("vKnot=\"1,1,");
  for (int j=1; j<J; j++)
  {
   sb.append(Integer.toString(j));
   sb.append(',');
  }
  sb.append(Integer.toString(J-1));
  sb.append(',');
  sb.append(Integer.toString(J-1));
  sb.append("\" ");
  sb.append("weight=\"");
  for (int i=0; i<I*J; i++)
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
  // Points are written curve by curve, so u runs along a section and v across sections, matching
  // the dimensions above.
  for (int j=0; j<J; j++)
  {
   if (j>0)
   {
    sb.append(m_lineSeparator);
   }
   for (int i=0; i<I; i++)
   {
    sb.append(m_lineSeparator);
    sb.append("     ");
    sb.append(Double.toString(m_x[j][i]));
    sb.append(' ');
    sb.append(Double.toString(m_y[j][i]));
    sb.append(' ');
    sb.append(Double.toString(m_z[j][i]));
   }
  } // for J
  sb.append(m_lineSeparator);
  sb.append("     \"></Coordinate>");
  sb.append(m_lineSeparator);
  sb.append("  </NurbsPatchSurface>");
  sb.append(m_lineSeparator);
  sb.append("  <Appearance>");
  sb.append(m_lineSeparator);
  sb.append("   <Material diffuseColor=\"1 0 0\" transparency=\"0.2\"></Material>");
  sb.append(m_lineSeparator);
  sb.append("  </Appearance>");
  sb.append(m_lineSeparator);
  sb.append(" </Shape>");
  sb.append(m_lineSeparator);

  return sb.toString();
 }
 /**
  * Prints the three coordinate grids to standard error, one line per curve and coordinate.
  */
 private void debugOut()
 {
  for (int jCurve=0; jCurve<m_x.length; jCurve++)
  {
   System.err.print("x[" + jCurve + "] =");
   for (int iPoint=0; iPoint<m_x[0].length; iPoint++)
   {
    System.err.print(" ");
    System.err.print(m_x[jCurve][iPoint]);
   }
   System.err.println();
   System.err.print("y[" + jCurve + "] =");
   for (int iPoint=0; iPoint<m_y[0].length; iPoint++)
   {
    System.err.print(" ");
    System.err.print(m_y[jCurve][iPoint]);
   }
   System.err.println();
   System.err.print("z[" + jCurve + "] =");
   for (int iPoint=0; iPoint<m_z[0].length; iPoint++)
   {
    System.err.print(" ");
    System.err.print(m_z[jCurve][iPoint]);
   }
   System.err.println();
  } // for jCurve
  System.err.println();
 }
 public static void main (String[] args)
 {
  x3dFile f = new x3dFile();
  entitySurface s = new entitySurface(5,6);
  DoublePoint [] pts = new DoublePoint[5];
  pts[0] = new DoublePoint( 0.0, 0.0 );
  pts[1] = new DoublePoint( 0.33,0.1 );
  pts[2] = new DoublePoint( 0.5,-0.1 );
  pts[3] = new DoublePoint( 0.75,0.0 );
  pts[4] = new DoublePoint( 1.0, 0.0 );
  for (int iCurve=0; iCurve<6; iCurve++)
  {
   double zValue = iCurve;
   s.setXYCurve(iCurve, pts, zValue);
   for (int iPoint=0; iPoint<pts.length; iPoint++)
   {
    // The section values are already copied, so scaling y after each call grows later sections:
    // the second point has y 0.1 at z=0, 0.15 at z=1 and 0.225 at z=2.
    pts[iPoint].dY*=1.5;
   }
  }
  f.addEntity(s);
  f.dump();
 }
}
