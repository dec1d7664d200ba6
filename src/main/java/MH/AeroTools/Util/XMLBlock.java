/*
 * Extracts elements and attributes from XML text using plain string searches, with no real parser
 * behind it. A block holds the raw text of one element, opening tag through closing tag, plus that
 * element's name. Child blocks are cut out by searching for "<name" and "</name>". The field
 * nNextElementStart is a shared cursor: getFirstElement resets it and each getNextElement call
 * moves it forward, so one parent block can walk its repeated children in order. A block whose
 * search failed has null or empty contents, and isEmpty() is how callers detect the end of such a
 * walk.
 */
package MH.AeroTools.Util;

//-------------------------------------------------------------------------------
/**
 * A simple way to parse XML into friendlier blocks
 */
public class XMLBlock {

	private String		m_sContents;
	private String		m_sElementName;
	private int			nNextElementStart = 0;

	//-------------------------------------------------------------------------------
	public XMLBlock(String sXML) {
		// The element name runs from just after the first '<' to a space, or to the '>' if no
		// space comes before it. For example, "<pt x=\"1\">" gives "pt". If no '<' is found, which
		// includes the empty string that getNextElement passes when nothing matched, or if the
		// name is empty, m_sContents stays null and isEmpty() returns true.
		int i = sXML.indexOf("<");
		if (i > -1) {
			int j0 = sXML.indexOf(" ", i);
			int j1 = sXML.indexOf(">", i);
			if ((j0 > -1) && (j1 > -1) && (j1 > j0))
				m_sElementName = sXML.substring(i + 1, j0);
			else
				m_sElementName = sXML.substring(i + 1, j1);
			if (m_sElementName.length() > 0)
				m_sContents = sXML;
		}
	}
	//-------------------------------------------------------------------------------
	public XMLBlock(XMLBlock theXMLBlock, String sElement) {
		int i = theXMLBlock.m_sContents.indexOf("<" + sElement);
		if (i > -1) {
			// The closing-tag search starts after "<" plus the name. The substring ends at j +
			// length + 3 because "</name>" is three characters longer than the name, so for
			// element "a" it keeps all of "</a>".
			int j = theXMLBlock.m_sContents.indexOf("</" + sElement + ">", i + sElement.length() + 1);
			if (j > i) {
				m_sContents = theXMLBlock.m_sContents.substring(i, j + sElement.length() + 3);
				m_sElementName = sElement;
			}
		}
	}
	//-------------------------------------------------------------------------------
	public String toString() {
		return m_sContents;
	}
	//-------------------------------------------------------------------------------
	public String getAttribute(String sAttribute) {
		String  sValue = "";

		// The first match of the attribute name anywhere in the contents is used. It counts only
		// if a '>' comes after it, and the '=' and the opening quote must both lie before that
		// '>'. For example, "<pt x=\"1.5\">" with "x" finds '=' at 5 and quotes at 6 and 10,
		// giving "1.5". Returns "" on any miss.
		int i = m_sContents.indexOf(sAttribute);
		int k = m_sContents.indexOf(">", i);
		if ((i > -1) && (i < k)) {
			int j = m_sContents.indexOf("=", i + sAttribute.length());
			if ((j > -1) && (j < k)) {
				i = m_sContents.indexOf("\"", j + 1);
				if ((i > -1) && (i < k)) {
					j = m_sContents.indexOf("\"", i + 1);
					sValue = m_sContents.substring(i + 1, j);
				}
			}
		}
		return sValue;
	}
	//-------------------------------------------------------------------------------
	public XMLBlock getFirstElement(String sElement) {
		// Resets the cursor so the walk starts again from the beginning of this block.
		nNextElementStart = 0;
		return getNextElement(sElement);
	}
	//-------------------------------------------------------------------------------
	public XMLBlock getNextElement(String sElement) {
		return new XMLBlock(NextElement(sElement));
	}
	//-------------------------------------------------------------------------------
	public boolean isEmpty() {
		if ((m_sContents == null) || (m_sContents.length() < 1))
			return true;
		else
			return false;
	}
	//-------------------------------------------------------------------------------
	public String getContent() {
		String  sContents = "";

		int i = m_sContents.indexOf(">");
		if (i > -1) {
			// Returns the text between the first '>' and the last "</". For example, "<a><b/></a>"
			// gives "<b/>".
			int j = m_sContents.lastIndexOf("</");
			sContents = m_sContents.substring(i+1, j);
		}
		return sContents; 
	}
	//-------------------------------------------------------------------------------
	private String NextElement(String sElement) {
		String	sValue = "";

		int i = m_sContents.indexOf("<" + sElement, nNextElementStart);
		if (i > -1) {
			int j = m_sContents.indexOf("</" + sElement + ">", i);
			if (j > -1) {
				sValue = m_sContents.substring(i, j + sElement.length() + 3);
				// Moves the cursor beyond this closing tag so the next call looks only at later
				// siblings.
				nNextElementStart = j + sElement.length() + 3;
			}
		}
		return sValue;
	}
	//-------------------------------------------------------------------------------
}
