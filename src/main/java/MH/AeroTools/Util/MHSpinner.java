/*
 * A two-part increment/decrement control: the left half shows an up triangle and the right half a
 * down triangle, both sized from the current size by adaptCoords. Pressing the left mouse button
 * on a half sets m_ButtonState to STATE_UP or STATE_DOWN. If a listener exists, a TimerTask then
 * sends repeated ActionEvents whose command is the step (increment times state) as text, first
 * after 10 ms and then every 250 ms. On release, or when the control is disabled, the task is
 * cancelled and replaced. MOUSE_EXITED resets only the state and look. The events come from the
 * java.util.Timer thread.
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
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * a Spinner control for increment and decrement values
 */
public class MHSpinner extends Component
	{
	/**
	 * The state values also serve as the step's sign: up gives +increment and down gives
	 * -increment.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_UP = 1;
	private static final int STATE_DOWN = -1;

    private String m_Name;
	/**
	 * Size of each step. setIncrement takes effect at the next press, because the step is copied
	 * into the task there.
	 */
	private double m_Increment;
	private int		x_offset;
    private int		y_offset;
	private Polygon p_dn;
	private Polygon p_up;

	/**
	 * paint reads it to decide which half is drawn sunk and which arrow gets the contrasting
	 * shade.
	 */
	protected int m_ButtonState;

    /**
     * Constructor
     * @param Name the control's name
	 * @param increment the increment value to use
     */
	public MHSpinner(String Name, double increment)
		{
        m_Name = Name;
		m_Increment = increment;

		m_ButtonState = STATE_IDLE;
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		// A daemon timer does not keep the program running once the windows are gone.
		m_t = new java.util.Timer(true);
		// The first task is built while the state is idle, so its step is 0 until a press sets it.
		m_Task = new ButtonRepeaterTask(this,  m_Increment * m_ButtonState);
		}

	/**
	 * Set the increment value
	 * @param increment the increment to set
	 */
	public void setIncrement(double increment)
		{
		m_Increment = increment;
		}
		
    public void paint(Graphics g)
    	{
        int width = getSize().width - 1;
        int height = getSize().height - 1;

        Color interior;

        Color shade_0; // Dark for Flat/up, Light for Down
        Color shade_1; // Light for Flat/up, Dark for Down

        // The interior picked in the switch is replaced below by the background plus 40 per
        // channel, clamped at 255. Only the shades come from the switch: both arrows are black
        // when idle, and the pressed arrow is white.
        if(isEnabled())
        	{
        	switch(m_ButtonState)
	            {
	            case STATE_DOWN:
        	        interior = getBackground().brighter();
                    shade_0 = Color.black;
                    shade_1 = Color.white;
                    break;

                case STATE_UP:
        	        interior = getBackground().brighter();
                    shade_0 = Color.black;
                    shade_1 = Color.white;
                    break;

                case STATE_IDLE:
                default:
        	        interior = getBackground().brighter();
                    shade_0 = Color.black;
                    shade_1 = Color.black;
                    break;
                }

            //TODO: there HAS to be a better way
			int r_ = getBackground().getRed();
			int g_ = getBackground().getGreen();
			int b_ = getBackground().getBlue();

			interior = new Color(Math.min(r_+40,255),
					Math.min(g_+40,255),
					Math.min(b_+40,255));
        	}
      else
      	{
        // When disabled, the interior is the plain background and the arrows use shade_0 while the
        // state is idle, which gives light gray.
        interior = getBackground();
        shade_0 = Color.lightGray;
        shade_1 = Color.darkGray;
	    }

      g.setColor(interior);
      g.fillRect(0, 0, width, height);

      // The triangles are rebuilt for the current size on every paint, since getPreferredSize may
      // have built them for other dimensions.
      adaptCoords(width, height);

      // The left half is raised unless the state is STATE_UP, and the right half, from width/2 +
      // 1, is raised unless it is STATE_DOWN.
      g.draw3DRect(0, 0, width/2, height, m_ButtonState != STATE_UP);
      g.fill3DRect(1, 1, width/2 - 1, height - 1, m_ButtonState != STATE_UP);

      g.draw3DRect(width/2 + 1, 0, width/2, height, m_ButtonState != STATE_DOWN);
      g.fill3DRect(width/2 + 2, 1, width/2 - 1, height - 1, m_ButtonState != STATE_DOWN);

      g.setColor(m_ButtonState == STATE_UP ? shade_1 : shade_0);
      g.fillPolygon(p_up);

      g.setColor(m_ButtonState == STATE_DOWN ? shade_1 : shade_0);
      g.fillPolygon(p_dn);
      }

	/**
	 * dx is a sixth of the width, so each triangle is 2*dx wide, and dy is half the height.
	 * Example: width 60 and height 20 give dx 10, dy 10, x_offset 5 and y_offset 5. The up
	 * triangle is (5,15), (15,5), (25,15), and the down triangle starts at (37,6) with its tip at
	 * (46,15).
	 */
	private void adaptCoords(int width, int height)
		{
		int dx = width / 6;
		int dy = height / 2;

		x_offset = (width - 4 * dx) / 4;
		y_offset = (height - dy) / 2;

		p_up = new Polygon();
		p_up.addPoint(0, 0);
		p_up.addPoint(dx, -dy);
		p_up.addPoint(2 * dx, 0);
		p_up.addPoint(0, 0);
		p_up.translate(x_offset, height - y_offset);

		p_dn = new Polygon();
		p_dn.addPoint(0, 0);
		p_dn.addPoint(2 * dx - 1, 0);
		p_dn.addPoint(dx - 1, dy - 1);
		p_dn.addPoint(0, 1);
		p_dn.translate(width/2 + x_offset + 2, y_offset + 1);
		}

	public Dimension getPreferredSize()
		{
		Font f = getFont();
		// Without a font, the size is 32x14. With one, it is 4/3 of the font height by four 'x'
		// widths plus 4; for example, font height 15 and an 'x' 7 wide give 32x20.
		Dimension d = new Dimension(32, 14);

		if (f != null)
			{
			FontMetrics fm = getFontMetrics(f);
	    	d.height = fm.getHeight() * 4/3;
   	    	d.width  = fm.charWidth('x') * 2 * 2 + 4;
   	    	}

   	    adaptCoords(d.width, d.height);

   	    return d;
		}

	public Dimension getMinimumSize()
		{
		// Minimum equals preferred, so layouts do not squeeze the arrows below their computed
		// size.
		return getPreferredSize();
		}

	/*
	 * Event Support
	 ***************/
	ActionListener actionListener;
	private java.util.Timer m_t;
	private	ButtonRepeaterTask m_Task; 

	public void addActionListener(ActionListener theListener)
		{
		actionListener = AWTEventMulticaster.add(actionListener, theListener);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		}
        
	public void removeActionListener(ActionListener theListener)
		{
		actionListener = AWTEventMulticaster.remove(actionListener, theListener);
		}

	public void processMouseEvent(MouseEvent e)
		{
		// Events when disabled, or from buttons other than the left, skip all state changes but
		// still reach super so MouseListeners see them.
		if(isEnabled() == false) //say what...?
	    	{
	        super.processMouseEvent(e);
            return;
            }
            
        // Exit events carry no button, so they are let through.
        if (e.getButton() != MouseEvent.BUTTON1 && e.getID() != MouseEvent.MOUSE_EXITED) //we love the left button
	    	{
	        super.processMouseEvent(e);
            return;
            }

		int w = getWidth();

		switch(e.getID())
			{
			case MouseEvent.MOUSE_PRESSED:
				if(isEnabled())	// just in case
					{
					// A press left of the midpoint means up, otherwise down.
					if(e.getX() < w / 2)
						{
						m_ButtonState = STATE_UP;
						}
					else
						{
						m_ButtonState = STATE_DOWN;
						}
						
					if (actionListener != null)
						{
						// The task is scheduled only when a listener exists, since run calls
						// actionListener directly.
						m_Task.setStep(m_Increment * m_ButtonState);
						// A TimerTask can be scheduled only once; scheduling it again throws
						// IllegalStateException, which is why release swaps in a new one.
						m_t.schedule(m_Task, 10,250);
						}
						
					repaint();
					}
				break;

			case MouseEvent.MOUSE_RELEASED:
				if(isEnabled())	// just in case
					{
					m_ButtonState = STATE_IDLE;
					
					// A cancelled task cannot be rescheduled, so a new one is made; its step is 0
					// because the state was just set idle, and the next press sets the real step.
					m_Task.cancel();
					m_Task = new ButtonRepeaterTask(this,  m_Increment * m_ButtonState);
					repaint();
					}
				break;

			case MouseEvent.MOUSE_EXITED:
			{
				if (m_ButtonState != STATE_IDLE)	// just in case
				{
					m_ButtonState = STATE_IDLE;
					repaint();
				}
				break;
			}
		}
            
		super.processMouseEvent(e);
		}

	/**
	 * @param enable true to enable the control, false to disable it
	 */
	public void setEnabled(boolean enable)
		{
		super.setEnabled(enable);
		// Disabling ends a held press, which the release of a disabled control would not end.
		if (!enable)
			{
			m_ButtonState = STATE_IDLE;
			m_Task.cancel();
			m_Task = new ButtonRepeaterTask(this,  m_Increment * m_ButtonState);
			}
		repaint();
		}

	/**
	 * An inner class, so run reaches the enclosing spinner's current actionListener. m_Message
	 * holds the step as text, such as "0.5" or "-0.5".
	 */
	private class ButtonRepeaterTask extends java.util.TimerTask
		{
		private MHSpinner m_Parent;
		String m_Message;
		
		ButtonRepeaterTask(MHSpinner theParent, double stepValue)
			{
			m_Parent = theParent;
			m_Message = Double.toString(stepValue);
			}

		public void setStep(double stepValue)
			{
			m_Message= Double.toString(stepValue);
			}

		public void run()
			{
			// This runs on the Timer's background thread, not on the AWT event dispatch thread, so
			// listeners are called from there; the last one may have been removed meanwhile.
			ActionListener theListener = actionListener;
			if (theListener != null)
				theListener.actionPerformed(new ActionEvent(m_Parent,ActionEvent.ACTION_PERFORMED,m_Message));
			}
		}
	}
