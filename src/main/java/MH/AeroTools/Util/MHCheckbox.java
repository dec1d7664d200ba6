/*
 * A Checkbox whose paint clears the label area with the background and draws the caption to the
 * right of a gap as wide as the height minus 8, leaving that left gap for the box. When focused,
 * it outlines the text with a fine dotted rectangle.
 */
package MH.AeroTools.Util;

import java.awt.BasicStroke;
import java.awt.Checkbox;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class MHCheckbox extends Checkbox
   {
   public MHCheckbox()
      {
      super();
      }

   public MHCheckbox(String s)
      {
      super(s);
      }

   public void paint(Graphics g)
      {
      String sCaption=super.getLabel();
      Rectangle rc=getBounds();

      // Example: a height of 24 starts the text area at x 16 and makes it 16 pixels narrower. The
      // x from getBounds, the position in the parent, is replaced here.
      rc.width-=rc.height-8;
      rc.x=rc.height-8;
   	
      g.setColor(super.getBackground());
      g.fillRect(rc.x, 0, rc.width, rc.height);
   	
      g.setColor(super.getForeground());
      FontMetrics fm=super.getFontMetrics(super.getFont());
      Rectangle2D rcBounds=fm.getStringBounds(sCaption, g);
      // The baseline centres the ascent in the height, raised by 2 pixels.
      int y=(rc.height+fm.getAscent())/2-2;
      int x=rc.x;
      g.drawString(sCaption, x, y);
	
      if (hasFocus())
      	{
      	Graphics2D g2=(Graphics2D)g;
		// The 0.1 and 0.2 dash pattern gives a fine dotted focus line.
		BasicStroke s=new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{0.1f, 0.2f}, 0.0f);
      	g2.setStroke(s);
      	g2.drawRect(rc.height-8, 3, (int)rcBounds.getWidth(), rc.height-8);
      	}
      }
   }
