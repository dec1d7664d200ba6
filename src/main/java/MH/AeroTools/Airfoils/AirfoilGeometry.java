/*
 * Holds a multi-element airfoil outline as an array of AirfoilElement and converts it to and from
 * text, XML, Java source and images. Text and XML input both go through fromString, which parses
 * "x y" lines into flat arrays. setPoints then splits those arrays into elements at separator
 * points whose X exceeds 998, and writers emit 999.9 pairs between elements. Ground effect appends
 * Y-mirrored copies of the elements to the same array. So m_nElements counts stored elements while
 * getElementCount reports only real ones. Most changes to the array end with UpdateProps, which
 * recomputes element properties and the summed area about ptRef.
 */
package MH.AeroTools.Airfoils;

import MH.AeroTools.Util.XMLBlock;
import MH.MHPackageGlobals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.NumberFormat;
import java.util.Properties;
import java.util.StringTokenizer;

public class AirfoilGeometry
{
  /**
   * The first getElementCount entries are the real elements; with ground effect on, mirrored
   * copies follow them.
   */
  public AirfoilElement[] Element;
  private String m_Name;
  public DoublePoint ptRef;
  /**
   * Number of stored elements, mirrored copies included.
   */
  private int m_nElements;
  /**
   * Sum of the Area of the real elements, set by UpdateProps.
   */
  private double m_Area;
  private boolean m_GroundEffect;
  private boolean m_FroudeEffect;
  /**
   * Format codes returned by checkFile and tested in fromFile. All image codes lead to fromImage.
   */
  private static int FMT_UNKNOWN = -1;
  private static int FMT_GEO = 0;
  private static int FMT_XML = 1;
  private static int FMT_PNG = 2;
  private static int FMT_GIF = 3;
  private static int FMT_BMP = 4;
  private static int FMT_JPG = 5;
  private static int FMT_TIFF = 6;
  private static int FMT_WBMP = 7;
  public AirfoilGeometry()
  {
    Init();
  }
  /**
   * Copies every stored element, mirrors included, through AirfoilElement's copy constructor. The
   * copy gets its own reference point object, so moving one does not move the other.
   */
  public AirfoilGeometry(final AirfoilGeometry theSource)
  {
    Init();
    m_nElements = theSource.m_nElements;
    m_Area = theSource.m_Area;
    this.ptRef = new DoublePoint(theSource.ptRef.dX, theSource.ptRef.dY);
    this.m_Name = theSource.m_Name;
    m_GroundEffect = theSource.m_GroundEffect;
    m_FroudeEffect = theSource.m_FroudeEffect;
    Element = new AirfoilElement[m_nElements];
    for (int j = 0; j < m_nElements; j++) {
      Element[j] = new AirfoilElement(theSource.Element[j]);
    }
    UpdateProps(ptRef);
  }
  /**
   * Resets name, count, reference point and both effect flags but leaves Element as it is, so
   * callers rebuilding the geometry assign a new array afterwards.
   */
  private void Init()
  {
    m_Name = ""; //$NON-NLS-1$
    m_nElements = 0;
    this.ptRef = new DoublePoint(0.25, 0.0);
    m_GroundEffect = false;
    m_FroudeEffect = false;
  }
  public void setName(final String Name)
  {
    this.m_Name = Name;
  }
  public String getName()
  {
    return this.m_Name;
  }
  public int getElementCount()
  {
    // With ground effect the second half of the array holds mirrors; 3 real plus 3 mirrored stored
    // elements report 3.
    return (m_GroundEffect ? m_nElements / 2 : m_nElements);
  }
  /**
   * One element more than there are separators, points with X above 998 or below -998; Y is not
   * looked at. One separator gives 2 elements, and a separator as the last point ends the last
   * element without starting another.
   */
  private int CountElements(final int nPoints, final double[] X, final double[] Y)
  {
    int nElements = 1;
    for (int nPoint = 0; nPoint < nPoints; nPoint++) {
        if ((X[nPoint] > 998.0 || X[nPoint] < -998.0) && nPoint < nPoints - 1) {
          nElements++;
        }
    }
    return nElements;
  }
  /**
   * Init runs first, so the name and effect flags are cleared and a caller that wants a name must
   * set it afterwards.
   */
  public void setPoints(final int nPoints, final double[] X, final double[] Y)
  {
    Init();
    if (nPoints > 0) {
      m_nElements = CountElements(nPoints, X, Y);
      Element = new AirfoilElement[m_nElements];
      int nPoint;
      int nOffset = 0;
      int nElement = 0;
      for (nPoint = 0; nPoint < nPoints; nPoint++) {
        // An element closes at a separator or at the final point. For X = p0,p1,p2,sep,p4,p5 the
        // separator gives element 0 three points from offset 0. Then nOffset becomes 4, and the
        // final point gives element 1 two points from offset 4.
        if (X[nPoint] > 998.0 || X[nPoint] < -998.0 || nPoint == nPoints - 1) {
          Element[nElement] = new AirfoilElement();
          // Stepping past the last index makes the final point count toward the element and also
          // ends the loop; a separator as the final point is left out.
          if (nPoint == nPoints - 1 && X[nPoint] <= 998.0 && X[nPoint] >= -998.0) {
            nPoint++;
          }
          Element[nElement].setPoints(nPoint - nOffset, X, Y, nOffset);
          nOffset = nPoint + 1;
          nElement++;
        }
      }
      UpdateProps(ptRef);
    }
  }
  /**
   * Forwarded to every stored element, mirrors included; properties are not recomputed here.
   */
  public void setTEThickness(final double newTEThickness)
  {
    for (int j = 0; j < m_nElements; j++) {
      Element[j].setTEThickness(newTEThickness);
    }
  }
  /**
   * Copies only the real elements into an array one longer and puts the new element last.
   */
  public void addElement(final AirfoilElement theElement)
  {
    final int nElements = getElementCount();
    final AirfoilElement[] NewElement = new AirfoilElement[nElements + 1];
    for (int nElement = 0; nElement < nElements; nElement++) {
      NewElement[nElement] = Element[nElement];
    }
    NewElement[nElements] = theElement;
    Element = NewElement;
    m_nElements = nElements + 1;
    if (m_GroundEffect) {
      m_GroundEffect = false;
      setGroundEffect(true);
    }
    UpdateProps(ptRef);
  }
  /**
   * An index at or beyond the real element count is ignored; later elements shift down one place.
   */
  public void deleteElement(final int nElementToDelete)
  {
    final int nElements = getElementCount();
    if (nElementToDelete < nElements) {
      final AirfoilElement[] NewElement = new AirfoilElement[nElements - 1];
      int nElement;
      for (nElement = 0; nElement < nElementToDelete; nElement++) {
        NewElement[nElement] = Element[nElement];
      }
      for (nElement = nElementToDelete; nElement < nElements - 1; nElement++) {
        NewElement[nElement] = Element[nElement + 1];
      }
      Element = NewElement;
      m_nElements = nElements - 1;
      if (m_GroundEffect) {
        m_GroundEffect = false;
        setGroundEffect(true);
      }
      UpdateProps(ptRef);
    }
  }
  @Override
  public String toString()
  {
    return toString(8);
  }
  /**
   * Elements are joined by a 999.9 pair written with exactly nDigits decimals in the package
   * locale. fromString turns a comma decimal back into a dot, so the pair still reads as a
   * separator above 998.
   */
  public String toString(final int nDigits)
  {
    final int nElements = getElementCount();
    String sLineTerminator = "\n"; //$NON-NLS-1$
    // Falls back to "\n" when reading system properties is denied.
    try {
      final Properties props = System.getProperties();
      sLineTerminator = props.getProperty("line.separator"); //$NON-NLS-1$
    }
    catch (final SecurityException e) {
    }
    final StringBuffer sb = new StringBuffer();
    final NumberFormat theFormat = NumberFormat.getInstance(MHPackageGlobals.m_Locale);
    theFormat.setGroupingUsed(false);
    theFormat.setMaximumFractionDigits(nDigits);
    theFormat.setMinimumFractionDigits(nDigits);
    for (int j = 0; j < nElements; j++) {
      sb.append(Element[j].toString(nDigits));
      if (j < nElements - 1) {
        sb.append(theFormat.format(999.9));
        sb.append("\t"); //$NON-NLS-1$
        sb.append(theFormat.format(999.9));
        sb.append(sLineTerminator);
      }
    }
    return sb.toString();
  }
  public boolean fromFile(final String sFilePath)
  {
    // The point count of 61 is used only when the file is an image.
    return fromFile(sFilePath, 61);
  }
  public boolean fromFile(final String filePath, final int pointCount)
  {
    try {
      final int fmt = checkFile(filePath);
      final File f = new File(filePath);
      
      if (fmt == FMT_UNKNOWN) {
        return (false);
      }
      // Every image format is sampled into a single element by fromImage.
      if (fmt == FMT_PNG || fmt == FMT_GIF || fmt == FMT_JPG || fmt == FMT_BMP || fmt == FMT_TIFF || fmt == FMT_WBMP) {
        return this.fromImage(filePath, pointCount);
      }
      else {
        // The whole file is read in one call into a buffer sized from the file length.
        final char[] buffer = new char[(int) f.length()];
        final FileReader fr = new FileReader(f);
        fr.read(buffer);
        fr.close();
        final String s = new String(buffer);
              // The file name without extension is the fallback name; a name line inside the text
              // replaces it.
              if (fmt == FMT_GEO) {
                fromString(stripFileName(f), s);
              }
              else if (fmt == FMT_XML) {
                fromXML(s);
              }
      }
    }
    catch (final FileNotFoundException e) {
      return false;
    }
    catch (final IOException e) {
      return false;
    }
    return true;
  }
  /**
   * The lowercased extension decides first. Otherwise the first 32 bytes of the file are compared
   * with fixed image signatures, and then tested for an XML declaration. The result stays
   * FMT_UNKNOWN if nothing matches or reading fails.
   */
  public int checkFile(final String filePath)
  {
    int retVal = FMT_UNKNOWN;
    final String fileName = filePath.toLowerCase();
    
    if (fileName.endsWith(".txt") || fileName.endsWith(".geo") || fileName.endsWith(".koo")) {
        retVal = FMT_GEO;
    }
    else if (fileName.endsWith(".xml")) {
        retVal = FMT_XML;
    }
    else if (fileName.endsWith(".png")) {
        retVal = FMT_PNG;
    }
    else if (fileName.endsWith(".gif")) {
        retVal = FMT_GIF;
    }
    else if (fileName.endsWith(".jpg")) {
        retVal = FMT_JPG;
    }
    else if (fileName.endsWith(".tif") || fileName.endsWith(".tiff")) {
        retVal = FMT_TIFF;
    }
    else if (fileName.endsWith(".wbmp")) {
        retVal = FMT_WBMP;
    }
    else if (fileName.endsWith(".bmp")) {
        retVal = FMT_BMP;
    }
    else // check content
    {
      try {
        // Only 32 bytes are examined; a shorter file leaves the rest of the buffer zero.
        final byte[] buffer = new byte[32];
        final FileInputStream fr = new FileInputStream(filePath);
        fr.read(buffer);
        fr.close();
        if (buffer[6]==74 && buffer[7]==70 && buffer[8]==73 && buffer[9]==70) {
          retVal =  FMT_JPG;
        }
        else if (buffer[0] == -119 && buffer[1] == 80 && buffer[2] == 78 && buffer[3] == 71) {
          retVal =  FMT_PNG;
        }
        else if (buffer[0]==71 && buffer[1]==73 && buffer[2]==70 && buffer[3]==56 && buffer[4]==57) {
          retVal =  FMT_GIF;
        }
        else if (buffer[0]==73 && buffer[1]==73 && buffer[2]==42 && buffer[3]==0) {
          retVal =  FMT_TIFF;  // II => Intel byte order
        }
        else if (buffer[0]==77 && buffer[1]==77 && buffer[2]==0 && buffer[3]==26) {
          retVal =  FMT_TIFF; // MM => Motorola byte order 
        }
        else
        {
          // The bytes are decoded with the platform default charset before the declaration test.
          final String s = new String(buffer);
          if (s.trim().toLowerCase().startsWith("<?xml ")) { // no capital allowed by XML standard //$NON-NLS-1$
            retVal =  FMT_XML;
          }
        }
      }
      catch (final IOException e)
      {
      }
    }
    return retVal;
  }
  /**
   * Lines of two characters or fewer are skipped. Only lines with exactly two numeric tokens
   * become points; anything else is ignored silently.
   */
  public void fromString(String defaultName, final String buffer)
  {
    final StringReader sr = new StringReader(buffer);
    final BufferedReader in = new BufferedReader(sr);
    try {
      String sLine = in.readLine();
      if (sLine != null) {
        int nPoints = 0;
        double[] X = new double[10];
        double[] Y = new double[10];
        double x, y;
        // The first line is a name if it holds a letter other than E or e, or one of the other
        // listed characters. Excluding E and e keeps a line such as "1.0E-3 0" from being taken as
        // a name.
        if (sLine.matches(".*[A-DF-Za-df-z_" + '\u0025' + "]+.*")) { // name found
          defaultName = sLine;
          sLine = in.readLine();
        }
        while (sLine != null) {
          sLine = sLine.replaceAll("" + '\032', " "); // 0x1a in some geo files //$NON-NLS-1$ //$NON-NLS-2$
          sLine = sLine.replaceAll("  ", " "); // collapse double blanks //$NON-NLS-1$ //$NON-NLS-2$
          sLine = sLine.replaceAll(",", "."); // comma as decimal separator //$NON-NLS-1$ //$NON-NLS-2$
          if (sLine.length() > 2) {
            final StringTokenizer st = new StringTokenizer(sLine);
            if (st.countTokens() == 2) { // only allow two tokens
              try {
                x = Double.parseDouble(st.nextToken());
                y = Double.parseDouble(st.nextToken());
                // Capacity doubles when full, so 10, 20, 40 and so on.
                if (nPoints == X.length) {
                  final double[] newX = new double[2 * X.length];
                  final double[] newY = new double[2 * Y.length];
                  System.arraycopy(X, 0, newX, 0, X.length);
                  System.arraycopy(Y, 0, newY, 0, Y.length);
                  X = newX;
                  Y = newY;
                }
                X[nPoints] = x;
                Y[nPoints] = y;
                nPoints++;
              }
              catch (final NumberFormatException e) // skip lines that are not coordinates
              {
              }
            }
          }
          sLine = in.readLine();
        }
        in.close();
        // setPoints clears the name, which is why the name is assigned after it.
        setPoints(nPoints, X, Y);
        this.m_Name = defaultName;
      }
    }
    catch (final IOException e) {
    }
  }
  /**
   * "foil.dat" gives "foil"; a name whose only dot is its first character is kept whole.
   */
  private String stripFileName(final File f)
  {
    String ss = f.getName();
    final int i = ss.lastIndexOf('.');
    if (i > 0) {
      ss = ss.substring(0, i);
    }
    return ss;
  }
  /**
   * Each real element writes its own XML indented by four spaces; mirrored copies are not written.
   * The name is inserted as given.
   */
  public String toXML()
  {
    final int nElements = getElementCount();
    String sLineTerminator = "\n"; //$NON-NLS-1$
    try {
      final Properties props = System.getProperties();
      sLineTerminator = props.getProperty("line.separator"); //$NON-NLS-1$
    }
    catch (final SecurityException e) {
    }
    final StringBuffer sb = new StringBuffer();
    String xml = "<?xml version=\"1.0\"?>"; //$NON-NLS-1$
    sb.append(xml + sLineTerminator);
    xml = "<airfoil xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"airfoil-schema.xsd\">"; //$NON-NLS-1$
    sb.append(xml + sLineTerminator);
    xml = "  <name>" + m_Name + "</name>"; //$NON-NLS-1$ //$NON-NLS-2$
    sb.append(xml + sLineTerminator);
    xml = "  <elements>"; //$NON-NLS-1$
    sb.append(xml + sLineTerminator);
    for (int j = 0; j < nElements; j++) {
      sb.append(Element[j].toXML("    ")); //$NON-NLS-1$
    }
    xml = "  </elements>"; //$NON-NLS-1$
    sb.append(xml + sLineTerminator);
    xml = "</airfoil>"; //$NON-NLS-1$
    sb.append(xml + sLineTerminator);
    return sb.toString();
  }
  /**
   * Any exception returns false. Init has already run by then, so the geometry is reset even on
   * failure. Success always yields one element under a fixed name.
   */
  public boolean fromImage(final String fileName, final int pointCount)
  {
    boolean retVal = false;
    
    try {
      Init();
      Element =  new AirfoilElement[1];
      Element[0] = new AirfoilElement();
      // The arguments 10 and 4 are passed as given and match the fixed name set below.
      Element[0].fromImage(fileName, 10, 4, pointCount);
      m_nElements = 1;
      UpdateProps(ptRef);
      m_Name = "sampled airfoil 10-4"; //$NON-NLS-1$
      retVal = true;
    }
    catch (final Exception e) {
    }
    return retVal;
  }
  /**
   * Rebuilds the XML as text that fromString can parse, one "x y" line per point that has both
   * coordinates. So the same parsing and element splitting apply as for text files.
   */
  public boolean fromXML(final String buffer)
  {
    XMLBlock b = new XMLBlock(buffer);
    final XMLBlock bName = b.getFirstElement("name"); //$NON-NLS-1$
    final String sName = bName.getContent();
    final StringBuffer sb = new StringBuffer();
    XMLBlock bElement = b.getFirstElement("element"); //$NON-NLS-1$
    while (!bElement.isEmpty()) {
      final XMLBlock bCoordinates = bElement.getFirstElement("coordinates"); //$NON-NLS-1$
      for (XMLBlock bPoint = bCoordinates.getFirstElement("point"); !bPoint.isEmpty(); bPoint = bCoordinates //$NON-NLS-1$
          .getNextElement("point")) { //$NON-NLS-1$
        final XMLBlock x = bPoint.getFirstElement("x"); //$NON-NLS-1$
        final XMLBlock y = bPoint.getFirstElement("y"); //$NON-NLS-1$
        if (!x.isEmpty() && !y.isEmpty()) {
          sb.append(x.getContent());
          sb.append(" "); //$NON-NLS-1$
          sb.append(y.getContent());
          sb.append("\n"); //$NON-NLS-1$
        }
      }
      bElement = b.getNextElement("element"); //$NON-NLS-1$
      if (!bElement.isEmpty()) {
        // The separator line is written only when another element follows.
        sb.append("999.9 999.9\n");
      }
    }
    fromString(sName, sb.toString());
    return true;
  }
  /**
   * Starts with the name line, then each real element's text, with a separator line between
   * elements.
   */
  public String toGeo()
  {
    final int nElements = getElementCount();
    String sLineTerminator = "\n"; //$NON-NLS-1$
    try {
      final Properties props = System.getProperties();
      sLineTerminator = props.getProperty("line.separator"); //$NON-NLS-1$
    }
    catch (final SecurityException e) {
    }
    final StringBuffer sb = new StringBuffer();
    sb.append(m_Name + sLineTerminator);
    for (int j = 0; j < nElements; j++) {
      sb.append(Element[j].toGeo());
      if (j < nElements - 1)
        sb.append( "999.9 999.9" + sLineTerminator); //$NON-NLS-1$
    }
    return sb.toString();
  }
  /**
   * Writes the name inside a block comment, then each real element's Java text headed by its
   * number counted from 1.
   */
  public String toJava()
  {
    final int nElements = getElementCount();
    String sLineTerminator = "\n"; //$NON-NLS-1$
    try {
      final Properties props = System.getProperties();
      sLineTerminator = props.getProperty("line.separator"); //$NON-NLS-1$
    }
    catch (final SecurityException e) {
    }
    final StringBuffer sb = new StringBuffer();
    sb.append("/* " + sLineTerminator); //$NON-NLS-1$
    sb.append(" * " + m_Name + sLineTerminator); //$NON-NLS-1$
    sb.append(" */ " + sLineTerminator); //$NON-NLS-1$
    for (int j = 0; j < nElements; j++) {
      sb.append( "// element " + (j+1) + sLineTerminator); //$NON-NLS-1$
      sb.append(Element[j].toJava(j+1));
    }
    return sb.toString();
  }
  /**
   * Produces the same text as toJava, element by element.
   */
  public String toJavaDP()
  {
    final int nElements = getElementCount();
    String sLineTerminator = "\n"; //$NON-NLS-1$
    try {
      final Properties props = System.getProperties();
      sLineTerminator = props.getProperty("line.separator"); //$NON-NLS-1$
    }
    catch (final SecurityException e) {
    }
    final StringBuffer sb = new StringBuffer();
    sb.append("/* " + sLineTerminator); //$NON-NLS-1$
    sb.append(" * " + m_Name + sLineTerminator); //$NON-NLS-1$
    sb.append(" */ " + sLineTerminator); //$NON-NLS-1$
    for (int j = 0; j < nElements; j++) {
      sb.append( "// element " + (j+1) + sLineTerminator); //$NON-NLS-1$
      sb.append(Element[j].toJava(j+1));
    }
    return sb.toString();
  }
  /**
   * Tests every stored element, mirrors included. A point counts as inside when its Y lies
   * strictly between an element's lower and upper Y at that X. Upper or lower results at or below
   * -999 are skipped.
   */
  public boolean IsPointInside(final DoublePoint pt)
  {
    double YU;
    double YL;
    boolean bRetVal = false;
    for (int j = 0; j < m_nElements; j++) {
      YU = Element[j].getUpperY(pt.dX);
      if (YU > -999.) {
        YL = Element[j].getLowerY(pt.dX);
        if (YL > -999.) {
          if (pt.dY > YL && pt.dY < YU) {
              bRetVal = true;
          }
        }
      }
    }
    return bRetVal;
  }
  /**
   * Only the real elements are resampled, each in place to NewPointCount points.
   */
  public void ReSpline(final int NewPointCount)
  {
    final int nElements = getElementCount();
    final AirfoilElement[] NewElement = new AirfoilElement[nElements];
    for (int nElement = 0; nElement < nElements; nElement++) {
      NewElement[nElement] = Element[nElement];
      NewElement[nElement].ReSpline(NewPointCount);
    }
    Element = NewElement;
    m_nElements = nElements;
    if (m_GroundEffect) {
      m_GroundEffect = false;
      setGroundEffect(true);
    }
    UpdateProps(ptRef);
  }
  /**
   * Each real element's properties are recomputed about the given reference point, and their areas
   * are summed into m_Area.
   */
  private void UpdateProps(final DoublePoint ptRef)
  {
    final int nElements = getElementCount();
    m_Area = 0.0;
    for (int j = 0; j < nElements; j++) {
      Element[j].UpdateProps(ptRef.dX, ptRef.dY);
      m_Area += Element[j].Area;
    }
  }
  /**
   * Turning Froude effect on first turns ground effect off, which drops any mirrored copies.
   */
  public void setFroudeEffect(final boolean Active)
  {
    if (Active) {
      setGroundEffect(false);
    }
    m_FroudeEffect = Active;
  }
  /**
   * Turning ground effect on clears the Froude flag. setMirrorGeometry runs while m_GroundEffect
   * still holds its old value, which its branches depend on.
   */
  public void setGroundEffect(final boolean Active)
  {
    if (Active) {
      m_FroudeEffect = false;
    }
    setMirrorGeometry(Active);
    m_GroundEffect = Active;
  }
  /**
   * Switching on appends a copy of each element flipped about Y = 0. Two elements become four, and
   * once the flag is set getElementCount reports two. Switching off truncates the array to the
   * real elements, counted while the flag is still set.
   */
  private void setMirrorGeometry(final boolean Active)
  {
    if (Active && !m_GroundEffect) {
      final int nElements = m_nElements;
      final DoublePoint ptGround = new DoublePoint(0.0, 0.0);
      // The loop bound is captured before addElement grows the array, so only original elements
      // are mirrored.
      for (int i = 0; i < nElements; i++) {
        final AirfoilElement theElement = new AirfoilElement(Element[i]);
        theElement.FlipY(ptGround);
        addElement(theElement);
      }
    }
    else if (!Active && m_GroundEffect) {
      final int nElements = getElementCount();
      final AirfoilElement[] NewElement = new AirfoilElement[nElements];
      for (int nElement = 0; nElement < nElements; nElement++) {
        NewElement[nElement] = Element[nElement];
      }
      Element = NewElement;
      m_nElements = nElements;
    }
  }
  public boolean IsGroundEffect() {
    return this.m_GroundEffect;
  }
  public boolean IsFroudeEffect() {
    return this.m_FroudeEffect;
  }
  /**
   * Starts from the first element's bounds and combines the bounds of the other real elements.
   * Type 0 combines with min and any other type with max. At least one element must exist.
   */
  public DoublePoint getBounds(final int boundsType)
  {
    DoublePoint ptBounds;
    DoublePoint ptElementBounds;
    ptBounds = Element[0].getBounds(boundsType);
    for (int i = 1; i < getElementCount(); i++) {
      ptElementBounds = Element[i].getBounds(boundsType);
      if (boundsType == 0) {
        ptBounds.min(ptElementBounds);
      }
      else {
        ptBounds.max(ptElementBounds);
      }
    }
    return ptBounds;
  }
}
