/*
 * Gives typed add and remove methods for XYActionListener chains by passing the listeners to the
 * AWTEventMulticaster helpers and casting the result back.
 */
package MH.AeroTools.Plot;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

//*******************************************************************************
// File Name: MHMulticaster
// The MHMultiCaster class handles multiple XYActionListeners. It uses the
// adding and removing of AWTEventMulticaster.
//*******************************************************************************

public class MHMultiCaster extends AWTEventMulticaster{

	protected MHMultiCaster(EventListener a, EventListener b) {
	 	super(a, b);
	}
	
	// Add listener b to listener chain a
	
	public static XYActionListener add(XYActionListener a, XYActionListener b){
		// When one of the two listeners is null, addInternal returns the other one.
		return (XYActionListener)addInternal(a, b);
	}

	// Remove a listener from the listener chain
	
  	public static XYActionListener remove(XYActionListener l, XYActionListener oldl) {
			// Removing the only listener returns null.
			return (XYActionListener)removeInternal(l, oldl);
  	} 

}
