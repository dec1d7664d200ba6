/*
 * Shows a message in an owned dialog with one OK button, and closes the dialog when that button is
 * pressed or the window's close box is used. One constructor uses the title and message exactly as
 * given. The other can pass both through MHPackageGlobals.getLocalString, takes the button label
 * from the "OKAY" key, and pads the layout with blank labels and wider gaps. Showing the dialog
 * centres it on the screen first.
 */
package MH.AeroTools.Util;

import MH.MHPackageGlobals;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class MessageBox extends Dialog implements ActionListener, WindowListener {
	public MessageBox( Frame theParent, String Title, String Message ) {
		super( theParent, Title );
		// Takes the owner's font, so theParent must not be null here.
		setFont( theParent.getFont() );
		setLayout( new BorderLayout() );
		// MultiLineLabel splits the message at line separators, so one string can carry several
		// lines.
		add( "Center", new MultiLineLabel( Message ) );
		Panel thePanel = new Panel( new FlowLayout());
		Button theOkayButton = new Button( "OK" );
		theOkayButton.addActionListener( this );
		thePanel.add( theOkayButton );
		add( "South", thePanel );
		pack();
		addWindowListener( this );
	}
    public MessageBox( Frame theParent, String Title, String Message, boolean Localized) {
    	super( theParent );
    	String sCaption;
    	String sMessage;
    	if (Localized) {
    		sCaption = MHPackageGlobals.getLocalString( Title);
    		sMessage = MHPackageGlobals.getLocalString( Message );
    	}
    	else {
    		sCaption = Title;
    		sMessage = Message;
    	}
    	// The spaces on both sides widen the button, because FlowLayout sizes a button to fit its
    	// label.
    	String sOkay = " " + MHPackageGlobals.getLocalString( "OKAY" ) + " ";
        setTitle( sCaption );
        setFont( theParent.getFont() );
        setLayout( new BorderLayout( 8,8 ) );
        // Single-space labels on three sides act as margins around the message, and the button
        // panel takes the south slot.
        add( "North", new Label( " " ));
        add( "West", new Label( " " ));
        add( "Center", new MultiLineLabel( sMessage ) );
        add( "East", new Label( " " ));
        Panel thePanel = new Panel( new FlowLayout( FlowLayout.CENTER, 16, 16));
        Button theOkayButton = new Button( sOkay );
        theOkayButton.addActionListener( this );
        thePanel.add( theOkayButton );
        add( "South", thePanel );
        pack();
        addWindowListener( this );
    }
	 
    public void actionPerformed( ActionEvent e ) {
    	close();
    }
    public void setVisible( boolean bShow ) {
        if (bShow) {
     	   Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
           // Centres the dialog on its packed size; for example, a 1920x1080 screen and a 300x120
           // dialog give the position (810, 480).
           setLocation( (screen.width - getSize().width) / 2, (screen.height - getSize().height) / 2 );
           super.setVisible( bShow );
           toFront();
        }
        super.setVisible( bShow );  // effectively hide
    }
    private void close() {
  	  // Detaches this listener before hiding and disposing, so the dialog stops handling its own
  	  // window events.
  	  removeWindowListener( this );
  	  setVisible( false );
  	  dispose();
    }
    public void windowClosing( WindowEvent e ) {
  	  close();
    }
    public void windowActivated( WindowEvent e ) {}
    public void windowClosed( WindowEvent e ) {}
    public void windowOpened( WindowEvent e ) {}
    public void windowDeactivated( WindowEvent e ) {}
    public void windowIconified( WindowEvent e ) {}
    public void windowDeiconified( WindowEvent e ) {}
}
