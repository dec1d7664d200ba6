/*
 * Paints a ColorRamp as a horizontal gradient, one vertical line per pixel column, sampling values
 * from the first stop to the last.
 */
package MH.AeroTools.Plot;

import java.awt.Canvas;
import java.awt.Graphics;

/* 
   ColorRampCanvas: A Canvas showing a ColorRamp
*/

public class ColorRampCanvas extends Canvas {
   //
   // Declarations
   //

   ColorRamp m_cr;

   //
   // Constructors
   //

   public ColorRampCanvas() {
      m_cr = null;
   }

   public ColorRampCanvas (ColorRamp cr) {
      m_cr = cr;
   }

   //
   // Functions
   //

   public void paint(Graphics g) {
      int w = getWidth();
      int h = getHeight();

      if (m_cr == null) {
         super.paint(g);
      }
      else if (w>0 && h>0) {
         // dv spreads the ramp's value range over the width, so the last column samples just below
         // the last stop; the ramp needs at least one stop.
         double v0 = m_cr.getValue(0);
         double v1 = m_cr.getValue(m_cr.size()-1);
         double dv = (v1-v0) / w;
         double  v = v0;

         for (int x=0; x<w; x++, v+=dv) {
            g.setColor(m_cr.getColor(v));
            g.drawLine(x, 0, x, h);
         }
      }
   }

   public void setColorRamp(ColorRamp cr) {
      m_cr = cr;
   }
}
