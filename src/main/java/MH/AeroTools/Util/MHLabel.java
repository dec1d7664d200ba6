/*
 * A Label that paints itself: it fills its whole area with the background, then draws the text
 * placed by its alignment, with the baseline set to centre the font ascent vertically and raised
 * by one pixel.
 */
package MH.AeroTools.Util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class MHLabel extends Label
   {
   public MHLabel()
      {
      super();
      }

   public MHLabel(String s)
      {
      super(s);
      }

   public void paint(Graphics g)
      {
      String sCaption=super.getText();
      Rectangle rc=getBounds();
   	
      g.setColor(super.getBackground());
      g.fillRect(0, 0, rc.width, rc.height);
   	
      g.setColor(super.getForeground());
      FontMetrics fm=super.getFontMetrics(super.getFont());
      Rectangle2D rcBounds=fm.getStringBounds(sCaption, g);

      int y=(rc.height+fm.getAscent())/2-1;

      // LEFT starts 1 pixel in, RIGHT ends at the right edge, and anything else is centred then
      // moved 1 pixel left; for example, width 100 and text width 40 give x 29.
      int alignment=super.getAlignment();
      int x;
      if (alignment==LEFT)
      	 x=1;
      else if (alignment==RIGHT)
      	 x=rc.width-(int)(rcBounds.getWidth());
      else
      	 x=(rc.width-(int)(rcBounds.getWidth()))/2-1;   
      	
      g.drawString(sCaption, x, y);
      }
   }
