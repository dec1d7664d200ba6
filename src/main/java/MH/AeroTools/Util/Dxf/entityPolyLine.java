/*
 * Represents one polyline as DXF group-code text. The constructors copy the given coordinates into
 * new Point3D objects and compute a bounding box with update(). addToFile writes a POLYLINE
 * record, one VERTEX per point and a closing SEQEND, all on layer "0", into the file's entity
 * section, then passes the box on to the file's extents. main shows the intended sequence: build a
 * dxfFile, add the entity and dump the result.
 */
package MH.AeroTools.Util.Dxf;

import java.text.NumberFormat;
import java.util.Locale;

import MH.AeroTools.Util.Point3D;

public class entityPolyLine extends dxfEntity {

   private final int             EXT_MIN = 0;
   private final int             EXT_MAX = 1;

   private Point3D[]             m_pt;
   private Point3D[]             m_ptExtents;

   //-------------------------------------------------------------------------------
   public entityPolyLine(double[] x, double[] y, double[] z) {

      // construct() must run before update(), because update() only widens the box that
      // construct() creates.
      construct();

      // The point count comes from x.length, so y and z must be at least as long, or an
      // ArrayIndexOutOfBoundsException is thrown.
      m_pt  = new Point3D[x.length];
      for (int i=0; i<x.length; i++) {
         m_pt[i] = new Point3D(x[i],
                               y[i],
                               z[i]
                               );
      }
      update();
   }

   //-------------------------------------------------------------------------------
   public entityPolyLine(Point3D[] pt) {

      construct();

      // Each point is copied through the Point3D copy constructor into a new array, so the
      // polyline keeps its own objects.
      m_pt  = new Point3D[pt.length];
      for (int i=0; i<pt.length; i++)
         m_pt[i] = new Point3D(pt[i]);

      update();
   }

   //-------------------------------------------------------------------------------
   private void construct() {

      m_ptExtents = new Point3D[2];
      // The box starts as the unit cube, so the result always contains (0,0,0) and (1,1,1). For
      // the four points in main, all with z = 0, the box ends up from (0,0,0) to (2,4,1).
      m_ptExtents[EXT_MIN] = new Point3D(0.0, 0.0, 0.0);
      m_ptExtents[EXT_MAX] = new Point3D(1.0, 1.0, 1.0);
   }

   //-------------------------------------------------------------------------------
   private void update() {
      // Each point can only lower the minimum or raise the maximum in each axis, and with no
      // points the unit cube is left as it is.
      for (int i=0; i<m_pt.length; i++) {
         m_ptExtents[EXT_MIN].x = Math.min(m_ptExtents[EXT_MIN].x, m_pt[i].x);
         m_ptExtents[EXT_MIN].y = Math.min(m_ptExtents[EXT_MIN].y, m_pt[i].y);
         m_ptExtents[EXT_MIN].z = Math.min(m_ptExtents[EXT_MIN].z, m_pt[i].z);
         m_ptExtents[EXT_MAX].x = Math.max(m_ptExtents[EXT_MAX].x, m_pt[i].x);
         m_ptExtents[EXT_MAX].y = Math.max(m_ptExtents[EXT_MAX].y, m_pt[i].y);
         m_ptExtents[EXT_MAX].z = Math.max(m_ptExtents[EXT_MAX].z, m_pt[i].z);
      }
   }

   //-------------------------------------------------------------------------------
   public void addToFile(dxfFile theFile) {
      // Group 66 set to 1 in the POLYLINE record announces that VERTEX records follow until the
      // SEQEND written after the loop. Every record is a code line followed by a value line.
      String                     sLineSeparator = System.getProperty("line.separator");
      StringBuffer               sBuffer = new StringBuffer();
      // Uses the same number format as the dxfFile header: US decimal point, no grouping, exactly
      // four fraction digits, so 2.0 is written as "2.0000".
      NumberFormat               theFormat = NumberFormat.getInstance(Locale.US);

      theFormat.setGroupingUsed(false);
      theFormat.setMinimumFractionDigits(4);
      theFormat.setMaximumFractionDigits(4);

      // Polyline definition

      sBuffer.append("  0" +
                     sLineSeparator +
                     "POLYLINE" +
                     sLineSeparator +
                     " 70" +
                     sLineSeparator +
                     "8" +
                     sLineSeparator +
                     " 75" +
                     sLineSeparator +
                     Integer.toString(5) +
                     sLineSeparator +
                     "  8" +
                     sLineSeparator +
                     Integer.toString(0) +
                     sLineSeparator +
                     " 66" +
                     sLineSeparator +
                     Integer.toString(1) +
                     sLineSeparator
                     );

      // Polyline structure

      for (int i=0; i<m_pt.length; i++) {
         // One VERTEX per point, in array order, on layer "0", with x, y and z under groups 10, 20
         // and 30.
         sBuffer.append("  0" +
                        sLineSeparator +
                        "VERTEX" +
                        sLineSeparator +
                        " 70" +
                        sLineSeparator +
                        "64" +
                        sLineSeparator +
                        "  8" +
                        sLineSeparator +
                        "0" +
                        sLineSeparator +
                        " 10" +
                        sLineSeparator +
                        theFormat.format(m_pt[i].x) +
                        sLineSeparator +
                        " 20" +
                        sLineSeparator +
                        theFormat.format(m_pt[i].y) +
                        sLineSeparator +
                        " 30" +
                        sLineSeparator +
                        theFormat.format(m_pt[i].z) +
                        sLineSeparator
                        );
      }

      // Write end of polyline

      sBuffer.append("  0" +
                     sLineSeparator +
                     "SEQEND" +
                     sLineSeparator
                     );

      // Add entity data to the file

      theFile.addToEntities(sBuffer.toString());

      // Update min/max extents

      theFile.updateExtents(m_ptExtents[EXT_MIN], m_ptExtents[EXT_MAX]);
   }

   //-------------------------------------------------------------------------------
   public static void main(String[] args) {
      // A demo that builds a file, adds one four-point polyline and prints the DXF text.
      dxfFile                    theFile = new dxfFile();

      Point3D[] pt = new Point3D[4];
      pt[0] = new Point3D(0.0, 0.0, 0.0);
      pt[1] = new Point3D(1.0, 1.0, 0.0);
      pt[2] = new Point3D(2.0, 4.0, 0.0);
      pt[3] = new Point3D(2.0, 1.0, 0.0);

      // Adding the polyline writes its text and widens the file's extents from infinite to the
      // polyline's box, so the header printed by dump shows that box.
      entityPolyLine theLine = new entityPolyLine(pt);
      theFile.add(theLine);

      theFile.dump();
   }

   //-------------------------------------------------------------------------------
}
