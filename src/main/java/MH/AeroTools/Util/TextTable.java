/*
 * Shows a table of tab-separated text rows on an AWT panel and exports it as plain text or simple
 * HTML. Each row is stored as one string wrapped in a "<TD>" or "<TH>" marker token, and every
 * reader, renderer and editor splits that string on tabs and steps over the markers. Mutators set
 * isDirty and ask for a repaint. paint then renders through RenderImage, caches the result in an
 * offscreen image and draws it at the scroll offset, while the size queries run RenderImage on a
 * scratch image. RenderImage also records the grid line counts that mouse clicks and UpdateCell
 * check cell positions against, so no cell can be edited until the table has been rendered once.
 */
package MH.AeroTools.Util;

import MH.MHPackageGlobals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

//-----------------------------------------------------------------------

/**
 * Implements a text communication table
 */
public class TextTable extends Panel
 implements MouseListener, KeyListener, ActionListener {
           // Table
           private int m_Rows;
           /**
            * Cell count of the widest row, kept by addRow, addCaptionRow and setHTML and reset by
            * removeAll.
            */
           private int m_Columns = 0;
           /**
            * Extent of the last render, including the one-pixel grid margin; paint also erases
            * this area before redrawing.
            */
           private Dimension m_Size;
           /**
            * One string per row: the marker token, a tab, the cells joined by tabs, a tab, then
            * the closing marker.
            */
           private Vector<String> m_Row;

           // Appearance
           private Point m_Offset;
           /**
            * x is the fixed column width (the tab step, 30 until setTabStep is called); y is the
            * row height that RenderImage derives from the body font.
            */
           private Point m_CellSize;
           /**
            * Grid line counts from the last render, each one more than the number of cells in that
            * direction.
            */
           private Point m_CellCount;
           /**
            * Screen offset at which the cached image is drawn, and against which clicks are mapped
            * back to cells.
            */
           private Point m_Scroll;
           /**
            * Offscreen copy of the last render, reused by paint while isDirty is false.
            */
           private Image theImage;
           private boolean isDirty;
           private boolean isEditable;
           /**
            * A single editor reused for every cell, hidden until a click on an editable table
            * places it over a cell.
            */
           private CellEditField theEditText;
           /**
            * One of the COLALIGN constants, applied to all columns.
            */
           private int Alignment;
           private Color HeaderFill;

           private PopupMenu m_Menu;

    // Column Alignment
           public static final int COLALIGN_LEFT	= 0;
           public static final int COLALIGN_CENTER	= 1;
           public static final int COLALIGN_RIGHT	= 2;

           /**
            * Passed to setTabStep to size the columns to the widest cell text.
            */
           public static final int TABSIZE_AUTO	= -1;

           /**
            * Joins rows on export and splits text on import; StringTokenizer treats each of its
            * characters as a separate delimiter, so with "\r\n" blank lines are dropped.
            */
           private String sLineTerminator;	// Magic Line Terminator
           /**
            * Free-form name/value pairs; neither rendering nor export reads them.
            */
           private HashMap<String, String> m_Attributes;

/**
 * Starts empty at 100 by 100, centred, with a pale yellow header fill; the popup menu and the
 * hidden editor are added as child components, and the panel listens to its own mouse and key
 * events.
 */
public TextTable() {
	m_Rows = 0;
	m_Size = new Dimension(100,100);

	m_Row = new Vector<>(10, 10);

	m_Offset = new Point(4, 4);
	m_Scroll = new Point();
	m_CellSize = new Point(30, 12);
	m_CellCount = new Point();

m_Attributes = new HashMap<>();

	isDirty = true;
	Alignment = COLALIGN_CENTER;
	HeaderFill = new Color(1.0F, 1.0F, 0.7F);

// Falls back to "\n" when reading the system properties is forbidden.
try {
	Properties props = System.getProperties();
	sLineTerminator = props.getProperty("line.separator");
} catch (SecurityException e) {
	// System.getProperties() will throw a SecurityException if
	// the operation is forbidden.
	sLineTerminator = "\n";
}

// Editable fields
theEditText = new CellEditField(this);
theEditText.setVisible(false);
isEditable = false;

m_Menu = createMenu();

add(m_Menu);
add(theEditText);

	// Event Listener(s)
addMouseListener(this);
addKeyListener(this);
    }
//-----------------------------------------------------------------------
public void onLocaleChanged() {
	if (m_Menu != null)
		remove(m_Menu);
	m_Menu = createMenu();
	if (m_Menu != null)
		add(m_Menu);
  }
//-----------------------------------------------------------------------
private PopupMenu createMenu() {
// Without clipboard access the menu stays empty, so the popup shows no items.
PopupMenu theMenu = new PopupMenu();
if (MHPackageGlobals.isClipboardAvailable()) {
	MenuItem mnuCopy = new MenuItem(MHPackageGlobals.getLocalString("M_COPY"));
	mnuCopy.setActionCommand("C_TXT");
	theMenu.add(mnuCopy);
	// The panel itself handles the "C_TXT" command in actionPerformed.
	theMenu.addActionListener(this);
	add(theMenu);
    }
return theMenu;
}
//-----------------------------------------------------------------------
@Override
public void setSize(Dimension d) {
// Routes through the int overload so m_Size also tracks the size set here.
setSize(d.width, d.height);
}
// Set internal and Peer sizes
@Override
public void setSize(int w, int h) {
super.setSize(w, h);
// Kept so that paint and the size queries start from the last set size until the next render
// replaces it.
m_Size = new Dimension(w, h);
}
//-----------------------------------------------------------------------
@Override
public Dimension getPreferredSize() {
	// With no rows the set size is returned unchanged; rendering here does not clear isDirty, only
	// paint does.
	if (isDirty && m_Row.size() > 0)
		recalcSize();
	return new Dimension(m_Size);
    }
//-----------------------------------------------------------------------
@Override
public Dimension getMinimumSize() {
	return getPreferredSize();
    }
//-----------------------------------------------------------------------
public void setFontSize(int FontSize) {
// Keeps the current family and style and changes only the point size; row height follows on the
// next render, but column width changes only when setTabStep is called again.
Font theBodyFont = getFont();
String FontFamily = theBodyFont.getFamily();
int FontStyle = theBodyFont.getStyle();
setFont(new Font(FontFamily, FontStyle, FontSize));

	isDirty = true;
	repaint(50);
    }
//-----------------------------------------------------------------------
public void setEditable(boolean bEditable) {
// Only consulted on clicks; an editor that is already shown stays visible.
isEditable = bEditable;
}
//-----------------------------------------------------------------------
@Override
public void removeAll() {
	// Clears only the table data; child components such as the popup menu and the edit field stay,
	// unlike with the inherited Container.removeAll.
	m_Columns = 0;
	m_Rows = 0;
	m_Row.removeAllElements();

	isDirty = true;
	repaint(50);
    }
//-----------------------------------------------------------------------
public void setAlignment(int Alignment) {
// Any other value is ignored and the current alignment is kept.
if (Alignment == COLALIGN_LEFT ||
    Alignment == COLALIGN_CENTER ||
    Alignment == COLALIGN_RIGHT) {
	this.Alignment = Alignment;
	isDirty = true;
	repaint(50);
    }
}
//-----------------------------------------------------------------------
public void addRow(String RowText) {
	// Wraps the text in body markers and counts columns on the unwrapped text, so "a\tb\tc" counts
	// 3. Consecutive tabs yield no empty token, so "a\t\tb" counts and renders as two cells.
	m_Row.addElement("<TD>\t" + RowText + "\t</TD>");
	m_Columns = Math.max(m_Columns, CountColumns(RowText));
	m_Rows++;

	isDirty = true;
	validate();
	repaint(50);
    }
//-----------------------------------------------------------------------
public void addCaptionRow(String RowText) {
	// Header rows are drawn bold on the HeaderFill background.
	m_Row.addElement("<TH>\t" + RowText + "\t</TH>");
	m_Columns = Math.max(m_Columns, CountColumns(RowText));
	m_Rows++;

	isDirty = true;
	repaint(50);
    }
//-----------------------------------------------------------------------
public void setTabStep(int TabStep) {
// Auto mode measures every cell in the font it is drawn with (bold for header rows) and adds an
// 8-pixel margin to the widest, so a widest cell of 52 pixels gives a step of 60 and an empty
// table gives 8. Any other value is stored unchanged as the column width.
if (TabStep == TABSIZE_AUTO) {
	Font theBodyFont = getFont();
	String FontFamily = theBodyFont.getFamily();
	int FontStyle = theBodyFont.getStyle();
	int FontSize = theBodyFont.getSize();
	Font theHeadFont = new Font(FontFamily, FontStyle | Font.BOLD, FontSize);

	FontMetrics fmHead = getFontMetrics(theHeadFont);
	FontMetrics fmBody = getFontMetrics(theBodyFont);

	// Run through strings and determine largest one
	TabStep = 0;

	for (int i = 0; i < m_Row.size(); i++) {
	  String s = new String(m_Row.elementAt(i));
	  boolean isHeader = s.startsWith("<TH>");

	  StringTokenizer st = new StringTokenizer(s, "\t", false);
	  // The first token is the row marker and is skipped; inside the loop, a token with nothing
	  // after it is the closing marker, which ends the row without being measured.
	  String Token = (String) st.nextElement();
	  while (st.hasMoreElements()) {
		    Token = (String) st.nextElement();
		    if (!st.hasMoreElements())
			      break;
		    int nWidth;
		    if (isHeader)
			      nWidth = fmHead.stringWidth(Token);
		    else
			      nWidth = fmBody.stringWidth(Token);

		    TabStep = Math.max(TabStep, nWidth);
		  }
	  }

	// Needs an additional margin
	TabStep += 8;
    }

	// Commit
	m_CellSize.x = TabStep;

	// and force a complete refresh
	isDirty = true;
	repaint(50);
    }
//-----------------------------------------------------------------------
public int getTabStep() {
	return m_CellSize.x;
    }
//-----------------------------------------------------------------------
public void setAttribute(String Name, String Value) {
// A second put under the same name replaces the earlier value.
m_Attributes.put(Name, Value);
}
//-----------------------------------------------------------------------
public void removeAttribute(String Name) {
m_Attributes.remove(Name);
}
//-----------------------------------------------------------------------
public String getAttribute(String Name) {
return m_Attributes.get(Name);
}
//-----------------------------------------------------------------------
private void recalcSize() {
// Get a dummy graphics object and run the rendering
// on the dummy grx object
Image theImage = createImage(8,8);

// createImage returns null while the panel is not displayable, so the resulting
// NullPointerException falls back to a 20 by 20 size.
try {
	Graphics g = theImage.getGraphics();
	// Renders at the origin onto a scratch 8 by 8 image only to measure; m_Size takes the drawn
	// extent.
	m_Size = RenderImage(new Point(0, 0), g);
	g.dispose();
	theImage.flush();
   } catch (NullPointerException theException) {
	m_Size = new Dimension(20, 20);
   }
}
//-----------------------------------------------------------------------
private int CountColumns(String RowText) {
// Counts tab-separated tokens; nothing is counted between consecutive tabs.
int Columns = 0;
StringTokenizer st = new StringTokenizer(RowText, "\t", false);
  while (st.hasMoreElements()) {
	st.nextElement();
	Columns++;
    }
return Columns;
}
//-----------------------------------------------------------------------
public Dimension getEffectiveSize() {
// Unlike getPreferredSize, this re-measures even when the table is empty, in which case
// RenderImage returns the current m_Size.
if (isDirty)
	recalcSize();
return new Dimension(m_Size);
}
//-----------------------------------------------------------------------
public String getText() {
// Each row becomes its cells joined by tabs, with the markers stripped, followed by
// sLineTerminator; setText reads this format back.
StringBuffer sBuffer = new StringBuffer();

// Run table rows
for (int Row = 0; Row < m_Row.size(); Row++) {
	String s = new String(m_Row.elementAt(Row));

  if (s.indexOf("<TH>") >= 0) {
	s = replaceAll(s, "<TH>\t", "");
	s = replaceAll(s, "\t</TH>", "");
    }
  else {
	s = replaceAll(s, "<TD>\t", "");
	s = replaceAll(s, "\t</TD>", "");
    }

	// append
	sBuffer.append(s);
	sBuffer.append(sLineTerminator);
    }

return sBuffer.toString();
}
//-----------------------------------------------------------------------
public String getHTML() {
// Emits one line per row, opened by "<TR><TH>" or "<TR><TD>", with the tabs between cells turned
// into cell boundaries, for example "<TR><TD>1</TD><TD>2</TD></TR>"; setHTML expects exactly this
// layout.
StringBuffer sBuffer = new StringBuffer();

sBuffer.append("<HTML>");
sBuffer.append(sLineTerminator);
sBuffer.append("<TABLE>");
sBuffer.append(sLineTerminator);


// Run table rows
for (int Row = 0; Row < m_Row.size(); Row++) {
	String s = new String(m_Row.elementAt(Row));

  if (s.indexOf("<TH>") >= 0) {
	s = replaceAll(s, "<TH>\t", "<TR><TH>");
	s = replaceAll(s, "\t</TH>", "</TH></TR>");
	// Runs after the tabs next to the markers have been consumed, so only the tabs between cells
	// are left to convert.
	s = replaceAll(s, "\t", "</TH><TH>");
    }
  else {
	s = replaceAll(s, "<TD>\t", "<TR><TD>");
	s = replaceAll(s, "\t</TD>", "</TD></TR>");
	s = replaceAll(s, "\t", "</TD><TD>");
    }

	// append
	sBuffer.append(s);
	sBuffer.append(sLineTerminator);
    }

// Close table
sBuffer.append("</TABLE>");
sBuffer.append(sLineTerminator);
sBuffer.append("</HTML>");
sBuffer.append(sLineTerminator);

return sBuffer.toString();
}
//-----------------------------------------------------------------------
public void setText(String theText) {
// Null or one-character input leaves the table untouched. Otherwise the table is cleared and every
// line becomes a body row, so header rows read back from getText return as body rows.
if (theText == null ||
    theText.length() <= 1)
	return;

removeAll();

StringTokenizer st = new StringTokenizer(theText, sLineTerminator, false);
while (st.hasMoreTokens()) {
	String sToken = st.nextToken();
	addRow(sToken);
    }

	isDirty = true;
	repaint(50);
    }
//-----------------------------------------------------------------------
public void setHTML(String theText) {
if (theText == null ||
    theText.length() <= 1)
	return;

removeAll();

StringTokenizer st = new StringTokenizer(theText, sLineTerminator, false);
while (st.hasMoreTokens()) {
	String sToken = st.nextToken();
	// Lines carrying the table or document tags are skipped, so each remaining line must hold
	// exactly one row.
	if (sToken.indexOf("<TABLE>") >= 0 ||
	    sToken.indexOf("</TABLE>") >= 0 ||
	    sToken.indexOf("<HTML>") >= 0 ||
	    sToken.indexOf("</HTML>") >= 0)
		continue;

	// Reverses the getHTML mapping back to the stored form: boundaries between cells become tabs,
	// and the row openers and closers become marker tokens.
	sToken = replaceAll(sToken, "</TH><TH>", "\t");
	sToken = replaceAll(sToken, "</TD><TD>", "\t");
	sToken = replaceAll(sToken, "<TR><TH>", "<TH>\t");
	sToken = replaceAll(sToken, "</TH></TR>", "\t</TH>");
	sToken = replaceAll(sToken, "<TR><TD>", "<TD>\t");
	sToken = replaceAll(sToken, "</TD></TR>", "\t</TD>");

	// Add to internal table
	m_Columns = Math.max(m_Columns, CountColumns(sToken)-2);
	m_Rows++;
	// Added directly rather than through addRow, because the line already carries its markers.
	m_Row.addElement(sToken);
    }

	isDirty = true;
	repaint(50);
    }
//-----------------------------------------------------------------------
public Vector getRow(int Row) {
	// Returns only the cells, without markers; a row index at or past the end yields an empty
	// vector.
	Vector<String> v = new Vector<>();

	if (Row >= m_Row.size())
		return v;

	String s = new String(m_Row.elementAt(Row));
	StringTokenizer st = new StringTokenizer(s, "\t", false);
	String Token = (String) st.nextElement();
	while (st.hasMoreElements()) {
		Token = (String) st.nextElement();
		if (!st.hasMoreElements())
			break;
		v.addElement(Token);
	}

	// and return
	return v;
    }
//-----------------------------------------------------------------------
public Vector getColumn(int Column) {
	// Token index 0 is the row marker, so the first cell is column 1. Rows with too few tokens add
	// nothing, so the result can be shorter than the row count.
	Vector<String> v = new Vector<>(30);

	// Run table rows
	for (int Row = 0; Row < m_Row.size(); Row++) {
		// Copy by value, so we don't overwrite
		String s = new String(m_Row.elementAt(Row));

		// Get to next token
		int nCol = 0;
		StringTokenizer st = new StringTokenizer(s, "\t", false);
		while (st.hasMoreElements()) {
			String Token = (String) st.nextElement();
			// The last token is the closing row marker, not a cell.
			if (nCol++ == Column && st.hasMoreElements()) {
				v.addElement(Token);
				break;
			}
		}
	}

	return v;
    }
//-----------------------------------------------------------------------
public int getRowCount() {
	return m_Rows;
    }
//-----------------------------------------------------------------------
public int getColumnCount() {
	return m_Columns;
    }
//-----------------------------------------------------------------------
public void setXScroll(int x) {
// The editor was placed for the old offset, so it is hidden. The table is not marked dirty, and
// the next paint draws the cached image at the new offset.
theEditText.setVisible(false);
m_Scroll.x = x;
}
//-----------------------------------------------------------------------
public void setYScroll(int y) {
theEditText.setVisible(false);
m_Scroll.y = y;
}
//-----------------------------------------------------------------------
@Override
public void update(Graphics g) {
// The inherited update clears the component before painting; going straight to paint skips that
// clear.
paint(g);
}
//-----------------------------------------------------------------------
@Override
public void paint(Graphics g)
{
// When dirty, the old area is erased and the table is rendered once onto the screen graphics to
// learn its size. It is then rendered again into a fresh image of that size, which is drawn at the
// scroll offset and reused until the next change.
if (isDirty) {
	// Erase old area
	g.setColor(getBackground());
	g.fillRect(m_Scroll.x, m_Scroll.y, m_Size.width, m_Size.height);

	m_Size = RenderImage(m_Scroll, g);
	theImage = createImage(m_Size.width, m_Size.height);
	Graphics gImg = theImage.getGraphics();
	gImg.setColor(getBackground());
	gImg.fillRect(0,0, m_Size.width, m_Size.height);
	gImg.setColor(getForeground());
	RenderImage(new Point(0, 0), gImg);
	gImg.dispose();

	g.drawImage(theImage, m_Scroll.x, m_Scroll.y, this);
	isDirty = false;
   }
else
	g.drawImage(theImage, m_Scroll.x, m_Scroll.y, this);
}
//-----------------------------------------------------------------------
public Dimension RenderImage(Point ptUL, Graphics g) {
	// Draws every row at ptUL onto g and returns the drawn extent, setting the row height and the
	// grid line counts along the way; with no rows it draws nothing and returns m_Size.
	Dimension theSize = new Dimension();

	// Nothing to render
	if (m_Row.size() == 0)
		return m_Size;

	Font theBodyFont = getFont();
	String FontFamily = theBodyFont.getFamily();
	int FontStyle = theBodyFont.getStyle();
	int FontSize = theBodyFont.getSize();
	Font theHeadFont = new Font(FontFamily, FontStyle | Font.BOLD, FontSize);

	FontMetrics fmBody = g.getFontMetrics(theBodyFont);
	FontMetrics fmHead = g.getFontMetrics(theHeadFont);

	int BodyDotsWidth = fmBody.stringWidth("...");

	// Row height is the body font height plus 4 pixels of padding, for example 15 + 4 = 19.
	m_CellSize.y = fmBody.getHeight()+m_Offset.y;

	// Render all rows and track the extent
	theSize.width = 0;
	theSize.height = 0;
	int y = ptUL.y, x;

	for (int Row = 0; Row < m_Row.size(); Row++) {
		x = ptUL.x;
		String s = m_Row.elementAt(Row);

		StringTokenizer st = new StringTokenizer(s, "\t", false);
		String sToken = st.nextToken();
		boolean isHeader;
		// The first token is the marker; header rows use the bold font over a raised HeaderFill
		// cell.
		if (sToken.equals("<TH>")) {
			g.setFont(theHeadFont);
			isHeader = true;
		} else {
			g.setFont(theBodyFont);
			isHeader = false;
		}

		while (st.hasMoreTokens()) {
			sToken = st.nextToken();
			// The closing marker is stepped over rather than drawn.
			if (sToken.equals("</TH>") ||
			    sToken.equals("</TD>"))
				continue;

			int StringWidth;

			if (isHeader) {
				g.setColor(HeaderFill);
				g.fill3DRect(x, y, m_CellSize.x, m_CellSize.y, true);
				g.setColor(getForeground());

				StringWidth = fmHead.stringWidth(sToken);
			} else {
				StringWidth = fmBody.stringWidth(sToken);
			}

			// Do we need to recalc the string so it suits within the cell ?
			if (StringWidth > m_CellSize.x-2) {
				// Text wider than the cell is cut in proportion and gets "..." appended: 20
				// characters 100 pixels wide in a 60-pixel cell with 12-pixel dots keep 20 * 48 /
				// 100 = 9 characters. The width then counts as the cell width less 2 for
				// alignment.
				int nChars = (sToken.length())
					*(m_CellSize.x-BodyDotsWidth)
					/StringWidth;
				StringBuffer sb = new StringBuffer(sToken.substring(0, nChars));
				sToken = sb.append("...").toString();

				StringWidth = m_CellSize.x-2;
			}	

			// The baseline sits 4 pixels above the cell bottom; left- and right-aligned text is
			// inset by 4 pixels, and centred text is placed by its measured width.
			if (Alignment == COLALIGN_CENTER) {
				g.drawString(sToken, x + (m_CellSize.x - StringWidth)/2, y+m_CellSize.y-m_Offset.y);
			} else if (Alignment == COLALIGN_RIGHT) {
				g.drawString(sToken, x + m_CellSize.x - StringWidth - m_Offset.x, y+m_CellSize.y-m_Offset.y);
			} else {
				g.drawString(sToken, x + m_Offset.x, y+m_CellSize.y-m_Offset.y);
			}

			x += m_CellSize.x;
		}

		// The widest row sets the width; shorter rows are only padded by the grid lines.
		theSize.width = Math.max(theSize.width, x);

		y += m_CellSize.y;
	}

	theSize.height = Math.max(theSize.height, y);

	// subtract offset
	theSize.width -= ptUL.x;
	theSize.height -= ptUL.y;

	// Draw the largest set of lines with a grid on it
	int Columns = theSize.width/m_CellSize.x+1;
	x = ptUL.x;
	for (int Column = 0; Column < Columns; Column++) {
		g.drawLine(x, ptUL.y, x, ptUL.y+theSize.height);
		x += m_CellSize.x;
	}

	int Rows = theSize.height/m_CellSize.y+1;
	y = ptUL.y;
	for (int Row = 0; Row < Rows; Row++) {
		g.drawLine(ptUL.x, y, ptUL.x+theSize.width, y);
		y += m_CellSize.y;
	}


	// Grows by one pixel so the last grid line lies inside the returned extent.
	theSize.height++;
	theSize.width++;

	m_CellCount.x = Columns;
	m_CellCount.y = Rows;

	return theSize;
}
//-----------------------------------------------------------------------
/**
 * Replace all occurences of sSearch in sBuffer by sReplace
 */
public static String replaceAll(String sBuffer, String sSearch,
		         String sReplace) {
	// Copies the text before each match plus the replacement and continues after the match, so
	// inserted text is never rescanned: replaceAll("a\tb", "\t", "|") gives "a|b".
	StringBuffer sb = new StringBuffer();

	// make a copy, otherwise we will overwrite
	String s = new String(sBuffer);

	int Length = sSearch.length();

	int i;
	while ((i = s.indexOf(sSearch)) >= 0) {
		sb.append(s.substring(0, i));
		sb.append(sReplace);
		s = s.substring(i+Length);
	}
	return sb.append(s).toString();
}
//-----------------------------------------------------------------------
/**
 * Convert all number dot or comma type strings to localized form
 */
public void setDecimalCharacter(char cDecimal) {
char [] c;

// Each '.' or ',' with a digit on either side becomes cDecimal, so "3.5" becomes "3,5" when ',' is
// passed; the first and last characters test only their single neighbour.
for (int Row = 0; Row < m_Row.size(); Row++) {
	String s = m_Row.elementAt(Row);
	c = new char[s.length()];
	s.getChars(0, c.length, c, 0);

	// Leading character
	if ((c[0] == '.' || c[0] == ',')
	    && Character.isDigit(c[1]))
		c[0] = cDecimal;

	// Run others
	for (int i = 1; i < c.length-1; i++)
		if ((c[i] == '.' || c[i] == ',')
		    && (Character.isDigit(c[i+1]) || Character.isDigit(c[i-1])))
			c[i] = cDecimal;

	// Last character
	int i = c.length-1;
	if ((c[i] == '.' || c[i] == ',')
	    && Character.isDigit(c[i-1]))
		c[i] = cDecimal;
	
	// Next row
	m_Row.setElementAt(new String(c), Row);
  }

	isDirty = true;
	repaint(50);
	}
//-----------------------------------------------------------------------
public void mouseEntered(MouseEvent e) {}
//-----------------------------------------------------------------------
public void mouseExited(MouseEvent e) {}
//-----------------------------------------------------------------------
public void mousePressed(MouseEvent theEvent) {
 // Popup triggers arrive on press on some platforms and on release on others, so both handlers
 // check for them. A plain left press on an editable table hides the editor.
 if (theEvent.isPopupTrigger())
   m_Menu.show(theEvent.getComponent(), theEvent.getX(), theEvent.getY());

// Because of the equality test, a left press with any modifier key held does not hide the editor.
if (theEvent.getModifiers() == InputEvent.BUTTON1_MASK
    && isEditable)
	theEditText.setVisible(false);
}
//-----------------------------------------------------------------------
public void mouseReleased(MouseEvent theEvent)
{
 if (theEvent.isPopupTrigger())
   m_Menu.show(theEvent.getComponent(), theEvent.getX(), theEvent.getY());
}
//-----------------------------------------------------------------------
public void mouseClicked(MouseEvent e) {
// Only a plain left click on an editable table opens the editor.
if (e.getModifiers() != InputEvent.BUTTON1_MASK
    || !isEditable)
	return;

// Maps the click back to a cell: with no scroll and 60-pixel columns, x = 130 gives column 2.
int Column = (e.getX()-m_Scroll.x)/m_CellSize.x;
int Row = (e.getY()-m_Scroll.y)/m_CellSize.y;

// m_CellCount holds line counts, one more than the cells, so with 3 columns column 2 passes and
// column 3 is rejected.
if (Column+1 >= m_CellCount.x || Row+1  >= m_CellCount.y)
	return;

	String s = m_Row.elementAt(Row);

	// Get to next token
	StringTokenizer st = new StringTokenizer(s, "\t", false);
	String sToken = st.nextToken();

	int i = Column;
	// Counts down across the cell tokens; the closing marker never opens the editor, because the
	// chosen token must be followed by another.
	while (st.hasMoreTokens()) {
		sToken = st.nextToken();
		if (i == 0 && st.hasMoreTokens()) {
			theEditText.setText(sToken);
			// The editor is told the cell's row and column and placed exactly over the cell.
			theEditText.setRC(Row, Column);
			theEditText.setBounds(Column * m_CellSize.x + m_Scroll.x
				, Row * m_CellSize.y + m_Scroll.y
					, m_CellSize.x
					, m_CellSize.y);
			theEditText.setVisible(true);
			theEditText.requestFocus();
			return;
		}
		--i;
	}
}
//-----------------------------------------------------------------------
/**
 * update content of a given cell
 **/
public void UpdateCell(int Row, int Column, String sCell) {
// Uses the same grid bounds as mouseClicked; Column counts cells from 0, not counting the marker.
if (Column+1 >= m_CellCount.x || Row+1  >= m_CellCount.y)
	return;

StringBuffer sb = new StringBuffer();

	String s = m_Row.elementAt(Row);

	// Get to next token
	StringTokenizer st = new StringTokenizer(s, "\t", false);
	// Rebuilds the row token by token, keeping the marker and every other cell and substituting
	// sCell where the counter reaches zero.
	String sToken = st.nextToken();
	sb.append( sToken);
	while (st.hasMoreTokens()) {
		sToken = st.nextToken();
		sb.append("\t");
		if (Column == 0)
			sb.append(sCell);
		else
			sb.append(sToken);
		--Column;
	}

	// Replace the old row with the updated one
	m_Row.removeElementAt(Row);
	// The rebuilt string takes the old row's place at the same index.
	m_Row.insertElementAt(sb.toString(), Row);

	isDirty = true;
	repaint(50);
	}
//-----------------------------------------------------------------------
public void keyPressed(KeyEvent e) {}
//-----------------------------------------------------------------------
public void keyReleased(KeyEvent e) {}
//-----------------------------------------------------------------------
public void keyTyped(KeyEvent e) {}
//-----------------------------------------------------------------------
/**
 * Listener for Text Object Pop-Up Menu
 */
@Override
public void actionPerformed(ActionEvent theAction) {
	String sCommand = theAction.getActionCommand();

	// Copies the plain-text export; on Windows, CRLF pairs are reduced to LF before the text goes
	// to the system clipboard.
	if (sCommand.equals("C_TXT")) {
		// --- Copy to clipboard and set flavor as text/plain
		// Obtain the system clipboard
		Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		String sText = getText();

		if (System.getProperty("os.name").startsWith("Windows"))
			sText = sText.replaceAll("\r\n", "\n");
		theClipboard.setContents(new StringSelection(sText), null);
	}
}
//-----------------------------------------------------------------------
}
