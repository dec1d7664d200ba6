/*
 * Builds an in-memory vector picture file from drawing calls, writing each operation as an
 * EMFRecord appended to an EMFFile. The sizing constructor writes a fixed set of mapping records
 * first; an offscreen AWT image answers font queries so text can be measured. Polylines go through
 * beginPolyline, then addVertex for each point, then endPolyline; open ones are flushed in chunks
 * of 1000 points. Colour and font calls emit a create record plus a select record that refers to a
 * handle. toByteArray appends the final record and serialises everything once, after which the
 * file reference is cleared.
 */
package MH.AeroTools.Plot;

import MH.AeroTools.Airfoils.DoublePoint;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EMFGraphics extends ExportGraphics {
	/**
	 * Collects every record; null for instances made by the no-argument constructor or after
	 * toByteArray.
	 */
	EMFFile theEMF;
	private Image m_Image;
	/**
	 * Graphics of m_Image, used only to hold the current font and measure text.
	 */
	private Graphics m_g;
	/**
	 * Multiplies every drawing coordinate before it is written, e.g. x = 250 becomes 25.
	 */
	double m_Scale = 0.1;
	private int m_nPoints;
	private DoublePoint m_ptMin;
	private DoublePoint m_ptMax;
	DoublePoint m_pt[];
	private int m_Red, m_Green, m_Blue;
	private int m_PenHandle;

	/**
	 * Gives no file, so this instance can answer font queries but cannot record drawing.
	 */
	public EMFGraphics() {
		super();
		createDefault(new Frame());
	}

	/**
	 * The sheet size is passed to the superclass truncated to whole millimetres, while EMFFile
	 * receives the exact values.
	 */
	public EMFGraphics(Component theParent, double MillimeterWidth,
			double MillimeterHeight) {
		super(0, 0, (int) MillimeterWidth, (int) MillimeterHeight);
		createDefault(theParent);
		theEMF = new EMFFile(MillimeterWidth, MillimeterHeight);
		EMFRecord theRecord;

		// Set Map Mode Record
		theRecord = new EMFRecord(EMFConstants.EMR_SETMAPMODE);
		theRecord.addInteger(EMFConstants.MM_ANISOTROPIC);
		theEMF.addEMFRecord(theRecord);

		// Set Windows Org Record
		theRecord = new EMFRecord(EMFConstants.EMR_SETWINDOWORGEX);
		theRecord.addInteger(0);
		theRecord.addInteger(0);
		theEMF.addEMFRecord(theRecord);

		// Set Windows Record
		theRecord = new EMFRecord(EMFConstants.EMR_SETWINDOWEXTEX);
		theRecord.addInteger(1);
		theRecord.addInteger(1);
		theEMF.addEMFRecord(theRecord);

		// Set View Port Org Record
		theRecord = new EMFRecord(EMFConstants.EMR_SETVIEWPORTORGEX);
		theRecord.addInteger(0);
		theRecord.addInteger(0);
		theEMF.addEMFRecord(theRecord);

		// Set View Port Record
		theRecord = new EMFRecord(EMFConstants.EMR_SETVIEWPORTEXTEX);
		theRecord.addInteger(1);
		theRecord.addInteger(1);
		theEMF.addEMFRecord(theRecord);
	}

	/**
	 * The copy records into this object's file; colour and font state start afresh.
	 */
	public Graphics create() {
		EMFGraphics theCopy = new EMFGraphics();
		theCopy.theEMF = theEMF;
		return theCopy;
	}

	private void createDefault(Component theParent) {
		m_Type = "EMF";
		// Starting at -1 makes the first selectColor call with non-negative components differ from
		// the stored colour, so it always emits a create record.
		m_Red = -1;
		m_Green = -1;
		m_Blue = -1;
		// Needs m_Sheet from the superclass to be sized already.
		m_Image = createSheetImage(theParent);
		m_g = m_Image.getGraphics();
	}

	void beginPolyline() {
		// Must run before addVertex, since endPolyline clears this array.
		m_pt = new DoublePoint[1000];
		m_nPoints = 0;
	}

	void endPolyline() {
		EMFRecord theRecord;

		// Filled shapes are polygons, open ones polylines; both share the layout below.
		if (m_Filled)
			theRecord = new EMFRecord(EMFConstants.EMR_POLYGON);
		else
			theRecord = new EMFRecord(EMFConstants.EMR_POLYLINE);
		// Bounding box first, then the point count, then scaled x,y pairs, all truncated to int.
		theRecord.addInteger((int) (m_Scale * m_ptMin.dX));
		theRecord.addInteger((int) (m_Scale * m_ptMin.dY));
		theRecord.addInteger((int) (m_Scale * m_ptMax.dX));
		theRecord.addInteger((int) (m_Scale * m_ptMax.dY));
		theRecord.addInteger(m_nPoints);
		for (int i = 0; i < m_nPoints; i++) {
			theRecord.addInteger((int) (m_Scale * m_pt[i].dX));
			theRecord.addInteger((int) (m_Scale * m_pt[i].dY));
		}
		theEMF.addEMFRecord(theRecord);

		m_pt = null;
	}

	void addVertex(int x, int y) {
		// The first point of each chunk seeds both corners; later points only widen them.
		if (m_nPoints == 0) {
			m_ptMin = new DoublePoint(x, y);
			m_ptMax = new DoublePoint(x, y);
		} else {
			m_ptMin.min(x, y);
			m_ptMax.max(x, y);
		}
		m_pt[m_nPoints] = new DoublePoint(x, y);
		m_nPoints++;
		// At 1000 points an open line is written as a chunk, and the next chunk starts again at
		// this vertex, so no segment is lost; a filled shape grows its array and stays one polygon.
		if (m_nPoints == m_pt.length) {
			if (m_Filled) {
				m_pt = java.util.Arrays.copyOf(m_pt, 2 * m_nPoints);
			} else {
				endPolyline();
				beginPolyline();
				addVertex(x, y);
			}
		}
	}

	void selectColor(int Red, int Green, int Blue) {
		// A create record is written only when the colour changes; the select record below is
		// written on every call.
		if (m_Red != Red || m_Green != Green || m_Blue != Blue) {
			EMFRecord theRecord = new EMFRecord(EMFConstants.EMR_CREATEPEN);
			theRecord.addInteger(theEMF.newHandle());
			theRecord.addInteger(0);
			theRecord.addInteger(3);
			theRecord.addInteger(0);
			// Packs red in the low byte, e.g. (255,128,0) gives 0x0080FF = 33023.
			int cRef = Red | (Green << 8) | (Blue << 16);
			theRecord.addInteger(cRef);
			theEMF.addEMFRecord(theRecord);
			m_Red = Red;
			m_Green = Green;
			m_Blue = Blue;
			// Remembered so later calls with the same colour reselect it without creating another.
			m_PenHandle = theEMF.getHandleIndex();
		}

		EMFRecord theRecord = new EMFRecord(EMFConstants.EMR_SELECTOBJECT);
		theRecord.addInteger(m_PenHandle);
		theEMF.addEMFRecord(theRecord);
	}

	public void setFont(Font theFont) {
		// Keeps the measuring Graphics in step so getFontMetrics and drawString use this font.
		m_g.setFont(theFont);

		EMFRecord theRecord = new EMFRecord(EMFConstants.EMR_EXTCREATEFONTINDIRECTW);
		theRecord.addInteger(theEMF.newHandle());
		// Height is point size × scale × 1000 × 1.2, e.g. size 10 gives 1200.
		theRecord.addInteger((int) (theFont.getSize() * m_Scale * 1000.0 * 1.2));
		theRecord.addInteger(0);
		theRecord.addInteger(0);
		theRecord.addInteger(0);
		// Bold maps to weight 700, anything else to 400.
		theRecord.addInteger(theFont.isBold() ? 700 : 400);
		theRecord.addByte((byte) (theFont.isItalic() ? 1 : 0));
		theRecord.addByte((byte) 0); // ulUnderline
		theRecord.addByte((byte) 0); // ulStrikeOut
		theRecord.addByte((byte) 0); // iCharSet
		theRecord.addByte((byte) 0); // iOutPrecision
		theRecord.addByte((byte) 0); // iClipPrecision
		theRecord.addByte((byte) 2); // iQuality
		theRecord.addByte((byte) 0); // ipitchAndFamily
		theRecord.addString(theFont.getName(), 32); // szFaceName
		theRecord.addString(theFont.getName(), 64); // elfFullName
		theRecord.addString(" ", 32); // elfStyle
		theRecord.addInteger(0); // Version
		theRecord.addInteger(0); // StyleSize
		theRecord.addInteger(0); // Match
		theRecord.addInteger(0); // Reserved
		theRecord.addByte((byte) 0); // VendorId
		theRecord.addByte((byte) 0); // VendorId
		theRecord.addByte((byte) 0); // VendorId
		theRecord.addByte((byte) 0); // VendorId
		theRecord.addInteger(0); // CultureInfo
		theRecord.addByte((byte) 0); // RangePanose[10]
		theRecord.addByte((byte) 0); // RangePanose[10]
		theRecord.addByte((byte) 0); // RangePanose[10]
		theRecord.addByte((byte) 0); // RangePanose[10]
		theRecord.addByte((byte) 0); // RangePanose[10]
		theRecord.addByte((byte) 0); // RangePanose[10]
		theRecord.addByte((byte) 0); // RangePanose[10]
		theRecord.addByte((byte) 0); // RangePanose[10]
		theRecord.addByte((byte) 0); // RangePanose[10]
		theRecord.addByte((byte) 0); // RangePanose[10]
		theEMF.addEMFRecord(theRecord);

		// Each setFont creates a new handle, even for a font already used, and selects it at once.
		theRecord = new EMFRecord(EMFConstants.EMR_SELECTOBJECT);
		theRecord.addInteger(theEMF.getHandleIndex());
		theEMF.addEMFRecord(theRecord);
	}

	public Font getFont() {
		return m_g.getFont();
	}

	public FontMetrics getFontMetrics() {
		return m_g.getFontMetrics();
	}

	public FontMetrics getFontMetrics(Font theFont) {
		return m_g.getFontMetrics(theFont);
	}

	public void drawString(String theString, int x, int y) {
		FontMetrics fm = getFontMetrics();
		// Ascent in the same units as the font height, used to shift the reference point up from
		// the baseline.
		double FontHeight = fm.getAscent() * m_Scale * 1000.0;

		EMFRecord theRecord = new EMFRecord(EMFConstants.EMR_EXTTEXTOUTW);
		int[] rclBounds = new int[4];
		double BoundsWidth = fm.stringWidth(theString) * 1000.0;
		double BoundsHeight = (fm.getHeight() * 1000.0);
		// Bounds carry an extra factor of 0.1 compared with the reference point below.
		rclBounds[0] = (int) (m_Scale * x * 0.1);
		rclBounds[1] = (int) (m_Scale * y * 0.1);
		rclBounds[2] = (int) (m_Scale * (x + BoundsWidth) * 0.1);
		rclBounds[3] = (int) (m_Scale * (y + BoundsHeight) * 0.1);
		theRecord.addInteger(rclBounds[0]);
		theRecord.addInteger(rclBounds[1]);
		theRecord.addInteger(rclBounds[2]);
		theRecord.addInteger(rclBounds[3]);
		theRecord.addInteger(1); // iGraphicsMode
		theRecord.addFloat(10.0f); // exScale
		theRecord.addFloat(10.0f); // eyScale
		theRecord.addInteger((int) (m_Scale * x)); // ptlReference.x
		theRecord.addInteger((int) ((m_Scale * y) - FontHeight)); // ptlReference.y
		theRecord.addInteger(theString.length()); // nChars
		// The string begins 76 bytes into the record.
		theRecord.addInteger(76); // offString
		theRecord.addInteger(0); // nOptions
		theRecord.addInteger(0); // rcl[4]
		theRecord.addInteger(0); // rcl[4]
		theRecord.addInteger(-1); // rcl[4]
		theRecord.addInteger(-1); // rcl[4]
		// Each character takes two bytes, so widths follow the text, e.g. "Lift" puts them at 76 +
		// 8 = 84.
		theRecord.addInteger(76 + (2 * theString.length())); // offDx

		theRecord.addString(theString, theString.length());
		for (int i = 0; i < theString.length(); i++) {
			// One advance width per character, scaled like the font height.
			int j = (int) (fm.charWidth(theString.charAt(i)) * m_Scale * 1000.0);
			theRecord.addInteger(j);
		}
		theEMF.addEMFRecord(theRecord);
	}

	public byte[] toByteArray() throws IOException {
		EMFRecord theRecord;

		// EOF Record
		theRecord = new EMFRecord(EMFConstants.EMR_EOF);
		theRecord.addInteger(0x0); // nPalEntries
		theRecord.addInteger(0x0); // offPalEntries
		// 8 header bytes plus two ints gives 16; adding 4 for this int itself matches the final
		// size of 20.
		theRecord.addInteger(theRecord.getSize() + 4); // nSizeLast
		theEMF.addEMFRecord(theRecord);

		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		DataOutputStream wr = new DataOutputStream(ba);
		theEMF.write(wr);
		// Clearing the file means toByteArray can only be called once per instance.
		theEMF = null;
		return ba.toByteArray();
	}
}
