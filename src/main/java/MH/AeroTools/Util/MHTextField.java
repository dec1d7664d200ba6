/*
 * A TextField for numbers that clamps values between a lower and an upper bound and formats them
 * with the package locale, m_Digits fraction digits and no grouping. setText is the central path:
 * text that parses as a number goes through setValue, which clamps and formats it, and other text
 * is shown unchanged. format() feeds the current text back through setText, so the setBounds
 * variants and most constructors end with it to apply the current bounds and digits. Pressing
 * Enter sends an ActionEvent with the command "ENTER" to the listeners chained in actionListener.
 */
package MH.AeroTools.Util;

import MH.MHPackageGlobals;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

public class MHTextField extends TextField
    {

    /**
     * The infinite defaults mean no clamping until bounds are set.
     */
    private double m_doubleLowerBound = Double.NEGATIVE_INFINITY;
    private double m_doubleUpperBound = Double.POSITIVE_INFINITY;
    /**
     * Maximum fraction digits shown; 0 gives whole numbers, as used by the int constructor and
     * setBounds(int, int).
     */
    private int m_Digits=4;

   /*********
    * Constructor
    */
    // Creates the field with the given text, without bounds and
    // without formatting the text.
    public MHTextField(String text)
        {
        super(text);
        // Set default float precision
        m_Digits=4;
        // Key events are enabled so processKeyEvent sees Enter even without a KeyListener.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        }


    // Creates the field with the given text and number of columns,
    // and formats the text.
    public MHTextField(String text, int columns)
        {
        super(text, columns);
        // Set default float precision and format the initial text.
        m_Digits=4;
        // The initial text is reformatted here; for example, "3.14159" in a '.' locale becomes
        // "3.1416" with the default 4 digits.
        format();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        }

	/**
	 * Constructor that takes text and bounds arguments. The default number
	 * of digits is 4. Create a textfield with double precision and bounds
	 * checking.
	 * @param text the initial text for the control
	 * @param lowerBound the control's lower bound
	 * @param upperBound the control's upper bound
	 */
	public MHTextField(String text, double lowerBound, double upperBound)
        {
        super(text);

        // Set the bounds and default format
        m_doubleLowerBound=lowerBound;
        m_doubleUpperBound=upperBound;
        m_Digits=4;
        format();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        }

	/**
	 * Constructor that takes a value and bounds arguments. The default number
	 * of digits is 4. Create a textfield with double precision and bounds
	 * checking.
	 * @param value the initial value for the control
	 * @param lowerBound the control's lower bound
	 * @param upperBound the control's upper bound
	 */
	public MHTextField(double value, double lowerBound, double upperBound)
	    {
        // Set the bounds and default format
        m_doubleLowerBound=lowerBound;
        m_doubleUpperBound=upperBound;
        m_Digits=4;
	    // The bounds and digits are set before setValue, so the first value is already clamped and
	    // formatted; format then runs that text through setText again.
	    setValue(value);
	    format();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        }

	/**
	 * Constructor that takes a value, bounds, and number of digits arguments.
	 * Create a textfield with double precision and bounds checking.
	 * @param value the initial value for the control
	 * @param lowerBound the control's lower bound
	 * @param upperBound the control's upper bound
	 * @param digits the number of decimal places
	 */
	public MHTextField(double value, double lowerBound, double upperBound, int digits)
	    {
        // Set the bounds and default format
        m_doubleLowerBound=lowerBound;
        m_doubleUpperBound=upperBound;
        m_Digits=digits;
	    setValue(value);
	    format();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        }

	/**
	 * Constructor that takes a value and bounds arguments.
	 * Create a textfield with integer precision and bounds checking.
	 * @param value the initial value for the control
	 * @param lowerBound the control's lower bound
	 * @param upperBound the control's upper bound
	 */
	public MHTextField(int value, int lowerBound, int upperBound)
	    {
        // Set the bounds and default format
        m_doubleLowerBound=lowerBound;
        m_doubleUpperBound=upperBound;
        m_Digits=0;
	    // Example: MHTextField(15, 0, 10) shows "10".
	    setValue(value);
	    format();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        }

	/**
	 * Set the control's bounds for integer precision
	 * @param lowerBound the lower bound to set
	 * @param upperBound the upper bound to set
	 */
	public void setBounds(int lowerBound, int upperBound)
		{
        // Set the bounds and default format
        m_doubleLowerBound=lowerBound;
        m_doubleUpperBound=upperBound;
        m_Digits=0;
        // Example: with the text "12.5", setBounds(0, 10) sets 0 digits and clamps, so the text
        // becomes "10".
        format();  // Ensure text matches bounds.
        }

	/**
	 * Set the control's bounds for double precision (4 digits)
	 * @param lowerBound the lower bound to set
	 * @param upperBound the upper bound to set
	 */
	public void setBounds(double lowerBound, double upperBound)
		{
        // Set the bounds and default format
        m_doubleLowerBound=lowerBound;
        m_doubleUpperBound=upperBound;
        m_Digits=4;
        format();  // Ensure text matches bounds.
        }

	/**
	 * Set the control's bounds for double precision and the number of digits
	 * @param lowerBound the lower bound to set
	 * @param upperBound the upper bound to set
	 * @param digits the number of decimal places
	 */
	public void setBounds(double lowerBound, double upperBound, int digits)
	    {
        // Set the bounds and default format
        m_doubleLowerBound=lowerBound;
        m_doubleUpperBound=upperBound;
        m_Digits=digits;
        format();  // Ensure text matches bounds.
        }

	/**
	 * Set the value. This checks the bounds and will set those limits if
	 * the value is outside of the bounds
	 * @param value the value to set into the control (automatically adhears
	 * to the bounds)
	 */
	public void setValue(double value)
	    {
        // Format with the locale, the configured number of digits
        // and no grouping.
		NumberFormat theFormat = NumberFormat.getInstance(MHPackageGlobals.m_Locale);
    	theFormat.setMaximumFractionDigits(m_Digits);
    	theFormat.setGroupingUsed(false);

        // Ensure that the value is between the bounds...
        double d = Math.min(Math.max(value, m_doubleLowerBound), m_doubleUpperBound);

        // super.setText writes the text directly, without the parsing in this class's setText.
        super.setText(theFormat.format(d));
	    }

    /**
     * Set the text to the given String. If the given text can be parsed to
     * a number, it uses setValue(value) instead which adheres to the bounds.
     */
    public void setText(String text)
        {
		NumberFormat theFormat = NumberFormat.getInstance(MHPackageGlobals.m_Locale);
    	try
    	    {
         	// NumberFormat.parse reads the longest leading number and ignores the rest, so "5 m"
         	// becomes 5. If no number starts the text, it throws ParseException and the catch
         	// shows the text unchanged.
         	double value = theFormat.parse(MHPackageGlobals.convertDecimalCharacter(text)).doubleValue();
    		setValue(value);
    		}
    	catch (Exception e)
    	    {
			super.setText(text);
			}
        }

    /*
		 * Event Support
		 ***************/
    ActionListener actionListener;


    public void addActionListener(ActionListener theListener)
        {
        actionListener = AWTEventMulticaster.add(actionListener, theListener);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        }

    public void removeActionListener(ActionListener theListener)
        {
        actionListener = AWTEventMulticaster.remove(actionListener, theListener);
        }

    /**
     * Only a KEY_PRESSED Enter on an enabled field fires the action, before super handles the key.
     * The text is not reformatted here, so listeners see the text as typed.
     */
    public void processKeyEvent(KeyEvent e)
        {
        if(isEnabled())
            {
            if(e.getID() == KeyEvent.KEY_PRESSED)
                {
                if(e.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                    if(actionListener != null)
                        {
                        actionListener.actionPerformed(new ActionEvent(this,
                                                                       ActionEvent.ACTION_PERFORMED,
                                                                       "ENTER"));
                        }
                    }
                }
            }
        super.processKeyEvent(e);
        }

    /**
     * Runs the current text through the overridden setText, which clamps and reformats numeric
     * text and leaves other text as it is.
     */
    private void format()
    	{
    	setText(getText());
    	}
    }
