/*
 * Wraps an AWT Image so it can go on the clipboard. The Image methods pass straight to the wrapped
 * image. The Transferable methods offer a single flavor, "image/x-java-image", which carries
 * java.awt.Image as its class. When a flavor of that MIME type is asked for, getTransferData
 * hands out the wrapped image itself.
 */
package MH.AeroTools.Plot;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * Class {@code TransferableImage} creates an image that can be 
 * placed in the cliboard
 */
public class TransferableImage extends Image implements Transferable 
{
    /**
     * The wrapped image. Every Image method below uses it, so it must not be null.
     */
    private Image m_Image;
    
    /**
     * Normal constructor
     */
    public TransferableImage( Image theImage ) 
    {
        m_Image = theImage;
    }

    /** 
     * flush frees up the image for garbage collection
     */
    public void flush() 
    {
        // Flushes the wrapped image, which stays usable and is rebuilt when drawn again.
        m_Image.flush();
    }

    /** 
     * getGraphics returns the graphics context of the wrapped image
     */
    public Graphics getGraphics() 
    {
        return m_Image.getGraphics();
    }

    /** 
     * getHeight
     * @see java.awt.Image#getHeight
     */
    public int getHeight(ImageObserver observer) 
    {
        return m_Image.getHeight(observer);
    }

    /** 
     * getProperty 
     * @see java.awt.Image#getProperty
     */
    public Object getProperty(String name, ImageObserver observer) 
    {
        return m_Image.getProperty(name, observer);
    }

    /** 
     * getSource 
     * @see java.awt.Image#getSource
     */
    public ImageProducer getSource() 
    {
        return m_Image.getSource();
    }

    /** 
     * getWidth
     * @see java.awt.Image#getWidth
     */
    public int getWidth(ImageObserver observer) 
    {
        return m_Image.getWidth(observer);
    }

    /**
     * getTransferData returns the image
     * @see java.awt.datatransfer.Transferable#getTransferData
     */
    public Object getTransferData(DataFlavor flavor) 
    {
        Object o = null;
        // Matches on the MIME type, as isDataFlavorSupported does. Any other flavor gets null.
        if ( isDataFlavorSupported(flavor) ) 
        {
            o = m_Image;
        }
        return o;
    }

    /**
     * getTransferDataFlavors returns the current DataFlavor
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors
     */
    public DataFlavor[] getTransferDataFlavors() 
    {
        DataFlavor[] df = new DataFlavor[1];
        // The MIME type names the class java.awt.Image. The second argument is the presentable
        // name that getTransferData checks.
        df[0] = new DataFlavor("image/x-java-image; class=java.awt.Image", "image/x-java-image");
        return df;
    }

    /**
     * isDataFlavorSupported is TRUE if the specified data flavor is available
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) 
    {
        // compare the base type only, getMimeType() also carries the parameters
        return (flavor.isMimeTypeEqual("image/x-java-image"));
    }

}
