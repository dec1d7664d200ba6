/*
 * A lightweight push button painted by hand: a lighter-than-background interior, a raised outer
 * frame, and an inner frame that sinks while pressed, with the label centred and shifted one pixel
 * when down. Mouse events drive its only state, m_bButtonIsDown. A press sets it, a release
 * notifies listeners with the label as action command and then clears it, and leaving the
 * component clears it without firing. Listeners are chained in one field through
 * AWTEventMulticaster.
 */
package MH.AeroTools.Util;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class MHButton extends Component
{
	private String m_sLabel;
	/**
	 * Horizontal padding on each side of the label text, used by getPreferredSize.
	 */
	private static int EndSpacing = 10;

	/**
	 * True from a press on an enabled button until the release or a mouse exit; paint reads it to
	 * choose the sunk inner frame and the text offset.
	 */
	protected boolean m_bButtonIsDown = false;

	/**
	 * Default constructor, create a blank button
	 */
	public MHButton()
	{
		this("");
	}

	public MHButton(String sLabel)
	{
		if (sLabel != null)
		{
			m_sLabel = sLabel;
		}
		else
		{
			m_sLabel = "";
		}
		// Enabling mouse events means processMouseEvent is called even when no MouseListener is
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Get the current button text
	 * @return the button's current text
	 */
	public String getLabel()
	{
		return m_sLabel;
	}

	/**
	 * Set the button text to the given value
	 * @param sLabel the text to set
	 */
	public void setLabel(String sLabel)
	{
		m_sLabel = sLabel;
		// invalidate makes the parent layout ask for the preferred size again, since it depends on
		// the label width.
		invalidate();
		repaint();
	}

	/**
	 * Modified to implement the repaint.
	 * @param enable true to enable the button, false to disable the button
	 * @see Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
        // Do a repaint to update the text...
        repaint();
    }

	/**
	 * Paint process...
	 * @param g the Graphics to paint to
	 */
	public void paint(Graphics g)
	{
		// Drawing at width or height would reach one pixel past the edge, so one is subtracted to
		// keep the frames inside the component.
		int width = getSize().width - 1;
		int height = getSize().height - 1;

   	//
   	// Make an interior color the same as the background but slightly
   	// lighter: add 40 to each component, clamped to 255.
   	//
   	int r_ = getBackground().getRed();
   	int g_ = getBackground().getGreen();
   	int b_ = getBackground().getBlue();

   	// Example: a background of (200, 230, 250) gives an interior of (240, 255, 255).
   	Color interior = new Color(Math.min(r_+40,255),
   			Math.min(g_+40,255),
   			Math.min(b_+40,255));

	//
	// The outer frame is always raised; the inner frame is raised
	// when not pressed and sunk while the button is down.
	//
	g.setColor(interior);
	g.fillRect(0, 0, width, height);
	g.setColor(interior);
	g.fill3DRect(0, 0, width, height, true);
	// The inner frame is inset by one pixel and is raised unless the button is down.
	g.fill3DRect(1, 1, width - 2, height - 2, !m_bButtonIsDown);


		Font f = super.getFont();
		if (f != null)
		{
			FontMetrics fm = super.getFontMetrics(f);

			if (isEnabled())
			{
				g.setColor(getForeground());
			}
			else
			{
				g.setColor(Color.lightGray);
			}

			if (m_bButtonIsDown)
			{
				// Moves the text one pixel right and down while pressed; the translation stays in
				// effect on g for the rest of this paint call.
				g.translate(1, 1);
			}

			// The x position centres the string by subtracting half its width. The baseline is the
			// middle plus half the line height minus the max descent: for a 30-pixel-tall button
			// (height 29), font height 16 and descent 4, the baseline is 14 + 8 - 4 = 18.
			g.drawString(
					m_sLabel,
					width / 2 - fm.stringWidth(m_sLabel) / 2,
					height / 2
							+ (fm.getHeight() / 2 - fm.getMaxDescent()));
		}
	}


	// getPreferredSize() [public]
	//
	// Returns the size that the button is meant to be. If no font is
	// available yet, it returns a size of 100x50 so that things won't
	// start off at zero when it's supposed to be bigger.
	//
	/**
	 * @return the preferred size of this button
	 * @see Component#getPreferredSize()
	 */
	public Dimension getPreferredSize()
	{
		Font f = super.getFont();
		// With a font, the size is the text width plus 10 on each side by the font height plus 10;
		// for example, text 50 wide and 15 high gives 70x25.
		if (f != null)
		{
			FontMetrics fm = super.getFontMetrics(f);
			return new Dimension(
					fm.stringWidth(m_sLabel) + (EndSpacing * 2),
					fm.getHeight() + 10);
		}
		else
		{
			return new Dimension(100, 50);
		}
	}

	/**
	 * @return the minimum size of this button
	 * @see Component#getMinimumSize()
	 */
	public Dimension getMinimumSize()
	{
		// Fixed whatever the label or font, so for short labels it can exceed the preferred size.
		return new Dimension(100, 50);
	}

	/*
	 * Event Support
	 ***************/
	ActionListener actionListener;

	/**
	 * Add an action listener
	 * @param theListener the action listener to add
	 */
	public void addActionListener(ActionListener theListener)
	{
		actionListener = AWTEventMulticaster.add(actionListener, theListener);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Remove an action listener
	 * @param theListener the action listener to remove
	 */
	public void removeActionListener(ActionListener theListener)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, theListener);
	}

	/**
	 * @see Component#processMouseEvent(MouseEvent)
	 */
	public void processMouseEvent(MouseEvent e)
	{
		// The action fires on any release while enabled, even after the pointer has left and
		// MOUSE_EXITED has already cleared the pressed look.
		switch(e.getID())
		{
		case MouseEvent.MOUSE_PRESSED:
			if(isEnabled())	// just in case
			{
				m_bButtonIsDown = true;
				repaint();
			}
			break;

		case MouseEvent.MOUSE_RELEASED:
			if(isEnabled())	// just in case
			{
				if (actionListener != null)
				{
					// Listeners are notified before the pressed look is cleared, with the label
					// text as the action command.
					actionListener.actionPerformed(new ActionEvent(this,
							ActionEvent.ACTION_PERFORMED,
							m_sLabel));
				}

				if (m_bButtonIsDown)
				{
					m_bButtonIsDown = false;
					repaint();
				}
			}
			break;

			case MouseEvent.MOUSE_EXITED:
			{
                //
                // We only need to do anything if the mouse was exited while the mouse button
                // was still down
                //
       	    	if (m_bButtonIsDown)
               	{
               		// stop displaying the button as being down
               		m_bButtonIsDown = false;
                	repaint();
               }
			}
			break;
		}

		// Passing the event on lets registered MouseListeners still receive it.
		super.processMouseEvent(e);
	}
} // MHButton Class
