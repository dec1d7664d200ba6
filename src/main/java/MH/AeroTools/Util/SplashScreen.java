/*
 * Shows an image in a borderless window centred on the screen, framed by a black outer rounded
 * border and a light gray inner one.
 */
package MH.AeroTools.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;

@SuppressWarnings("serial")
public class SplashScreen extends Frame {
	private class ImagePanel extends Panel {
		private Image theImage;
		
		ImagePanel( Image theImage ) {
			this.theImage = theImage;
		}
		public Dimension getPreferredSize() {
			// Image.getWidth and getHeight return -1 until the size is known, so the image should
			// already be loaded when the frame is packed.
			return new Dimension( theImage.getWidth( this ), theImage.getHeight( this ));
		}
		public void paint( Graphics g ) {
			g.drawImage( theImage, 0, 0, this );
			g.setColor( Color.BLACK );
			g.drawRoundRect( 0, 0, getWidth()-1, getHeight()-1, 8, 8 );
			g.setColor( Color.LIGHT_GRAY );
			// The inner border sits 2 pixels inside the outer one, with a slightly smaller corner
			// radius.
			g.drawRoundRect( 2, 2, getWidth()-5, getHeight()-5, 6, 6 );
		}
	}
	public SplashScreen( Image theImage ) {
		setUndecorated( true );
		add( "Center", new ImagePanel( theImage ) );
		pack();
		Dimension theScreen = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation( (theScreen.width - getSize().width)/2, (theScreen.height - getSize().height)/2);
	}
}
