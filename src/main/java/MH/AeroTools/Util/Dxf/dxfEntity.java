/*
 * Base for DXF items: dxfFile.add passes the file to addToFile, where a subclass writes its own
 * data.
 */
package MH.AeroTools.Util.Dxf;

public abstract class dxfEntity {

   //-------------------------------------------------------------------------------
   /**
    * Called by dxfFile.add(...).  Simply a place to stick data to be written
    * or call other methods to add data to the dxfFile.
    */
   public abstract void addToFile(dxfFile theFile);

}
