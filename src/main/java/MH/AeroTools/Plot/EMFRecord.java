/*
 * Holds one metafile record as a type code plus an ordered list of typed values, keeping a running
 * byte size that starts at 8 for the type and size fields. write emits the header and then each
 * value in insertion order, byte-swapping multi-byte values to little-endian because
 * DataOutputStream writes big-endian.
 */
package MH.AeroTools.Plot;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EMFRecord {
	int iType;
	int nSize;
	ArrayList<Object> aData = new ArrayList<Object>();

	public EMFRecord(int iType) {
		this.iType = iType;
		// Counts the type and size ints that write emits before the data.
		nSize = 8;
	}

	public void addFloat(float fData) {
		aData.add(new Float(fData));
		nSize += 4;
	}

	public void addInteger(int iData) {
		aData.add(new Integer(iData));
		nSize += 4;
	}

	public void addShort(short iData) {
		aData.add(new Short(iData));
		nSize += 2;
	}

	public void addByte(byte iData) {
		aData.add(new Byte(iData));
		nSize++;
	}

	/**
	 * Strings take exactly nLength UTF-16 characters: shorter ones are padded with NUL, longer
	 * ones cut, e.g. ("Ab", 4) stores "Ab\0\0" and adds 8 bytes.
	 */
	public void addString(String iData, int nLength) {
		int i = iData.length();
		if (i <= nLength) {
			String s = "";
			while (i++ < nLength)
				s += "\0";
			aData.add(iData + s);
		} else
			aData.add(iData.substring(0, nLength));
		nSize += (2 * nLength);
	}

	public int getSize() {
		return nSize;
	}

	public int write(DataOutputStream wr) throws IOException {
		wr.writeInt(SwapBytes(iType));
		wr.writeInt(SwapBytes(nSize));
		for(int i=0; i<aData.size(); i++) {
			Object o = aData.get(i);
			// Values are matched by exact class; any other type is skipped without being written.
			if(o.getClass() == Integer.class)
				wr.writeInt(SwapBytes(((Integer) o).intValue()));
			else if(o.getClass() == Short.class)
				wr.writeShort(SwapBytes(((Short) o).shortValue()));
			else if(o.getClass() == Float.class)
				wr.writeInt(SwapBytes(Float.floatToIntBits(((Float) o).floatValue())));
			else if(o.getClass() == Byte.class)
				wr.writeByte(((Byte) o).byteValue());
			else if(o.getClass() == String.class) {
				String s = (String) o;
				for(int j=0; j<s.length(); j++)
					wr.writeChar(SwapBytes(s.charAt(j)));
			}
		}
		return nSize;
	}
	
	public static int SwapBytes(int i) {
		// Reverses byte order, e.g. 0x12345678 becomes 0x78563412; the unsigned shift keeps the
		// top byte from spreading its sign.
		int result = ((i & 0x000000FF) << 24) | ((i & 0x0000FF00) << 8)
				| ((i & 0x00FF0000) >> 8) | ((i & 0xFF000000) >>> 24);
		return result;
	}
	
	public static float SwapBytes(float f) {
		// Swaps the raw IEEE bits rather than the numeric value.
		int i = Float.floatToIntBits(f);
		int result = ((i & 0x000000FF) << 24) | ((i & 0x0000FF00) << 8)
				| ((i & 0x00FF0000) >> 8) | ((i & 0xFF000000) >>> 24);
		return Float.intBitsToFloat(result);
	}

	public static short SwapBytes(short i) {
		int result = ((i & 0x000000FF) << 8) | ((i & 0x0000FF00) >> 8);
		return (short) result;
	}
	
	public static char SwapBytes(char c) {
		int result = ((c & 0x00FF) << 8) | ((c & 0xFF00) >> 8);
		return (char) result;
	}

	public void fillToWordBoundary() {
		// Pads with zero bytes to a multiple of 4, e.g. a size of 13 gains 3 bytes.
		while (nSize % 4 != 0)
			addByte((byte) 0);
	}
}
