/*
 * A point in space with public coordinates, used by the DXF and X3D writers.
 */
package MH.AeroTools.Util;

public class Point3D {

   public double                 x;
   public double                 y;
   public double                 z;

   //-------------------------------------------------------------------------------
   public Point3D(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   //-------------------------------------------------------------------------------
   public Point3D(Point3D pt) {
      this(pt.x, pt.y, pt.z);
   }

   //-------------------------------------------------------------------------------
}
