/*
 * Loads an image named relative to a resources folder, looking on the class path first and falling
 * back to the file system. It then blocks until the image has loaded or 10 seconds pass. Extending
 * Component supplies the component that MediaTracker needs.
 */
package MH.AeroTools.Util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class ResourceLoader extends Component {
	public ResourceLoader() {}
	
	public Image getImageResource( String sIconFile ) {
	    Image theIcon;
	    String sFilePath = "resources/" + sIconFile;  // default path is "resources"
	    ClassLoader cl = getClass().getClassLoader();
	    URL url = cl.getResource( sFilePath );
	    if (url != null) {
	        theIcon = Toolkit.getDefaultToolkit().createImage( url );
	    }
	    else {
	        theIcon = Toolkit.getDefaultToolkit().getImage( sFilePath );
	    }
   	    MediaTracker tracker = new MediaTracker( this );
   	    tracker.addImage( theIcon, 0 );
   	    try {
   	        tracker.waitForID( 0, 10000 );
   	    } catch( InterruptedException e ) {
   	        // An interruption ends the wait early, and the returned image may be incomplete.
   	        System.out.println( "Download Error" );
   	    }
	    return theIcon;
	}
}
