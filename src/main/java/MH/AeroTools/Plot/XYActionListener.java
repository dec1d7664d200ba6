/*
 * Declares the callback that listeners implement to receive XYCanvasEvent notifications.
 */
package MH.AeroTools.Plot;

import java.util.EventListener;

/**
 * Interface {@code XYActionListener} is the interface to the {@link XYCanvas} 
 * object.
 */
public interface XYActionListener extends EventListener 
{
    void xyActionPerformed(XYCanvasEvent e);
}
