/*
 * Maps characters of a text to PostScript string text for EPSGraphics.drawString: each entry gives
 * the character c, the text t to write between the parentheses of a show command, and the font
 * (1 = Helvetica, 2 = Symbol) in which t has to be shown. Characters that are not in the table
 * are written unchanged in Helvetica.
 */
package MH.AeroTools.Plot;

public class PSTranslateTable {

   public static class Entry {
      public final char             c;
      public final String           t;
      public final int              font;

      Entry(char c, String t, int font) {
         this.c = c;
         this.t = t;
         this.font = font;
      }
   }

   // Greek letters and the Symbol font letters that show them, in the same order
   private static final String   GREEK  = "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9"
                                         + "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9";
   private static final String   SYMBOL = "abgdezhqiklmnxoprstufcyw"
                                         + "ABGDEZHQIKLMNXOPRSTUFCYW";

   public final Entry[]          translationTable;

   //-------------------------------------------------------------------------------
   public PSTranslateTable() {
      Entry[] fixed = {
         // characters with a meaning inside PostScript strings
         new Entry('(', "\\(", 1),
         new Entry(')', "\\)", 1),
         new Entry('\\', "\\\\", 1),
         // other characters by their octal code in the Symbol font
         new Entry('\u00b0', "\\260", 2),    // degree
         new Entry('\u00b1', "\\261", 2),    // plus-minus
         new Entry('\u00d7', "\\264", 2),    // multiplication
         new Entry('\u2264', "\\243", 2),    // less or equal
         new Entry('\u2265', "\\263", 2),    // greater or equal
         new Entry('\u221e', "\\245", 2),    // infinity
         new Entry('\u2202', "\\266", 2),    // partial differential
         new Entry('\u00b5', "m", 2)         // micro
      };
      translationTable = new Entry[fixed.length + GREEK.length()];
      System.arraycopy(fixed, 0, translationTable, 0, fixed.length);
      for (int i=0; i<GREEK.length(); i++)
         translationTable[fixed.length+i] = new Entry(GREEK.charAt(i), SYMBOL.substring(i, i+1), 2);
   }

   //-------------------------------------------------------------------------------
}
