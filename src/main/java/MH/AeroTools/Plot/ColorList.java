/*
 * Keeps an ordered list of named colors in two parallel vectors. addColor appends to both, so
 * index i gives the i-th name and color added, and duplicates are kept.
 */
package MH.AeroTools.Plot;

import java.awt.Color;
import java.util.Vector;

/**
 * Color Lists are used to retrieve and compare a set of predefined colors con-
 * taining name and color
 *
 */

public class ColorList {
   //
   // Declarations
   //

   private Vector<String>  m_Name = new Vector<String>();
   private Vector<Color>   m_c    = new Vector<Color>();

   //
   // Functions
   //

   public void   addColor(String Name, Color c) {m_Name.add(Name); m_c.add(c);}
   public int    size()         {return m_c.size();}
   public String getName(int i) {return m_Name.get(i);}
   public Color  getColor(int i){return m_c.get(i);}
}
