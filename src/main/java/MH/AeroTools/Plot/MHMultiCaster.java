/*
 * Gives typed add and remove methods for XYActionListener chains. A chain of two or more listeners
 * is an MHMultiCaster, which passes each event on to both of its halves; removal goes through the
 * AWTEventMulticaster helper and casts the result back.
 */
package MH.AeroTools.Plot;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

//*******************************************************************************
// File Name: MHMulticaster
// The MHMultiCaster class handles multiple XYActionListeners. It uses the
// adding and removing of AWTEventMulticaster.
//*******************************************************************************

public class MHMultiCaster extends AWTEventMulticaster implements XYActionListener{

	protected MHMultiCaster(EventListener a, EventListener b) {
	 	super(a, b);
	}
	
	// Add listener b to listener chain a
	
	public static XYActionListener add(XYActionListener a, XYActionListener b){
		// When one of the two listeners is null, the other one is returned.
		if (a == null) return b;
		if (b == null) return a;
		return new MHMultiCaster(a, b);
	}

	// Remove a listener from this chain, rebuilding what is left as MHMultiCasters

	protected EventListener remove(EventListener oldl) {
		if (oldl == a) return b;
		if (oldl == b) return a;
		return add((XYActionListener)removeInternal(a, oldl), (XYActionListener)removeInternal(b, oldl));
	}

	// Pass the event on to both halves of the chain

	public void xyActionPerformed(XYCanvasEvent e) {
		((XYActionListener)a).xyActionPerformed(e);
		((XYActionListener)b).xyActionPerformed(e);
	}

	// Remove a listener from the listener chain
	
  	public static XYActionListener remove(XYActionListener l, XYActionListener oldl) {
			// Removing the only listener returns null.
			return (XYActionListener)removeInternal(l, oldl);
  	} 

}
