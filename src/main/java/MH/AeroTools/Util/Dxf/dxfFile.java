/*
 * Builds the text of an ASCII DXF drawing in memory. Entities come in through add(), which calls
 * back each entity's addToFile. That method appends the entity's group-code text through
 * addToEntities and widens the drawing extents through updateExtents. toString() then assembles
 * the HEADER, TABLES, BLOCKS and ENTITIES sections in that fixed order, followed by EOF. The
 * header reports the extents gathered so far, so toString or dump should be called after every
 * entity has been added. Each call rebuilds the whole text from the current state, so it can be
 * called repeatedly.
 */
package MH.AeroTools.Util.Dxf;

import java.text.NumberFormat;
import java.util.Locale;

import MH.AeroTools.Util.Point3D;

public class dxfFile {

   /**
    * Indexes into m_ptExtents: slot 0 holds the running minimum corner and slot 1 the running
    * maximum corner.
    */
   private final int             EXT_MIN = 0;
   private final int             EXT_MAX = 1;
   /**
    * DXF is written as alternating lines of group code and value, separated by the platform's line
    * separator, so output line endings differ by platform.
    */
   private String                m_lineSeparator = System.getProperty("line.separator");
   private StringBuffer          m_entities;
   /**
    * Starts at +infinity for the minimum and -infinity for the maximum, so the first updateExtents
    * call takes the entity's values outright. If no entity is ever added, these infinities are
    * what the header writes.
    */
   private Point3D[]             m_ptExtents = new Point3D[2];

   //-------------------------------------------------------------------------------
   public dxfFile() {
      m_ptExtents[EXT_MIN] = new Point3D(Double.POSITIVE_INFINITY,
                                         Double.POSITIVE_INFINITY,
                                         Double.POSITIVE_INFINITY);
      m_ptExtents[EXT_MAX] = new Point3D(Double.NEGATIVE_INFINITY,
                                         Double.NEGATIVE_INFINITY,
                                         Double.NEGATIVE_INFINITY);
      m_entities = new StringBuffer();
   }

   //-------------------------------------------------------------------------------
   private String getHeaderSection() {
      StringBuffer                  sBuffer = new StringBuffer();
      // The US locale forces '.' as the decimal mark, and turning off grouping drops thousands
      // separators. With exactly four fraction digits, 1234.5 is written as "1234.5000".
      NumberFormat                  theFormat = NumberFormat.getInstance(Locale.US);

      theFormat.setGroupingUsed(false);
      theFormat.setMinimumFractionDigits(4);
      theFormat.setMaximumFractionDigits(4);

      // Each header variable is a group 9 name followed by its values. The extents use groups 10,
      // 20 and 30 for x, y and z. $CLAYER sets the current layer name.
      sBuffer.append("  0" +
                     m_lineSeparator +
                     "SECTION" +
                     m_lineSeparator +
                     "  2" +
                     m_lineSeparator +
                     "HEADER" +
                     m_lineSeparator +
                     "  9" +
                     m_lineSeparator +
                     "$ACADVER" +
                     m_lineSeparator +
                     "  1" +
                     m_lineSeparator +
                     "AC1009" +
                     m_lineSeparator +
                     "  9" +
                     m_lineSeparator +
                     "$EXTMIN" +
                     m_lineSeparator +
                     " 10" +
                     m_lineSeparator +
                     theFormat.format(m_ptExtents[EXT_MIN].x) +
                     m_lineSeparator +
                     " 20" +
                     m_lineSeparator +
                     theFormat.format(m_ptExtents[EXT_MIN].y) +
                     m_lineSeparator +
                     " 30" +
                     m_lineSeparator +
                     theFormat.format(m_ptExtents[EXT_MIN].z) +
                     m_lineSeparator +
                     "  9" +
                     m_lineSeparator +
                     "$EXTMAX" +
                     m_lineSeparator +
                     " 10" +
                     m_lineSeparator +
                     theFormat.format(m_ptExtents[EXT_MAX].x) +
                     m_lineSeparator +
                     " 20" +
                     m_lineSeparator +
                     theFormat.format(m_ptExtents[EXT_MAX].y) +
                     m_lineSeparator +
                     " 30" +
                     m_lineSeparator +
                     theFormat.format(m_ptExtents[EXT_MAX].z) +
                     m_lineSeparator +
                     "  9" +
                     m_lineSeparator +
                     "$LUNITS" +
                     m_lineSeparator +
                     " 70" +
                     m_lineSeparator +
                     "     2" +
                     m_lineSeparator +
                     "  9" +
                     m_lineSeparator +
                     "$CLAYER" +
                     m_lineSeparator +
                     "  8" +
                     m_lineSeparator +
                     "JavaClasses-Export" +
                     m_lineSeparator +
                     "  0" +
                     m_lineSeparator +
                     "ENDSEC" +
                     m_lineSeparator
                     );

      return sBuffer.toString();
   }

   //-------------------------------------------------------------------------------
   private String getTablesSection() {
      StringBuffer                  sBuffer = new StringBuffer();

      // Declares one LAYER table holding a single layer named "0", with color number 7 and
      // linetype CONTINUOUS. The table's group 70 value of 1 matches that single entry. Entities
      // in entityPolyLine are placed on this layer "0".
      sBuffer.append("  0" +
                     m_lineSeparator +
                     "SECTION" +
                     m_lineSeparator +
                     "  2" +
                     m_lineSeparator +
                     "TABLES" +
                     m_lineSeparator +
                     "  0" +
                     m_lineSeparator +
                     "TABLE" +
                     m_lineSeparator +
                     "  2" +
                     m_lineSeparator +
                     "LAYER" +
                     m_lineSeparator +
                     " 70" +
                     m_lineSeparator +
                     "     1" +
                     m_lineSeparator +
                     "  0" +
                     m_lineSeparator +
                     "LAYER" +
                     m_lineSeparator +
                     "  2" +
                     m_lineSeparator +
                     "0" +
                     m_lineSeparator +
                     " 70" +
                     m_lineSeparator +
                     "     0" +
                     m_lineSeparator +
                     " 62" +
                     m_lineSeparator +
                     "     7" +
                     m_lineSeparator +
                     "  6" +
                     m_lineSeparator +
                     "CONTINUOUS" +
                     m_lineSeparator +
                     "  0" +
                     m_lineSeparator +
                     "ENDTAB" +
                     m_lineSeparator +
                     "  0" +
                     m_lineSeparator +
                     "ENDSEC" +
                     m_lineSeparator
                     );

     return sBuffer.toString();
   }

   //-------------------------------------------------------------------------------
   private String getBlocksSection() {
      StringBuffer                  sBuffer = new StringBuffer();

      // Writes an empty BLOCKS section, since no block definitions are produced here.
      sBuffer.append("  0" +
                     m_lineSeparator +
                     "SECTION" +
                     m_lineSeparator +
                     "  2" +
                     m_lineSeparator +
                     "BLOCKS" +
                     m_lineSeparator +
                     "  0" +
                     m_lineSeparator +
                     "ENDSEC" +
                     m_lineSeparator
                     );

      return sBuffer.toString();
   }

   //-------------------------------------------------------------------------------
   private String getEntitiesSection() {
      StringBuffer                  sBuffer = new StringBuffer();

      sBuffer.append("  0" +
                     m_lineSeparator +
                     "SECTION" +
                     m_lineSeparator +
                     "  2" +
                     m_lineSeparator +
                     "ENTITIES" +
                     m_lineSeparator
                     );
      // Inserts all entity text collected so far by addToEntities, in the order the entities were
      // added.
      sBuffer.append(m_entities);
      sBuffer.append("  0" +
                     m_lineSeparator +
                     "ENDSEC" +
                     m_lineSeparator
                     );

      return sBuffer.toString();
   }

   //-------------------------------------------------------------------------------
   protected void addToEntities(String sEntity) {
      // Protected, so entity classes in this package can append their own text. No format checking
      // is done, so the caller must supply complete group-code and value lines that each end in a
      // separator.
      m_entities.append(sEntity);
   }

   //-------------------------------------------------------------------------------
   public void add(dxfEntity theEntity) {
      // Delegates to the entity, which calls back into addToEntities and updateExtents. Adding the
      // same entity twice writes it twice.
      theEntity.addToFile(this);
   }

   //-------------------------------------------------------------------------------
   public void updateExtents(Point3D ptMin, Point3D ptMax) {
      // Widens the stored box one component at a time, changing the Point3D objects held in
      // m_ptExtents rather than the arguments. For example, starting from the infinite box, an
      // update with (0,0,0) and (2,4,1) makes those the extents. A later update with (-1,1,0) and
      // (1,1,0) changes only the minimum x, to -1.
      m_ptExtents[EXT_MIN].x = Math.min(m_ptExtents[EXT_MIN].x, ptMin.x);
      m_ptExtents[EXT_MIN].y = Math.min(m_ptExtents[EXT_MIN].y, ptMin.y);
      m_ptExtents[EXT_MIN].z = Math.min(m_ptExtents[EXT_MIN].z, ptMin.z);
      m_ptExtents[EXT_MAX].x = Math.max(m_ptExtents[EXT_MAX].x, ptMax.x);
      m_ptExtents[EXT_MAX].y = Math.max(m_ptExtents[EXT_MAX].y, ptMax.y);
      m_ptExtents[EXT_MAX].z = Math.max(m_ptExtents[EXT_MAX].z, ptMax.z);
   }

   //-------------------------------------------------------------------------------
   public String toString() {
      // The section order header, tables, blocks, entities is the order the DXF layout expects.
      // EOF must come last.
      StringBuffer                  sBuffer = new StringBuffer();

      // Put sections together into one file

      sBuffer.append(getHeaderSection());
      sBuffer.append(getTablesSection());
      sBuffer.append(getBlocksSection());
      sBuffer.append(getEntitiesSection());
      sBuffer.append("  0" + m_lineSeparator +
                     "EOF" + m_lineSeparator
                     );

      return sBuffer.toString();
   }

   //-------------------------------------------------------------------------------
   public void dump() {
      // Prints the complete DXF text to standard output.
      System.out.println(toString());
   }

   //-------------------------------------------------------------------------------
}
