/*
 * Encodes one element of a binary CGM metafile. The constructor packs the element class and id
 * into a 16-bit header, and the AddParameter calls append big-endian shorts, single bytes or
 * length-prefixed strings. getBytes then adds the parameter length to the header and pads the
 * result to an even byte count.
 */
package MH.AeroTools.Plot;

// A single CGM command (element header plus parameter bytes)

public class CGMCommand
{
    /**
     * Ids are numbered within each element class, so values repeat, e.g. 2 for END METAFILE and
     * COLOR SELECTION MODE.
     */
    public static final int ID_BEGIN_METAFILE          = 1;
    public static final int ID_END_METAFILE            = 2;
    public static final int ID_BEGIN_PICTURE           = 3;
    public static final int ID_BEGIN_PICTURE_BODY      = 4;
    public static final int ID_END_PICTURE             = 5;
    public static final int ID_METAFILE_ELEMENTLIST    = 11;
    public static final int ID_COLOR_SELECTION_MODE    = 2;
    public static final int ID_VDC_EXTENT              = 6;

    private byte[]   m_bBuffer = new byte[128];
    private int      m_nPointer;
    private byte[]   m_nHeader = new byte[4];

    public CGMCommand(int ElementClass, int ElementId)
    {
        m_nPointer = 0;

        // Header word bits are class in the top 4, id in the next 7 and length in the low 5; class
        // 0 with id 1 gives bytes 0x00 0x20.
        m_nHeader[0] = (byte) (((ElementClass & 0x0f) << 4) | ((ElementId & 0x7f) >> 3));
        m_nHeader[1] = (byte) ((ElementId & 0x7f) << 5);
    }

    public void AddParameter(byte b)
    {
        m_bBuffer[m_nPointer] = b;

        m_nPointer++;
    }

    public void AddParameter(short value)
    {
        // Grows by 128 bytes when two or fewer slots remain; the high byte is written first.
        if (m_nPointer >= m_bBuffer.length - 2)
        {
            byte[] bNew   = new byte[m_bBuffer.length + 128];

            System.arraycopy(m_bBuffer, 0, bNew, 0, m_bBuffer.length);

            m_bBuffer = bNew;
        }

        m_bBuffer[m_nPointer] = (byte) ((value & 0xff00) >> 8);
        m_nPointer++;

        m_bBuffer[m_nPointer] = (byte) (value & 0xff);
        m_nPointer++;
    }

    public void AddParameter(String s)
    {
        int n = s.length();


        // Writes one length byte, then the low 8 bits of each char, growing the buffer first when
        // needed; strings of 255 or more chars add nothing.
        if (n < 255)
        {
            if (m_nPointer + n + 1 > m_bBuffer.length)
                m_bBuffer = java.util.Arrays.copyOf(m_bBuffer, m_nPointer + n + 1 + 128);

            m_bBuffer[m_nPointer] = (byte) n;
            m_nPointer++;
            
            for (int i=0; i<n; i++)
            {
                char c = s.charAt(i);

                m_bBuffer[m_nPointer] = (byte) c;
                m_nPointer++;
            }
        }
    }

    public byte[] getBytes()
    {
        byte[] bCopy = null;
        int    n;
        int    nAdditional = 0;


        // Lengths above 30 use the long form: 31 in the short length field, followed by a 16-bit
        // count in header bytes 2 and 3.
        if (m_nPointer > 30)
        {
            m_nHeader[1] |= 0x1f;
            m_nHeader[2] = (byte) ((m_nPointer & 0xff00) >> 8);
            m_nHeader[3] = (byte) (m_nPointer & 0xff);
            nAdditional  = 2;
        }
        else
        {
            m_nHeader[1] |= (byte) (m_nPointer & 0x1f);
        }

        // The count in the header stays odd; only the copy gets a trailing zero byte, so 5
        // parameter bytes give an 8-byte result.
        if (m_nPointer % 2 == 1)
          n = m_nPointer + 1;
        else
          n = m_nPointer;

        bCopy = new byte[n + 2 + nAdditional];


        System.arraycopy(m_nHeader,  0, bCopy, 0,                   2 + nAdditional);
        System.arraycopy(m_bBuffer,  0, bCopy, 2 + nAdditional, m_nPointer);
        if (m_nPointer % 2 == 1)
           bCopy[m_nPointer + 2 + nAdditional] = 0;

        return bCopy;
    }
}
