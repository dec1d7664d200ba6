/*
 * Holds the record type numbers, header signature and mapping-mode value used when writing
 * enhanced metafiles; the EMR_ values are passed to EMFRecord constructors as record types.
 */
package MH.AeroTools.Plot;

final class EMFConstants {
   static final int ENHMETA_SIGNATURE     = 0x464D4520;

   static final int EMR_HEADER            = 1;
   static final int EMR_POLYGON           = 3;
   static final int EMR_POLYLINE          = 4;

   /**
    * This is a mapping-mode value, not a record type like the constants around it.
    */
   static final int MM_ANISOTROPIC        = 8;

   static final int EMR_SETWINDOWEXTEX    = 9;
   static final int EMR_SETWINDOWORGEX    = 10;
   static final int EMR_SETVIEWPORTEXTEX  = 11;
   static final int EMR_SETVIEWPORTORGEX  = 12;
   static final int EMR_EOF               = 14;
   static final int EMR_SETMAPMODE        = 17;
   static final int EMR_MOVETOEX          = 27;
   static final int EMR_SELECTOBJECT      = 37;
   static final int EMR_CREATEPEN         = 38;
   static final int EMR_DELETEOBJECT      = 40;
   static final int EMR_LINETO            = 54;
   static final int EMR_EXTCREATEFONTINDIRECTW  = 82;
   static final int EMR_EXTTEXTOUTA       = 83;
   static final int EMR_EXTTEXTOUTW       = 84;
}
