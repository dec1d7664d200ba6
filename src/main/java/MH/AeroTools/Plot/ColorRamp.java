/*
 * Maps a number to a color by linear interpolation between stops added with addPoint. Stops must
 * be added in ascending value order, because getColor searches them front to back.
 */
package MH.AeroTools.Plot;

import java.awt.Color;
import java.util.Vector;

/*
 * Handling of continuous color ramps
 */

public class ColorRamp {
   //
   // Declarations
   //

   private Vector<Double>  m_Value = new Vector<Double>(10);
   private Vector<Color>   m_Color = new Vector<Color>(10);

   //
   // Functions
   //

   public void resetColorRamp() {
      m_Value.removeAllElements();
      m_Color.removeAllElements();
   }

   public void addPoint(double theValue, Color theColor) {
      m_Value.addElement(new Double(theValue)); 
      m_Color.addElement(theColor);
   }

   public int size() {
      return m_Value.size();
   }

   public double getValue(int i) {
      return m_Value.elementAt(i).doubleValue(); 
   }

   public Color getColor(int i) {
      return m_Color.elementAt(i);
   }

   /**
    * Values at or beyond the end stops take the color of that stop. Any other value is bracketed
    * by the first stop not below it and that stop's predecessor, and each channel is interpolated
    * and truncated. With stops 0 black and 10 (200,100,0), the value 2.5 gives f=0.25 and
    * (50,25,0). An empty ramp throws from firstElement.
    */
   public Color getColor(double Value) {
      Color theColor;

      if (Value <= m_Value.firstElement().doubleValue())
         theColor = m_Color.firstElement();
      else if (Value >= m_Value.lastElement().doubleValue())
         theColor = m_Color.lastElement();
      else {
         int r=0,g=0,b=0;

         for (int i=1; i<m_Value.size(); i++) {
            if (Value <= m_Value.elementAt(i).doubleValue()) {
               Color FirstColor = m_Color.elementAt(i-1);
               Color NextColor  = m_Color.elementAt(i);
               double FirstValue = m_Value.elementAt(i-1).doubleValue();
               double NextValue  = m_Value.elementAt(i).doubleValue();

               double f = (Value-FirstValue) / (NextValue-FirstValue);

               r = FirstColor.getRed()   + (int)(f*(NextColor.getRed()  -FirstColor.getRed()));
               g = FirstColor.getGreen() + (int)(f*(NextColor.getGreen()-FirstColor.getGreen()));
               b = FirstColor.getBlue()  + (int)(f*(NextColor.getBlue() -FirstColor.getBlue()));
               break;
            }
         }
         theColor = new Color(r, g, b);
      }
      return theColor;
   }
}
