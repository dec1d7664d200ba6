/*
 * Loads an airfoil's lift and drag polar from numbered files in a base directory and answers lift
 * and drag coefficients by linear interpolation over angle of attack. Init chooses the file: it
 * tries a whitespace-separated .afl table first, then two XML layouts. Whichever reader succeeds
 * fills the three parallel tables AlfaTable, ClTable and CdTable and sets the inherited name and
 * stall angles. getCl and getCd read those shared tables through Interpolate; until a reader has
 * filled them, Interpolate reports a null table and returns 0.0. An optional geometry file
 * replaces the default plate shape.
 */
package MH.AeroTools.Airfoils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TabulatedAirfoil extends AirfoilModel {

	/**
	 * Parallel arrays indexed together: entry i holds one angle with its lift and drag
	 * coefficient, and Interpolate's scan relies on AlfaTable ascending.
	 */
	private double[] AlfaTable = null, ClTable=null, CdTable=null;
	/**
	 * Absolute path of the polar directory, always ending in a separator so that file names can be
	 * appended directly.
	 */
	private String m_BaseDir;				

	/**
	 * The default resolves to the current working directory.
	 */
	public TabulatedAirfoil() {	this(".");}

	public TabulatedAirfoil(String BaseDir) {
		File f = new File(BaseDir);
		m_BaseDir = f.getAbsolutePath() + File.separatorChar;
	}

	
	/**
	 * Returns true only if a polar file was read; a number below 1 returns false and changes
	 * nothing. The plate shape and name are set first so they stand as defaults, and each reader
	 * overwrites sName with the file's own name. For airfoil 3 the files tried are af_3.afl, then
	 * af_3.polar.xml, then af_3.xml.
	 */
	public boolean Init(int nAirfoil) {
		boolean bRetVal=false;
		if (nAirfoil >= 1) {
			sName = "tabulated airfoil";

			SetPlateShape();
			respline();

			// try the .afl format first, then the XML polar formats
			bRetVal = readAFL(new File(m_BaseDir + "af_" + Integer.toString(nAirfoil) + ".afl"));
			if (!bRetVal) {
				bRetVal = readXML(new File(m_BaseDir + "af_" + Integer.toString(nAirfoil) + ".polar.xml"));
				if (!bRetVal) {
					bRetVal = readXML(new File(m_BaseDir + "af_" + Integer.toString(nAirfoil) + ".xml"));
					if (bRetVal) {
						System.err.println("*** Note: The polar file name '" + m_BaseDir + "af_" + Integer.toString(nAirfoil)
								+ ".xml'" + " for airfoil " + nAirfoil + " is deprecated.");
						System.err.println("   This old naming scheme will not be supported in future versions of JavaProp.");
						System.err.println("   You should rename your polar file to '"
								+ "af_" + Integer.toString(nAirfoil) + ".polar.xml'" + ".");
					}
				}
			}

			// an optional geometry file replaces the plate shape
			File f = new File(m_BaseDir + "af_" + Integer.toString(nAirfoil) + ".geometry.xml");
			// The geometry file is checked even when no polar was read, and its " (*)" suffix goes
			// onto whichever name the reader left, so this must follow the reader calls.
			if (f.exists()) {
				this.setShapeFromFile(f.getAbsolutePath());
				sName += " (*)";
			}
		}
		return bRetVal;
	}


	/**
	 * Walks from configurations to the first configuration and its first polar, then to variables
	 * and datapoints, always taking the first matching element at each level, so only the first
	 * polar is read.
	 */
	private boolean readXML(File f) {
		boolean bRetVal = false;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setCoalescing(true);
			DocumentBuilder theDocumentBuilder = dbf.newDocumentBuilder();
			Document theDocument = theDocumentBuilder.parse(f);
			Element theElement = theDocument.getDocumentElement();

			NodeList ns = theElement.getElementsByTagName("configurations");
			theElement = (Element) ns.item(0);

			ns = theElement.getElementsByTagName("name");
			sName = ns.item(0).getTextContent();

			ns = theElement.getElementsByTagName("configuration");
			theElement = (Element) ns.item(0);

			ns = theElement.getElementsByTagName("polar");
			theElement = (Element) ns.item(0);

			ns = theElement.getElementsByTagName("reynoldsnumber");
			Element theVariable = (Element) ns.item(0);
			String ReNo = theVariable.getTextContent();
			// Reynolds and Mach numbers go into inherited fields; text that is not a number throws
			// and fails the whole read.
			if (ReNo != null) {ReynoldsNumber = Double.parseDouble(ReNo);}

			ns = theElement.getElementsByTagName("machnumber");
			theVariable = (Element) ns.item(0);
			String MachNo = theVariable.getTextContent();
			if (MachNo != null) {MachNumber = Double.parseDouble(MachNo);}

			// find the column indices of alpha, cl and cd
			ns = theElement.getElementsByTagName("variables");
			theVariable = (Element) ns.item(0);
			// Each variable's position in the list picks the matching value inside every
			// datapoint; with variables alpha, cl, cd, cm the indices become 0, 1 and 2. Names
			// compare case-insensitively.
			int idxAlfa = -1, idxCl = -1, idxCd = -1;
			ns = theVariable.getElementsByTagName("variable");
			for (int i=0; i<ns.getLength(); i++) {
				theVariable = (Element) ns.item(i);
				String varName = theVariable.getTextContent().toLowerCase();
				if (varName.equals("alpha") || varName.equals("alfa")) {
					idxAlfa = i;
				} else if (varName.equals("cl")){
					idxCl = i;
				} else if (varName.equals("cd")){
					idxCd = i;
				}
			}
			// Without all three columns the read fails, but the name and the Reynolds and Mach
			// numbers set above keep their new values.
			if (idxAlfa == -1 || idxCl == -1 || idxCd == -1) return bRetVal;

			ns = theElement.getElementsByTagName("datapoints");
			theElement = (Element) ns.item(0);
			ns = theElement.getElementsByTagName("datapoint");
			theElement = (Element) ns.item(0);

			// the table is framed by flat plate values at -90 and +90 degrees
			int nPoints = ns.getLength();
			AlfaTable = new double[nPoints+2];
			ClTable = new double[nPoints+2];
			CdTable = new double[nPoints+2];
			int idx = 0;			
			AlfaTable[idx] = -90.0; ClTable[idx] =   0.0; CdTable[idx] = 1.0; idx++;
			for(int i=0; i<nPoints; i++) {
				theElement = (Element) ns.item(i);
				NodeList nsChildren = theElement.getElementsByTagName("value");
				// A datapoint with fewer than three values stops the reading of the remaining
				// points.
				if (nsChildren.getLength() < 3) break;
				AlfaTable[idx] = Double.parseDouble(nsChildren.item(idxAlfa).getTextContent());
				ClTable[idx] = Double.parseDouble(nsChildren.item(idxCl).getTextContent());
				CdTable[idx] = Double.parseDouble(nsChildren.item(idxCd).getTextContent());
				idx++;
			}
			AlfaTable[idx] = 90.0;	ClTable[idx] =   0.0; CdTable[idx] = 1.0; idx++;

			// stall angles at minimum and maximum lift, limited to 5..25 degrees
			dAlfaStall[0] = -20.0;
			dAlfaStall[1] = 20.0;
			double ClMin = 100.0;
			double ClMax = -100.0;
			for(int i=1; i<=nPoints; i++) {
				if (ClTable[i] < ClMin) {
					ClMin = ClTable[i];
					dAlfaStall[0] = AlfaTable[i];
				}
				if (ClTable[i] > ClMax) {
					ClMax = ClTable[i];
					dAlfaStall[1] = AlfaTable[i];
				}
			}
			// Clamping keeps each stall angle between 5 and 25 degrees in magnitude: a maximum
			// lift at 14 stays 14, one at 30 becomes 25 and one at 2 becomes 5. The results are
			// then stored in radians.
			dAlfaStall[0] = Math.min(dAlfaStall[0], -5.0);
			dAlfaStall[0] = Math.max(dAlfaStall[0], -25.0);
			dAlfaStall[1] = Math.max(dAlfaStall[1], 5.0);
			dAlfaStall[1] = Math.min(dAlfaStall[1], 25.0);
			dAlfaStall[0] = Math.toRadians(dAlfaStall[0]);
			dAlfaStall[1] = Math.toRadians(dAlfaStall[1]);

			bRetVal = true;
		}
		catch(Exception e) { }
		return bRetVal;
	}


	/**
	 * Reads a text polar: a name line, four skipped lines, then rows whose first three
	 * whitespace-separated numbers are angle, lift and drag coefficient. Unlike the XML reader it
	 * adds no ±90 frame, so angles beyond the table's last entry interpolate to 0.0.
	 */
	private boolean readAFL(File f) {
		boolean bRetVal = false;
		try (BufferedReader br = new BufferedReader(new FileReader(f.getAbsolutePath()))) {
			// name line followed by four header lines
			sName = br.readLine();
			String sLine = br.readLine();
			sLine = br.readLine();
			sLine = br.readLine();
			sLine = br.readLine();

			double[] x1 = new double[10];
			double[] x2 = new double[10];
			double[] x3 = new double[10];
			int nPoints = 0;
			// At most 1000 lines after the header are read; a file that is still going after that
			// leaves the result false and the tables unchanged.
			for(int i=0; i<1000; i++) {
				sLine = br.readLine();
				// double the buffers when they are full
				if (i == x1.length) {
					double[] tmp = new double[x1.length];
					System.arraycopy(x1, 0, tmp, 0, x1.length); x1 = new double[2*x1.length]; System.arraycopy(tmp, 0, x1, 0, tmp.length);
					System.arraycopy(x2, 0, tmp, 0, x2.length); x2 = new double[2*x2.length]; System.arraycopy(tmp, 0, x2, 0, tmp.length);
					System.arraycopy(x3, 0, tmp, 0, x3.length); x3 = new double[2*x3.length]; System.arraycopy(tmp, 0, x3, 0, tmp.length);
				}
				// At end of file the filled part of the buffers is copied into exactly sized
				// tables. The stall angles are then derived as in readXML, with ±25 degrees as the
				// defaults for an empty table.
				if (sLine == null) {
					AlfaTable = new double[nPoints];  ClTable = new double[nPoints];  CdTable = new double[nPoints];
					System.arraycopy(x1, 0, AlfaTable, 0, nPoints);
					System.arraycopy(x2, 0, ClTable, 0, nPoints);
					System.arraycopy(x3, 0, CdTable, 0, nPoints);

					dAlfaStall[0] = -25.0;
					dAlfaStall[1] = 25.0;
					double ClMin = 100.0;
					double ClMax = -100.0;
					for(i=0; i<nPoints; i++) {
						if (ClTable[i] < ClMin) {
							ClMin = ClTable[i];
							dAlfaStall[0] = AlfaTable[i];
						}
						if (ClTable[i] > ClMax) {
							ClMax = ClTable[i];
							dAlfaStall[1] = AlfaTable[i];
						}
					}
					dAlfaStall[0] = Math.min(dAlfaStall[0], -5.0);
					dAlfaStall[0] = Math.max(dAlfaStall[0], -25.0);
					dAlfaStall[1] = Math.max(dAlfaStall[1], 5.0);
					dAlfaStall[1] = Math.min(dAlfaStall[1], 25.0);
					dAlfaStall[0] = Math.toRadians(dAlfaStall[0]);
					dAlfaStall[1] = Math.toRadians(dAlfaStall[1]);

					bRetVal = true;
					break;
				}
				if (sLine.length() <= 0) continue;
				if (sLine.charAt(0) == '#') continue;
				StringTokenizer st = new StringTokenizer(sLine);
				// Lines with fewer than three tokens are ignored, and extra columns are dropped. A
				// non-numeric token throws NumberFormatException, which the IOException handler
				// below does not catch, so it propagates to the caller of Init.
				if (st.countTokens() > 2) {
					x1[nPoints] = Double.valueOf(st.nextToken());
					x2[nPoints] = Double.valueOf(st.nextToken());
					x3[nPoints] = Double.valueOf(st.nextToken());
					nPoints++;
				}
			}
		}
		catch(IOException e) { }
		return bRetVal;
	}

	
	/**
	 * The angle is looked up directly in AlfaTable, so it must use the file's unit; the ±90 frame
	 * and the radian conversion of the stall angles treat that unit as degrees.
	 */
	public double getCl(double dAlfaDeg) {
		double dCl = Interpolate(dAlfaDeg, AlfaTable, ClTable);
		return dCl;
	}


	public double getCd(double dAlfaDeg) {
		double dCd = Interpolate(dAlfaDeg, AlfaTable, CdTable);
		return dCd;
	}

	
	// linear interpolation in an ascending table, 0.0 outside its range
	private double Interpolate(double dXValue, double[] XTable, double[] YTable) {
		double dValue = 0.0;
		if (XTable != null) {
			for (int i=1; i<XTable.length; i++) {
				try {
					if (dXValue <= XTable[i]) {
						double dFactor = (dXValue - XTable[i-1]) / (XTable[i] - XTable[i-1]);
						dValue = YTable[i-1] + dFactor * (YTable[i] - YTable[i-1]); 
						break;
					}
				}
				catch(Exception e) {
					// Only an indexing problem, such as YTable being shorter than XTable, reaches
					// here; the message is printed and the scan continues with the next i.
					System.err.println(e.getMessage() + " --> " + i);
				}
			}
		}
		else System.err.println("Interpolate(): XTable == null");
		return dValue;
	}

	
	
	/**
	 * Prints the stall angles as stored, that is, in radians.
	 */
	private void dump(PrintStream pw) {
		pw.println("Name = " + sName);
		pw.println("Basedir = " + m_BaseDir);
		pw.println("dAlfaStall[0] = " + dAlfaStall[0]);
		pw.println("dAlfaStall[1] = " + dAlfaStall[1]);
	}

}
