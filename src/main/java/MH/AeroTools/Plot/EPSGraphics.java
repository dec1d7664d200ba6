/*
 * Builds an Encapsulated PostScript document in memory from drawing calls, holding coordinates in
 * sheet units that are converted to millimetres. Colour, text and polyline calls each append short
 * PostScript commands to a shared buffer, flipping y so the sheet origin sits at the top. The
 * pen-state flag requires polylines to run as beginPolyline, then addVertex repeatedly, then
 * endPolyline. toString then puts a header in front of the buffered commands and a trailer after
 * them. The header defines the one-letter operators the body uses and scales the page so that one
 * user unit equals one millimetre.
 */
package MH.AeroTools.Plot;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EPSGraphics extends ExportGraphics 
{
    /**
     * Holds the drawing commands in call order; toString wraps a copy of it in header and trailer
     * and leaves it as it was.
     */
    private StringBuffer m_Buffer;
    /**
     * Uses the US locale without grouping, so numbers print with a '.' decimal point and no
     * separators, as PostScript syntax requires; three fraction digits except while the header is
     * written.
     */
    private NumberFormat m_Format;
    /**
     * Factor from sheet units to millimetres: 0.001 for the default and millimetre constructors,
     * 1.0 for the integer-rectangle one.
     */
    private double       m_Scale;
    private String       m_LineFeed;
    private boolean      m_FirstPoint;        // true = new polyline started
    /**
     * The most recent CMYK colour from selectColor, each component in the range 0 to 1.
     */
    private double       m_Cyan;
    private double       m_Magenta;
    private double       m_Yellow;
    private double       m_Black;

    // constructors
    public EPSGraphics() 
    { super(0,0, 210000, 295000);            // 1000 units per mm
      // createDefault resets m_Scale to 1.0, so the scale must be set after this call.
      createDefault();
      m_Scale = 0.001;
    }

    public EPSGraphics(int x, int y, int w, int h) 
    { super(x, y, w, h); 
      createDefault();
    }

    /**
     * Truncates each size to whole thousandths of a millimetre, e.g. 12.3456 mm becomes 12345
     * units.
     */
    public EPSGraphics(double MillimeterWidth, double MillimeterHeight)
    { super( 0, 0,
             (int) (MillimeterWidth * 1000),      // 1000 units per mm
             (int) (MillimeterHeight * 1000));    // 1000 units per mm
      
      createDefault();
      m_Scale = 0.001;   // 1000 units per mm -> convert to mm units
    }

    /**
     * Shared setup for all constructors; it leaves m_Scale at 1.0 for the caller to override.
     */
    private void createDefault()
    { m_Type = "EPS";
      m_Font = new Font("SansSerif",Font.PLAIN,10);
      m_Buffer = new StringBuffer(32000);       // 32kB initial length
      m_Format = NumberFormat.getInstance(Locale.US);
      m_Format.setGroupingUsed(false);
      m_Format.setMinimumFractionDigits(3);
      m_Format.setMaximumFractionDigits(3);
      m_Scale = 1.0;
      m_Black = 0.0;
      m_Yellow = 0.0;
      m_Magenta = 0.0;
      m_Cyan = 0.0;
      m_FirstPoint = false;
      m_LineFeed = System.getProperty("line.separator");
    }

    // ----- member functions
    @Override
    public Graphics create() 
    { return new EPSGraphics(); }

    /**
     * Returns a fresh, empty instance over the given rectangle; no drawing or colour state carries
     * over.
     */
    @Override
    public Graphics create(int x, int y, int w, int h) 
    { Graphics g;
      
        g = new EPSGraphics(x, y, w, h);
      
      return g;
    }

    @Override
    public void setFont(Font theFont)
    { // clone the font without copying all attributes
      // Keeps only name, style and size from the given font.
      m_Font = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
    }

    @Override
    public Font getFont()
    { return m_Font; }

    @Override
    public FontMetrics getFontMetrics()
    { return m_Canvas.getFontMetrics(m_Font);
    }

    /** Return the font metrics for the given font.
     * @param theFont The font to use for calculation.
     * @return The font metrics.
     */
    @Override
    public FontMetrics getFontMetrics(Font theFont)
    { // clone font
      Font f = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
      // Measurement relies on the base class canvas, not on PostScript font data.
      return m_Canvas.getFontMetrics(f);
    }

    /** Set the current drawing color to the specified RGB value.
     *  Drawing color for fills and text is set as well.
     * @param Red   The red component of the color value.
     * @param Green The green component of the color value.
     * @param Blue  The blue component of the color value.
     */
    @Override
    public void selectColor(int Red, int Green, int Blue)
    { 
      // PostScript uses CMYK color components in its color definitions.
      // Convert the RGB-color value to CMYK Components for PS.
      
      m_Cyan    = 1.0 - Red   / 255.0;
      // Each channel is inverted and black stays zero, e.g. RGB (255, 0, 0) gives C 0, M 1, Y 1, K
      // 0.
      m_Magenta = 1.0 - Green / 255.0;
      m_Yellow  = 1.0 - Blue  / 255.0;
      m_Black   = 0.0;

      // Prints as "0.000 1.000 1.000 0.000 k" for red; the prolog maps k to setcmykcolor.
      m_Buffer.append(m_Format.format(m_Cyan)+" ");
      m_Buffer.append(m_Format.format(m_Magenta)+" ");
      m_Buffer.append(m_Format.format(m_Yellow)+" ");
      m_Buffer.append(m_Format.format(m_Black)+" ");
      m_Buffer.append("k" + m_LineFeed);

      // set both fill as well as stroke color
      m_Buffer.append(m_Format.format(m_Cyan)+" ");
      // Repeats the colour with K, which the prolog also maps to setcmykcolor.
      m_Buffer.append(m_Format.format(m_Magenta)+" ");
      m_Buffer.append(m_Format.format(m_Yellow)+" ");
      m_Buffer.append(m_Format.format(m_Black)+" ");
      m_Buffer.append("K" + m_LineFeed);
    }

    @Override
    public String toString()
    { StringBuffer theBody = m_Buffer;
      addHeader();
      addTrailer();
      String sFile = m_Buffer.toString();
      // The drawing stays in the buffer without header and trailer, so drawing can go on
      // and a later call gives the whole file again.
      m_Buffer = theBody;
      return sFile;
    }

    // ----- drawing primitives
    @Override
    public void drawString(String theString, int x, int y)
    { 
      
      // Each table entry pairs a character c with a replacement string t and a 1-based font index
      // into fontNames.
      PSTranslateTable uniToPS = new PSTranslateTable();
		String[] fontNames = { "Helvetica", "Symbol" };
		
		// get information
		double FontHeight = m_Font.getSize();
	
		// set position
		m_Buffer.append(m_Format.format(m_Scale*(x))+" ");
		// Flips y, since PostScript's origin is bottom-left while sheet y grows downward.
		m_Buffer.append(m_Format.format(m_Scale*(m_Sheet.height - y))+" ");
		m_Buffer.append("m" + m_LineFeed);
	
		int i;
		StringBuilder accumulator = new StringBuilder();
		// default font
		int currentFont = 1;
		// Splits the text into runs that share a font and emits one show per run; show advances
		// the current point, so each run continues after the previous one.
		for (i = 0; i < theString.length(); ++i) 
        {
         char c = theString.charAt(i);
         String r = null;
		 // Characters not found in the table default to font 1, Helvetica, and are written
		 // unchanged.
		 int newFont = 1;
         for(int j = 0; j < uniToPS.translationTable.length; ++j) 
         {
            if (c == uniToPS.translationTable[j].c) 
            {
               newFont = uniToPS.translationTable[j].font;
               r = uniToPS.translationTable[j].t;
               break;
            }
         }
         if (r == null)
            r = Character.toString(c);
         if (newFont != currentFont) 
         {
            // Flushes the finished run before switching, e.g. "a" followed by a Symbol-table
            // character yields two show commands.
            if (accumulator.length() > 0) 
            {
               // z takes a name and a size and selects the scaled font; the size is the font's
               // point size, not multiplied by m_Scale.
               m_Buffer.append("/" + fontNames[currentFont-1] + " " + m_Format.format(FontHeight) + " z ");
               m_Buffer.append("(" + accumulator.toString() + ") show" + m_LineFeed);
               accumulator = new StringBuilder();
            }
            currentFont = newFont;
         }
         accumulator.append(r);
        }
        // Writes the last run, which the loop never flushes; empty text emits only the move.
        if (accumulator.length() > 0) 
        {
            m_Buffer.append("/" + fontNames[currentFont-1] + " " + m_Format.format(FontHeight) + " z ");
            m_Buffer.append("(" + accumulator.toString() + ") show" + m_LineFeed);
        }
    }

    @Override
    void beginPolyline()
    { m_FirstPoint = true;
    }

    @Override
    void addVertex(int x, int y)
    { if (m_FirstPoint)
      { // first point
        // First vertex starts a new path with m (moveto).
        m_Buffer.append(m_Format.format(m_Scale*(x))+" ");
        m_Buffer.append(m_Format.format(m_Scale*(m_Sheet.height - y))+" ");
        m_Buffer.append("m" + m_LineFeed);
      }
      else
      { // subsequent lines
        // Later vertices extend the path with L (lineto).
        m_Buffer.append(m_Format.format(m_Scale*(x))+" ");
        m_Buffer.append(m_Format.format(m_Scale*(m_Sheet.height - y))+" ");
        m_Buffer.append("L" + m_LineFeed);
      }
      m_FirstPoint = false;
    }

    @Override
    void endPolyline()
    { // fill if requested, otherwise stroke
      // F fills and S strokes the open path; neither closes it explicitly.
      m_Buffer.append((m_Filled ? "F" : "S") + m_LineFeed);
    }

    private void addHeader()
    { StringBuffer Header = new StringBuffer(m_Buffer.length() + 255);

      // Whole-number output for the integer bounding box.
      m_Format.setMinimumFractionDigits(0);
      m_Format.setMaximumFractionDigits(0);

      // beginning
      Header.append("%!PS-Adobe-3.0 EPSF-3.0" + m_LineFeed);
      Header.append("%%Title: EPS-Image" + m_LineFeed);
      Header.append("%%Creator: EPSGraphics by Jane Doe" + m_LineFeed);
      SimpleDateFormat df = new SimpleDateFormat("MMMM d, yyyy (H:mm)");
      String sDate = df.format(new Date());
      Header.append("%%CreationDate: " + sDate + m_LineFeed);

      
      // bounding box: link x,y,width,height to the "real" size in mm of the object in a 1:1 scale
      Header.append("%%BoundingBox: " + m_Format.format(m_Scale*m_Sheet.x*72.0/25.4) + " ");
      Header.append(m_Format.format(m_Scale*m_Sheet.y*72.0/25.4)+" ");
      Header.append(m_Format.format(m_Scale*(m_Sheet.x + m_Sheet.width)*72.0/25.4)+" ");
      Header.append(m_Format.format(m_Scale*(m_Sheet.y + m_Sheet.height)*72.0/25.4) + m_LineFeed);
      // high resolution bounding box
      m_Format.setMinimumFractionDigits(2);
      m_Format.setMaximumFractionDigits(2);
      Header.append("%%HiResBoundingBox: " + m_Format.format(m_Scale*m_Sheet.x*72.0/25.4) + " ");
      Header.append(m_Format.format(m_Scale*m_Sheet.y*72.0/25.4)+" ");
      Header.append(m_Format.format(m_Scale*(m_Sheet.x + m_Sheet.width)*72.0/25.4) + " ");
      Header.append(m_Format.format(m_Scale*(m_Sheet.y + m_Sheet.height)*72.0/25.4) + m_LineFeed);

      // template bounding box
      m_Format.setMinimumFractionDigits(0);
      m_Format.setMaximumFractionDigits(0);
      Header.append("%%TemplateBox: " + m_Format.format(m_Scale*m_Sheet.x*72.0/25.4) +" ");
      Header.append(m_Format.format(m_Scale*m_Sheet.y*72.0/25.4)+ " ");
      Header.append(m_Format.format(m_Scale*(m_Sheet.x + m_Sheet.width)*72.0/25.4)+ " ");
      Header.append(m_Format.format(m_Scale*(m_Sheet.y + m_Sheet.height)*72.0/25.4) + m_LineFeed);
          
      Header.append("%%ColorUsage: Color" + m_LineFeed);
      Header.append("%%Pages: 1" + m_LineFeed);

      Header.append("%%DocumentSuppliedProcSets: MH_Procs 1 1"  + m_LineFeed);
      Header.append("%%EndComments" + m_LineFeed);
      // Restores the three-digit precision that the drawing commands use, in case more are
      // appended later.
      m_Format.setMinimumFractionDigits(3);
      m_Format.setMaximumFractionDigits(3);
      Header.append("%%BeginProlog" + m_LineFeed);

      Header.append("%%BeginProcSet: MH_Procs 1 1" + m_LineFeed);
      // Creates the procedure dictionary and stores it in userdict; the definitions below go into
      // it while it is on the dictionary stack.
      Header.append("userdict /MH_Procs 11 dict dup begin put" + m_LineFeed);

      // initialize
      Header.append("/initialize {MH_Procs begin} def" + m_LineFeed);
      Header.append("/terminate {end} def" + m_LineFeed);
      // m = moveto
      // L = lineto
      // s = closepath + stroke
      // f = closepath + fill
      // S = stroke
      // F = fill
      Header.append("/m {moveto} def" + m_LineFeed);
      Header.append("/L {lineto} def" + m_LineFeed);
      Header.append("/s {closepath stroke} def" + m_LineFeed);
      Header.append("/f {closepath fill} def" + m_LineFeed);
      Header.append("/S {stroke} def" + m_LineFeed);
      Header.append("/F {fill} def" + m_LineFeed);
      Header.append("/w {linewidth} def" + m_LineFeed);
      Header.append("/k {setcmykcolor} def" + m_LineFeed);
      Header.append("/K {setcmykcolor} def" + m_LineFeed);
      // Expects "name size" on the stack and swaps them around findfont and scalefont.
      Header.append("/z {exch findfont exch scalefont setfont} def" + m_LineFeed);
      Header.append("/e {dup 4 get exch 5 get moveto} def" + m_LineFeed);
      Header.append("/t {exch pop dup stringwidth pop 3 -1 roll dup" + m_LineFeed);
      Header.append("1 eq {pop -0.5 mul 0 rmoveto}" + m_LineFeed);
      Header.append("{2 eq {-1 mul 0 rmoveto}{pop}ifelse}ifelse show} def" + m_LineFeed);
      Header.append("/T {} def" +  m_LineFeed);

      // Makes the dictionary read-only and pops it; the setup section pushes it again through
      // initialize.
      Header.append("currentdict readonly pop end" + m_LineFeed);
      Header.append("%%EndProcSet" + m_LineFeed);
      Header.append("%%EndProlog" + m_LineFeed);
      Header.append("%%BeginSetup" + m_LineFeed);
      Header.append("MH_Procs /initialize get exec" + m_LineFeed);
      Header.append("%%EndSetup" + m_LineFeed);
      Header.append("%%Page: 1 1" + m_LineFeed);
      Header.append("%%BeginPageSetup" + m_LineFeed);
      // Scales user space by 72/25.4, so that one unit equals one millimetre, matching the m_Scale
      // conversion.
      Header.append("1 25.4 div 72 mul dup scale" + m_LineFeed);
      // Line width is therefore 0.5 mm.
      Header.append("0.5 setlinewidth" + m_LineFeed);
      Header.append("%%EndPageSetup" + m_LineFeed);
      // The body goes after the page setup so that the scale and line width apply to it.
      Header.append(m_Buffer);
      // the header now precedes the drawing commands
      m_Buffer = Header;
    }

    private void addTrailer()
    { m_Buffer.append("%%PageTrailer" + m_LineFeed);
      m_Buffer.append("%%Trailer" + m_LineFeed);
      m_Buffer.append("MH_Procs /terminate get exec" + m_LineFeed);
      m_Buffer.append("showpage" + m_LineFeed);
      m_Buffer.append("%%EOF" + m_LineFeed);
      
    }
}
