/*
 * Turns drawing calls into a standalone HTML5 page that draws on a canvas with JavaScript
 * 2D-context statements. Text and polyline calls append statements to m_Buffer, with coordinates
 * multiplied by m_Scale and written with exactly three fraction digits. A polyline has to be built
 * by calling beginPolyline, then addVertex for each point, then endPolyline. toString wraps the
 * collected statements in the page header and trailer and returns the page text. Colors are kept
 * as a packed RGB value and written as six-digit hex codes.
 */
package MH.AeroTools.Plot;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.util.Locale;

public class HTMLGraphics extends ExportGraphics {

// Private data members

   private StringBuffer m_Buffer;   // Holds the graphics
   private NumberFormat m_Format;   // Used to format numbers
   /**
    * Multiplies every coordinate and the sheet size on output; createDefault sets it to 1.0, and
    * the millimetre-based constructors set it to 0.001 so that 210000 units become 210.
    */
   private double m_Scale;          // Scaling factor
   private String m_LineFeed;       // Used for line feed
   /**
    * True until the first vertex of the current polyline is written, so that vertex becomes a
    * moveTo and all later ones become lineTo.
    */
   private boolean m_bFirst;        // First point should be handled different
   /**
    * Packed as 0xRRGGBB by selectColor and turned into hex by getColorCode.
    */
   private long m_ColorValue;       //Current color

//  Constructs an HTMLGraphics object with the default sheet size

   public HTMLGraphics(){

      // The default sheet is 210000 by 295000 units, which the 0.001 scale below turns into a 210
      // by 295 canvas.
      super(0,0,210000,295000);
      createDefault();
      // Must come after createDefault, which resets the scale to 1.0.
      m_Scale=0.001;  // Keep scale factor low if dimensions are huge

   }   

//  Constructs an HTMLGraphics object with parameters

   public HTMLGraphics(int x, int y, int w, int h){

      super(x,y,w,h);
      createDefault();

   }



// Constructs an HTMLGraphics object with the dimensions (in mm) as parameters

   public HTMLGraphics(double MillimeterWidth, double MillimeterHeight){

      // Millimetres become thousandths and are truncated: 100.5 mm gives 100500 units and, with
      // the 0.001 scale, a canvas width of 100.500.
      super(0,0,(int)(MillimeterWidth*1000),(int)(MillimeterHeight*1000));
      createDefault();
      m_Scale=0.001;


   }

// Set defaults

   private void createDefault(){

      m_Type="SVG";                        // Type
      m_Font = new Font("SansSerif",Font.PLAIN,10);      // Default font
      m_ColorValue=0;                      // Default color
      m_Buffer=new StringBuffer(32000);    // Initial size of the graphics output
      // US locale with no grouping and exactly three fraction digits keeps a point as the decimal
      // separator in the script, e.g. 1234.5 is written as 1234.500.
      m_Format=NumberFormat.getInstance(Locale.US);     // US format numbers
      m_Format.setGroupingUsed(false);
      m_Format.setMinimumFractionDigits(3);
      m_Format.setMaximumFractionDigits(3);
      m_Scale=1.0;
      m_LineFeed=System.getProperty("line.separator");
      m_bFirst=true;
      
   }

// Create a new graphics object without parameters

   public Graphics create(){

      return new HTMLGraphics();

   }


// Create a new graphics object with parameters

   public Graphics create(int x, int y, int w, int h){

      return new HTMLGraphics(x,y,w,h);

   }

// Set the font

   public void setFont(Font theFont){

      m_Font=new Font(theFont.getName(),theFont.getStyle(),theFont.getSize());

   }

   // Get the current font

   public Font getFont(){

      return m_Font;

   }

// Get current font metrics

   public FontMetrics getFontMetrics(){
      
      return m_Canvas.getFontMetrics(m_Font);

   }

   // Get font metrics for the specified font

   public FontMetrics getFontMetrics(Font theFont){
   
      // First, use a "allowed" font to create the "new" font
      
      Font f=new Font(theFont.getName(),theFont.getStyle(),theFont.getSize());
      return m_Canvas.getFontMetrics(f);   

   }

// Select a color as an RGB triple

   public void selectColor(int Red, int Green, int Blue){

      // Components are expected in 0 to 255; e.g. (255,128,0) packs to 0xFF8000, written later as
      // ff8000.
      m_ColorValue=(Red<<16)|(Green<<8)|Blue;

   }

// Return the html string

   public String toString(){

      StringBuffer theBody = m_Buffer;
      addHeader();
      addTrailer();
      String sFile = m_Buffer.toString();
      // The drawing stays in the buffer without header and trailer, so drawing can go on
      // and a later call gives the whole file again.
      m_Buffer = theBody;
      return sFile;

   }

// Draw a string to the buffer

	public void drawString(String theString, int x, int y){

      StringBuffer sb=new StringBuffer();
      // Unicode, control characters and characters that would end the script string or element are escaped
      for(int i=0;i<theString.length();i++){
      	// Characters, not code points, so a pair of surrogates becomes two escapes.
      	int j= theString.charAt(i);
      	if(j>127||j<32||j=='\''||j=='\\'||j=='<'){
      		sb.append("\\u");
      		String s=Long.toHexString(j);
      		for(int k=s.length();k<4;k++){
      			s='0'+s;
      		}
      		sb.append(s);
      	}
      	else{
      		sb.append(theString.charAt(i));
      	}
      	
      	
      }
   	
   	// The font size goes out unscaled as a pixel size, while the position is multiplied by
   	// m_Scale.
   	double FontHeight = m_Font.getSize();
   	String sColor=getColorCode();
      m_Buffer.append("c.fillStyle='#"+sColor+"';"+m_LineFeed);
      m_Buffer.append("c.font='"+m_Format.format(FontHeight)+"px sans-serif';"+m_LineFeed+"c.fillText('"+sb.toString()+"',"+m_Format.format(m_Scale*x)+","+m_Format.format(m_Scale*y)+");"+m_LineFeed);
      
      
	}

// Begin a polyline

   void beginPolyline(){

      String sColor=getColorCode();
      // In fill mode the fill style is set too; the stroke style and a width of 1 are set in both
      // modes.
      if(m_Filled){
      	m_Buffer.append("c.fillStyle = \"#"+sColor+"\";"+m_LineFeed);
      }
      
      m_Buffer.append("c.strokeStyle='#"+sColor+"';"+m_LineFeed+"c.lineWidth=1;"+m_LineFeed+"c.beginPath();"+m_LineFeed);
      m_bFirst=true;

   }

// Add an polyline vertex

   void addVertex(int x, int y){

   	if(m_bFirst){
   		m_Buffer.append("c.moveTo(");
   		m_bFirst=false;
   	}
   	else{
   		m_Buffer.append("c.lineTo(");
   	}
   	m_Buffer.append(m_Format.format(m_Scale*x)+","+m_Format.format(m_Scale*y));
   	m_Buffer.append(");"+m_LineFeed);
   
   }

// End a polyline

   void endPolyline(){
   // The path is filled when the inherited fill flag is set, otherwise it is stroked.
   if(m_Filled){
   	m_Buffer.append("c.fill();"+m_LineFeed);
  	}
  	else{
   	m_Buffer.append("c.stroke();"+m_LineFeed);
  	}
  	m_Buffer.append("c.closePath();"+m_LineFeed);
   	
   

   }

// Translate the current color to a (hex) string

   private String getColorCode(){

      // Short codes are padded with leading zeros to six hex digits, e.g. 255 becomes 0000ff.
      String sColor=Long.toHexString(m_ColorValue);
      int i=sColor.length();
      if(i>6){
         sColor=sColor.substring(i-6+1,6);
      }
      for(;i<6;i++){
         sColor='0'+sColor;
      }

      return sColor;

   }

// Add header to the html file

   private void addHeader(){

      // Writes the page start into a new buffer, appends the statements collected so far and makes
      // that the current buffer, so the drawing statements land inside the onload function.
      StringBuffer Header=new StringBuffer(m_Buffer.length()+255);
      Header.append("<!doctype html>"+m_LineFeed+"<html>"+m_LineFeed+"<head>"+m_LineFeed+"<meta charset=\"UTF-8\">"+m_LineFeed+"<title>"+getName()+"</title>"+m_LineFeed+"</head>"+m_LineFeed+"<body>"+m_LineFeed);
      // The canvas size is the sheet size times m_Scale, e.g. 210000 times 0.001 gives width
      // 210.000.
      Header.append("<canvas id = 'cv' width = "+m_Format.format(m_Scale*m_Sheet.width)+" height = "+m_Format.format(m_Scale*m_Sheet.height)+">Your browser cannot render HTML 5."+"</canvas>"+m_LineFeed);
      Header.append("<script>"+m_LineFeed+"window.onload = function() {"+m_LineFeed);
      Header.append("var canvas = document.getElementById('cv');"+m_LineFeed+"var c = canvas.getContext('2d');"+m_LineFeed);

      Header.append(m_Buffer);
      m_Buffer=Header;

   }



// Add trailer to the html file

   private void addTrailer(){

      // Closes the onload function, the script, the body and the page opened by addHeader.
      m_Buffer.append("}"+m_LineFeed+"</script>"+m_LineFeed+"</body>"+m_LineFeed+"</html>"+m_LineFeed);

   }



}
