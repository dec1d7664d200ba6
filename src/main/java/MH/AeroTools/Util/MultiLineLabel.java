/*
 * Splits text into lines when built and draws them stacked, each one lower by the font height plus
 * 2 pixels. getPreferredSize uses the same spacing and the widest line, so layout and painting
 * agree.
 */
package MH.AeroTools.Util;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class MultiLineLabel extends Panel {
    Vector<String> v;

    public MultiLineLabel( String theLabel ) { 
        String sLineTerminator = "\n";
        try {
        	Properties props = System.getProperties();
        	// If reading system properties is refused, the plain newline default stays.
        	sLineTerminator = props.getProperty( "line.separator" );
        }
        catch (SecurityException e) {   }

        v = new Vector<String>();
        // StringTokenizer treats each character of the separator as a delimiter and skips runs of
        // them, so blank lines vanish.
        StringTokenizer st = new StringTokenizer( theLabel, sLineTerminator);
        while (st.hasMoreElements()) v.addElement( st.nextToken());
    }
    public Dimension getPreferredSize() {
        int w = 0;
        FontMetrics fm = getFontMetrics( getFont() );
        Enumeration<String> e = v.elements();
        while (e.hasMoreElements()) {
            w = Math.max( w, fm.stringWidth(e.nextElement() ));
        }
        // For example, two lines with font height 12 and a widest line of 50 give a size of 54 by
        // 2*(12+2)+4 = 32.
        return new Dimension( w+4, v.size() * (fm.getHeight()+2) + 4 );
    }
    public void paint( Graphics g ) {
        FontMetrics fm = getFontMetrics( getFont() );
        Enumeration<String> e = v.elements();
        int x=0;
        int y=0;
        while (e.hasMoreElements()) {
            // y is advanced before drawing because drawString places text on its baseline.
            y += fm.getHeight() + 2;
            g.drawString( e.nextElement(), x, y );
        }
    }
}
