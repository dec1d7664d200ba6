/*
 * Collects appended byte arrays in a growable array and returns a copy trimmed to the bytes used.
 */
package MH.AeroTools.Util;

public class ByteBuffer 
{
	private byte[] m_b;
	private int nUsed = 0;

	public ByteBuffer() 
	{
		m_b = new byte[255];
		return;
	}

	public void append(byte[] b)
	{
		int n = b.length;
		// b must not be null, since its length is read first. When space runs out, the array grows
		// to old length + n + 255, and only the nUsed bytes are copied over.
		if (nUsed + n > m_b.length)
		{
			byte[] bNew = new byte[m_b.length + n + 255];
			System.arraycopy(m_b, 0, bNew, 0, nUsed);
			m_b = bNew;
		}
		System.arraycopy(b, 0, m_b, nUsed, n);
		nUsed += n;
		return;
	}

	public byte[] getBytes()
	{
		// The returned array is new and exactly nUsed long, so later appends do not change it.
		byte[] bReturn = new byte[nUsed];
		System.arraycopy(m_b, 0, bReturn, 0, nUsed);
		return bReturn;
	}
}
