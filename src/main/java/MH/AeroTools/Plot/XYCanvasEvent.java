/*
 * Carries one canvas interaction to XYActionListener receivers. The AWT event id holds one of the
 * type constants MOUSEDOWN to MOUSEUP. The public fields hold the world point, text, index, detail
 * and shift state. The four constructors differ only in which fields the caller sets and in the
 * defaults for the others.
 */
package MH.AeroTools.Plot;

import MH.AeroTools.Airfoils.DoublePoint;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * Class {@code XYCanvasEvent} defines the class to build the canvas listener
 */
public class XYCanvasEvent extends AWTEvent 
{
    /** 
     * The user has pressed the mouse down in between objects so
     * <I>ptMouse</I> contains the coordinate of interest
     */
    public final static int MOUSEDOWN = 1;   

    /** 
     * The user has moved the mouse onto a label so <I>nIndex</I> contains the
     * number of the label and <I>sMessage</I> contains the tooltip text
     */
    public final static int LABELSELECT = 2; 
    
    /**
     * The user has moved the mouse onto a series so <I>nIndex</I> contains the
     * current series and <I>sMessage</I> contains the label text. If the 
     * cursor isn't on a series, <I>nIndex</I> is set to -1
     */
    public final static int LINESELECT = 3;

    /** 
     * The user is just moving the mouse around the screen
     */
    public final static int MOUSEMOVE  = 4; 

    /** 
     * The user is dragging the mouse, <I>ptMouse</I> contains the world coordinate
     * of the current position
     */
    public final static int MOUSEDRAG  = 5; 

    /** 
     * The user has released the mouse, <I>ptMouse</I> contains the world coordinate
     * of the ending position
     */
    public final static int MOUSEUP    = 6; 

    /** 
     * An event without any details 
     */
    public final static int NONE = -1;

    /** 
     * The coordinate of the mouse cursor 
     */
    public DoublePoint ptMouse;

    /** 
     * The event-specific text, if any 
     */
    public String sText;

    /** 
     * The event-specific index, if any 
     */
    public int nIndex; 

    /** 
     * The event-specific detail, if any 
     */
    public int nDetail; 

    /** 
     * TRUE if the shift key is pressed
     */
    public boolean shift;

    /** 
     * Normal constructor - message is empty
     *
     * @param source Sender of the event
     * @param id The ID number (type) of the event
     * @param ptWorld Point in world coordinates
     * @param shift Status of the shift key
     */
    public XYCanvasEvent(Component source, int id, DoublePoint ptWorld, boolean shift)
    {
        // Defaults here are empty text, nIndex 0 and no detail. The other constructors default
        // nIndex to -1 or take it as an argument.
        super(source, id);
		// The event holds a new DoublePoint built from ptWorld, not the caller's instance.
		ptMouse = new DoublePoint(ptWorld);
		sText = "";
		nIndex = 0;
		nDetail = NONE;
		this.shift = shift;
    }

    /** 
     * Normal constructor
     *
     * @param source Sender of the event
     * @param id The ID number (type) of the event
     * @param ptWorld Point in world coordinates
     * @param shift Status of the shift key
     * @param sMessage The message to post with the event
     */
    public XYCanvasEvent(Component source, int id, DoublePoint ptWorld, boolean shift, 
						 String sMessage)
    {
        super(source, id);
		ptMouse = new DoublePoint(ptWorld);
		sText = sMessage;
		// With a message but no index, nIndex is -1, which the LINESELECT description uses for
		// "not on a series".
		nIndex = -1;
		nDetail = NONE;
		this.shift = shift;
    }

    /** 
     * Normal constructor
     *
     * @param source Sender of the event
     * @param id The ID number (type) of the event
     * @param ptWorld Point in world coordinates
     * @param shift Status of the shift key
     * @param sMessage The message to post with the event
     * @param nIndex Index of the object sending the event, if any
     */
    public XYCanvasEvent(Component source, int id, DoublePoint ptWorld, boolean shift, 
								   String sMessage, int nIndex)
    {
        super(source, id);
		ptMouse = new DoublePoint(ptWorld);
		sText = sMessage;
		this.nIndex = nIndex;
		// The detail stays NONE (-1) unless the seven-argument constructor supplies it.
		nDetail = NONE;
		this.shift = shift;
    }

    /** 
     * Normal constructor
     *
     * @param source Sender of the event
     * @param id The ID number (type) of the event
     * @param ptWorld Point in world coordinates
     * @param shift Status of the shift key
     * @param sMessage The message to post with the event
     * @param nIndex Index of the object sending the event, if any
     * @param nDetail Detail of the object sending the event, if any
     */
    public XYCanvasEvent(Component source, int id, DoublePoint ptWorld, boolean shift, 
				 String sMessage, int nIndex, int nDetail)
    {
        super(source, id);
		ptMouse = new DoublePoint(ptWorld);
		sText = sMessage;
		this.nIndex = nIndex;
		this.nDetail = nDetail;
		this.shift = shift;
    }
}
