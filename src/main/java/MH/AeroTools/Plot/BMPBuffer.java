/*
 * Serializes an AWT Image into an in-memory 24-bit uncompressed BMP file: a 14-byte file header, a
 * 40-byte info header, then the pixel rows. toBytes builds the info header first, because the file
 * header reads its Width, Height and length to fill in the total size and pixel offset. It then
 * grabs the pixels through PixelGrabber and concatenates the three arrays. Multi-byte header
 * fields are written little-endian, lowest byte first.
 */
package MH.AeroTools.Plot;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;

public class BMPBuffer
{
    private Image m_Image;


    public BMPBuffer(Image theImage)
    {
        m_Image = theImage;
    }

    public byte[] toBytes()
    {
        BitmapInfoHeader bmInfoHeader = new BitmapInfoHeader(m_Image);
        BitmapFileHeader bmFileHeader = new BitmapFileHeader(bmInfoHeader);
        byte[] data = getPixels();
        // Total length is 54 header bytes plus the padded pixel data, the same figure written as
        // bfSize in the file header.
        byte[] Buffer = new byte[bmFileHeader.length + bmInfoHeader.length + data.length];

        System.arraycopy(bmFileHeader.toBytes(), 0, Buffer, 0, bmFileHeader.length);
        System.arraycopy(bmInfoHeader.toBytes(), 0, Buffer, bmFileHeader.length, bmInfoHeader.length);
        System.arraycopy(data, 0, Buffer, bmFileHeader.length + bmInfoHeader.length, data.length);
        return Buffer;
    }

    private byte[] getPixels()
    {
        int W = m_Image.getWidth(null);
        int H = m_Image.getHeight(null);
        int[] buffer = new int[W * H];
        // Grabs the whole image as one packed int per pixel, rows from the top down, with scan
        // width W.
        PixelGrabber    pg        = new PixelGrabber(m_Image.getSource(), 0, 0, W, H, buffer, 0, W);
        ColorModel      theColorModel;
        theColorModel = pg.getColorModel();

        try
        {
            if (!pg.grabPixels())
              System.out.println("*** ERROR: BMPBuffer: failed to grab pixels!");
        }
        catch (InterruptedException e)
        {
        }

        // Each BMP row must fill a multiple of 4 bytes. 3*W + W%4 always does, since it equals 12k
        // + 4r for W = 4k + r; W = 5 gives 15 + 1 = 16 bytes per row.
        int           nPad        = W % 4;
        byte[]        data        = new byte[(3 * W + nPad) * H];

        // BMP stores rows bottom-up, so j starts at the last output row while i walks the source
        // from the top. Each pixel is written blue, green, red.
        for (int i = 0, j = ((3 * W + nPad) * (H - 1)), c = 0; i < W * H;)
        {
          data[j++] = (byte)(theColorModel.getBlue(buffer[i]));
          data[j++] = (byte)(theColorModel.getGreen(buffer[i]));
          data[j++] = (byte)(theColorModel.getRed(buffer[i]));
          i++;

          // At a row end, skip the pad bytes, which stay zero, then step back two rows: one for
          // the row just filled, one to reach the row above. With H = 2 and 16-byte rows, j goes
          // 16 to 31 to 32 to 0.
          if (++c == W)
          {
            j += nPad;

            j -= 2 * (3 * W + nPad);
            c  = 0;
          }
       }
       return data;
    }

    /**
     * Builds the 40-byte info header once, in the constructor; Width and Height are kept for
     * BitmapFileHeader.
     */
    private class BitmapInfoHeader
    {
        int BI_RGB = 0;
        private byte[] bmInfoHeader;
        int length;
        int Width;
        int Height;

        BitmapInfoHeader(Image theImage)
        {
            this(theImage.getWidth(null), theImage.getHeight(null));
        }

        BitmapInfoHeader(int Width, int Height)
        {
            int biSize            = 40;
            int biWidth           = Width;
            int biHeight          = Height;
            int biPlanes          = 1;
            int biBitCount        = 24;
            int biCompression     = BI_RGB;
            // Same padding rule as getPixels, so biSizeImage equals the length of the pixel array.
            int nPad              = Width % 4;
            int biSizeImage       = (Width * 3 + nPad) * Height;
            int biXPelsPerMeter   = 3780;                      // 96 dpi
            int biYPelsPerMeter   = 3780;
            int biClrUsed         = 0;
            int biClrImportant    = 0;

            this.Width = Width;
            this.Height = Height;
            length = 40;
            bmInfoHeader = new byte[length];
            bmInfoHeader[0]     = (byte)(biSize & 0xff);
            bmInfoHeader[1]     = (byte)((biSize & 0xff00) >> 8);
            bmInfoHeader[2]     = (byte)((biSize & 0xff0000) >> 16);
            bmInfoHeader[3]     = (byte)((biSize & 0xff000000) >> 24);
            bmInfoHeader[4]     = (byte)(biWidth & 0xff);
            bmInfoHeader[5]     = (byte)((biWidth & 0xff00) >> 8);
            bmInfoHeader[6]     = (byte)((biWidth & 0xff0000) >> 16);
            bmInfoHeader[7]     = (byte)((biWidth & 0xff000000) >> 24);
            bmInfoHeader[8]     = (byte)(biHeight & 0xff);
            bmInfoHeader[9]     = (byte)((biHeight & 0xff00) >> 8);
            bmInfoHeader[10]    = (byte)((biHeight & 0xff0000) >> 16);
            bmInfoHeader[11]    = (byte)((biHeight & 0xff000000) >> 24);
            // Planes and bit count are 16-bit fields whose high bytes are zero.
            bmInfoHeader[12]    = (byte)biPlanes;
            bmInfoHeader[13]    = 0;
            bmInfoHeader[14]    = (byte)biBitCount;
            bmInfoHeader[15]    = 0;
            bmInfoHeader[16]    = (byte)(biCompression & 0xff);
            bmInfoHeader[17]    = (byte)((biCompression & 0xff00) >> 8);
            bmInfoHeader[18]    = (byte)((biCompression & 0xff0000) >> 16);
            bmInfoHeader[19]    = (byte)((biCompression & 0xff000000) >> 24);
            bmInfoHeader[20]    = (byte)(biSizeImage & 0xff);
            bmInfoHeader[21]    = (byte)((biSizeImage & 0xff00) >> 8);
            bmInfoHeader[22]    = (byte)((biSizeImage & 0xff0000) >> 16);
            bmInfoHeader[23]    = (byte)((biSizeImage & 0xff000000) >> 24);
            bmInfoHeader[24]    = (byte)(biXPelsPerMeter & 0xff);
            bmInfoHeader[25]    = (byte)((biXPelsPerMeter & 0xff00) >> 8);
            bmInfoHeader[26]    = (byte)((biXPelsPerMeter & 0xff0000) >> 16);
            bmInfoHeader[27]    = (byte)((biXPelsPerMeter & 0xff000000) >> 24);
            bmInfoHeader[28]    = (byte)(biYPelsPerMeter & 0xff);
            bmInfoHeader[29]    = (byte)((biYPelsPerMeter & 0xff00) >> 8);
            bmInfoHeader[30]    = (byte)((biYPelsPerMeter & 0xff0000) >> 16);
            bmInfoHeader[31]    = (byte)((biYPelsPerMeter & 0xff000000) >> 24);
            bmInfoHeader[32]    = (byte)(biClrUsed & 0xff);
            bmInfoHeader[33]    = (byte)((biClrUsed & 0xff00) >> 8);
            bmInfoHeader[34]    = (byte)((biClrUsed & 0xff0000) >> 16);
            bmInfoHeader[35]    = (byte)((biClrUsed & 0xff000000) >> 24);
            bmInfoHeader[36]    = (byte)(biClrImportant & 0xff);
            bmInfoHeader[37]    = (byte)((biClrImportant & 0xff00) >> 8);
            bmInfoHeader[38]    = (byte)((biClrImportant & 0xff0000) >> 16);
            bmInfoHeader[39]    = (byte)((biClrImportant & 0xff000000) >> 24);
        }

        /**
         * Returns the internal array itself, not a copy.
         */
        byte[] toBytes()
        {
            return bmInfoHeader;
        }
    }

    /**
     * Builds the 14-byte header that opens the file: the BM signature, total file size, reserved
     * zeros and the offset to the pixel data.
     */
    private class BitmapFileHeader
    {
        private byte[] bmFileHeader;
        int length;

        BitmapFileHeader(BitmapInfoHeader bmInfoHeader)
        {
            int bfOffBits, bfSize, nPad = bmInfoHeader.Width % 4;

            length = 14;
            bmFileHeader = new byte[length];

            bmFileHeader[0]     = (byte)'B';
            bmFileHeader[1]     = (byte)'M';
            // 54 is this header's 14 bytes plus the info header's 40.
            bfSize              = 54 + (3 * bmInfoHeader.Width + nPad) * (bmInfoHeader.Height);
            bmFileHeader[2]     = (byte)(bfSize & 0xff);
            bmFileHeader[3]     = (byte)((bfSize & 0xff00) >> 8);
            bmFileHeader[4]     = (byte)((bfSize & 0xff0000) >> 16);
            bmFileHeader[5]     = (byte)((bfSize & 0xff000000) >> 24);
            bmFileHeader[6]     = 0;                                    // reserved
            bmFileHeader[7]     = 0;
            bmFileHeader[8]     = 0;
            bmFileHeader[9]     = 0;
            // Pixels start right after both headers, at byte 54.
            bfOffBits           = length + bmInfoHeader.length;

            bmFileHeader[10]    = (byte)(bfOffBits & 0xff);
            bmFileHeader[11]    = (byte)((bfOffBits & 0xff00) >> 8);
            bmFileHeader[12]    = (byte)((bfOffBits & 0xff0000) >> 16);
            bmFileHeader[13]    = (byte)((bfOffBits & 0xff000000) >> 24);
        }

        byte[] toBytes()
        {
            return bmFileHeader;
        }
    }
}
