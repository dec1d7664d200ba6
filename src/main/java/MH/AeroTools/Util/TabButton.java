/*
 * Draws a tab-shaped AWT component with a slanted left edge, used as one of a group of exclusive
 * tabs that share a parent container. The button is its own mouse, focus, key and action listener,
 * so pointer and keyboard input reach the same handlers. A press clears the active look. A release
 * deactivates every TabButton sibling, activates this one and fires an action event carrying the
 * caption. Painting reads the outline polygon built by setSize, which getPreferredSize calls, plus
 * the active, focus and enabled flags set by the handlers and setters.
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
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TabButton extends Component implements ActionListener, MouseListener, FocusListener, KeyListener{
    private String m_Caption;
    /**
     * Outline points in order are bottom-left, the slant top at x=7, top-right, bottom-right, then
     * bottom-left again; paint indexes points 0 to 3 directly.
     */
    private Polygon pt;
    private boolean m_bActive;
    private boolean m_bFocus;
    private boolean m_bEnabled;
    private Color m_BackColor;

    public TabButton( String sCaption )  {
        init();

        m_Caption = sCaption;
    }

    public TabButton( String sCaption, Color BackColor ) {
        // init runs first, so the colour given here replaces the SystemColor.control default that
        // init sets.
        init();

        m_Caption = sCaption;
        m_BackColor = BackColor;
    }

    private void init() {
        pt = new Polygon();

        // Registering itself makes the multicaster hold this empty actionPerformed, so listeners
        // added later are chained after it.
        addActionListener( this );
        addMouseListener( this );
        addFocusListener( this );
        addKeyListener( this );

        m_bActive   = false;
        m_bFocus    = false;
        m_bEnabled  = true;
        m_BackColor = SystemColor.control;

        enableEvents( AWTEvent.MOUSE_EVENT_MASK );
    }

    /**
     * Returning true lets the tab take keyboard focus, which the space and Enter handling in
     * keyPressed and keyReleased depends on.
     */
    public boolean isFocusTraversable() {
        return true;
    }

    public void setActive( boolean bActive ) {
        m_bActive = bActive;
        repaint();
    }

    public boolean isActive() {
        return m_bActive;
    }

    /**
     * Only m_bEnabled is changed here, and the mouse handlers and paint read only that flag.
     */
    public void setEnabled( boolean bEnabled ) {
        m_bEnabled = bEnabled;
        repaint();
    }

    /**
     * Nothing is repainted here, so the new colour shows on the next paint.
     */
    public void setBackColor( Color BackColor ) {
        m_BackColor = BackColor;
    }

    public void setCaption( String Caption ) {
        m_Caption = Caption;
    }

    public String getCaption()  {
        return m_Caption;
    }

    /**
     * Measures the caption in bold because active tabs draw it bold, padding 10 px per side and 3
     * px top and bottom; a 40 px caption in a 15 px high font gives 60 x 21. Without a graphics
     * context or caption it returns 10 x 10 and leaves the outline unchanged.
     */
    public Dimension getPreferredSize() {
        Dimension d;
        Graphics g = getGraphics();

        if ( ( g != null ) && ( m_Caption != null ) ) {
            Font theOldFont = g.getFont();
            g.setFont( new Font( theOldFont.getName(), Font.BOLD, theOldFont.getSize() ) );
            FontMetrics fm = g.getFontMetrics();

            d = new Dimension( 10 + fm.stringWidth( m_Caption ) + 10,
                    3 + fm.getHeight() + 3 );
            // Rebuilds the outline for the measured size; restoring the font afterwards keeps the
            // measuring from changing later drawing.
            setSize( d );
            g.setFont( theOldFont );
        }
        else {
            d = new Dimension( 10, 10 );
        }
        if ( g != null ) g.dispose();

        return d;
    }

    // Builds the tab outline with a slanted left edge; the component's own size is left untouched.
    public void setSize( Dimension d ) {
        pt = new Polygon();
        pt.addPoint( 0, d.height - 1 );
        pt.addPoint( 7, 0 );
        pt.addPoint( d.width, 0 );
        pt.addPoint( d.width, d.height - 1 );
        pt.addPoint( 0, d.height - 1 );
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint( Graphics g ) {
        g.setColor( m_BackColor );
        g.fillPolygon( pt );

        // The active tab's bottom edge takes the fill colour so it merges with the area below;
        // inactive tabs get a highlighted bottom edge further down.
        if ( m_bActive ) {
            g.drawLine( pt.xpoints[0], pt.ypoints[0], pt.xpoints[3], pt.ypoints[3] );
        }

        g.setColor( m_BackColor.brighter() );
        g.drawLine( pt.xpoints[0], pt.ypoints[0], pt.xpoints[1], pt.ypoints[1] );
        g.drawLine( pt.xpoints[1], pt.ypoints[1], pt.xpoints[2], pt.ypoints[2] );
        g.drawLine( pt.xpoints[0] + 1, pt.ypoints[0] + 1, pt.xpoints[1] + 1, pt.ypoints[1] + 1 );
        g.drawLine( pt.xpoints[1] + 1, pt.ypoints[1] + 1, pt.xpoints[2] - 1, pt.ypoints[2] + 1 );

        if ( ! m_bActive ) {
            g.drawLine( pt.xpoints[0], pt.ypoints[0], pt.xpoints[3], pt.ypoints[3] );
        }

        // Two dark lines inset 2 and 3 px shade the right edge.
        g.setColor( m_BackColor.darker() );
        g.drawLine( pt.xpoints[2] - 2, pt.ypoints[2] + 2, pt.xpoints[3] - 2, pt.ypoints[3] );
        g.drawLine( pt.xpoints[2] - 3, pt.ypoints[2] + 3, pt.xpoints[3] - 3, pt.ypoints[3] );

        // Adds an inner third line; active tabs get the double-brightened highlight and focused
        // ones a single brightening.
        if ( m_bActive || m_bFocus ) {
            if ( m_bActive )
                g.setColor( m_BackColor.brighter().brighter() );
            else
                g.setColor( m_BackColor.brighter() );

            g.drawLine( pt.xpoints[0] + 2, pt.ypoints[0] + 2, pt.xpoints[1] + 2, pt.ypoints[1] + 2 );
            g.drawLine( pt.xpoints[1] + 2, pt.ypoints[1] + 2, pt.xpoints[2] - 2, pt.ypoints[2] + 2 );
            
            g.setColor( m_BackColor.darker().darker() );
            g.drawLine( pt.xpoints[2] - 1, pt.ypoints[2] + 2, pt.xpoints[3] - 1, pt.ypoints[3] );
        }

        if ( m_bEnabled ) {
            Font PreviousFont = g.getFont();

            g.setColor( SystemColor.controlText );
            if ( m_bActive ) {
                g.setFont( new Font( PreviousFont.getName(), Font.BOLD, PreviousFont.getSize() ) );
            }

            // x=12 clears the slant, and the baseline sits 4 px above the bottom edge.
            g.drawString( m_Caption, 12, pt.ypoints[0] - 4 );

            if ( m_bActive ) {
                g.setFont(PreviousFont);
            }
        } 
        else {
            // Embossed caption for the disabled state
            g.setColor( m_BackColor.brighter().brighter() );
            g.drawString( m_Caption, 13, pt.ypoints[0] - 4 );
            g.setColor( m_BackColor.darker().darker() );
            g.drawString( m_Caption, 12, pt.ypoints[0] - 3 );
        }
    }

    public void actionPerformed( ActionEvent e ) {

    }

    private ActionListener actionListener;

    public void addActionListener(ActionListener theListener) {
        actionListener = AWTEventMulticaster.add(actionListener, theListener);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void removeActionListener(ActionListener theListener) {
        actionListener = AWTEventMulticaster.remove(actionListener, theListener);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Clearing the active flag shows the tab as pressed until release; the event is not read,
     * which lets keyPressed pass null.
     */
    public void mousePressed(MouseEvent e) {
        if ( m_bEnabled ) {
            m_bActive = false;
            repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        if ( m_bEnabled ) {
            // Walks every child of the parent, this button included, and skips children that are
            // not tabs.
            int i = getParent().getComponentCount();

            // Deactivate all sibling tabs before activating this one
            while( --i >= 0 ) {
                Component c = getParent().getComponent(i);
                if ( c instanceof TabButton ) {
                    ((TabButton)c).setActive( false );
                }
            }

            requestFocus();
            m_bActive = true;
            repaint();

            if ( actionListener != null ) {
                // The action command is the caption, so listeners can tell tabs apart by their
                // text.
                actionListener.actionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED, m_Caption) );
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void focusGained(FocusEvent e) {
        m_bFocus = true;
        repaint();
    }

    public void focusLost(FocusEvent e) {
        m_bFocus = false;
        repaint();
    }

    public void keyPressed( KeyEvent e ) {
        char c = e.getKeyChar();

        // Space and newline key characters act like a mouse press, and keyReleased pairs them with
        // a release.
        if ( ( ' ' == c ) || ( '\n' == c ) ) {
            mousePressed( null );
        }
    }

    public void keyReleased( KeyEvent e ) {
        char c = e.getKeyChar();

        if ( ( ' ' == c ) || ( '\n' == c ) ) {
            mouseReleased( null );
        }
    }

    public void keyTyped( KeyEvent e ) {
        
    }
}
