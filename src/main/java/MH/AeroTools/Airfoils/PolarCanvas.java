/*
 * Plots an airfoil's lift coefficient Cl (blue) and drag coefficient Cd (red) against angle of
 * attack on an AWT canvas, with optional point markers and an L/D readout. setAirfoil samples the
 * airfoil once per alfa step and stores the curves as pixel coordinates; setClMark and setCdMark
 * store marker pixels the same way. Every conversion first calls CalculateScaling, which derives
 * pixels-per-unit from the current bounds. paint recomputes the scales for the axes but draws the
 * stored curve and marker pixels as they were computed, so those follow the size the canvas had
 * when they were set.
 */
package MH.AeroTools.Airfoils;

import MH.MHPackageGlobals;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.NumberFormat;

public class PolarCanvas extends Canvas
{ 
 
  double dAlfaMin = -45.0;
  double dAlfaMax = 45.0;
  double dAlfaStep = 2.5;
  double dClMin = -1.0;
  double dClMax = 2.0;
  /**
   * Cd spans -0.5..1.0, half the Cl range over the same height, so its zero line meets Cl's:
   * dClScale*(0-2) and dCdScale*(0-1) both equal two thirds of the plot height.
   */
  double dCdMin = dClMin/2.0;
  double dCdMax = dClMax/2.0;
  double dClStep = .1;

  // parameters for scaling the plot
  double dAlfaScale;
  /**
   * Negative scales turn values into downward-growing pixel y, so the range maximum maps to
   * theInsets.top.
   */
  double dClScale;
  double dCdScale;                
                  
  /**
   * Pixel coordinates of the sampled curves, nPoints long each, filled by setAirfoil and passed
   * straight to drawPolyline.
   */
  int [] nAlfa;
  int [] nCl;
  int [] nCd;
  Point  ClMarker;
  Point  CdMarker; 
  /**
   * Raw coefficient values behind the markers, kept for the text readouts and the L/D ratio.
   */
  double dClMark;
  double dCdMark;
  int    nPoints = 0;
	
  public String Title;
  public String SubTitle = "";
  private Insets theInsets = null;
  private Dimension theSize;
   
  private Airfoil m_Airfoil = null;
  
  //-----------------------------------------------------------------
	public PolarCanvas()
	{
  	// The top inset reserves one 10-point text line plus 2 pixels for the title.
  	FontMetrics fm = getFontMetrics(new Font("SansSerif",Font.PLAIN,10));
  	theInsets = new Insets(fm.getHeight() + 2, 8, 8, 8 );
  	theSize   = new Dimension();
  	Airfoil theAirfoil = new Airfoil();
  	theAirfoil.Init(0);
    setAirfoil(theAirfoil);
	}
  
  
  //-----------------------------------------------------------------
  public void setSize(Dimension d)
  {
  	// The size is recorded so getPreferredSize reports whatever size was last set.
  	theSize.width  = d.width;
  	theSize.height = d.height;
  	super.setSize(d);
  }
  
  
  //-----------------------------------------------------------------
  public void setSize(int w, int h)
  {
  	theSize.width  = w;
  	theSize.height = h;
  	super.setSize(w,h);
  }
  
  
  //-----------------------------------------------------------------
  public Dimension getPreferredSize(){return new Dimension(theSize);}
	
  
	//-----------------------------------------------------------------
  public void paint(Graphics g)
  {
    Point ptXStart;
    Point ptXEnd;
    Point ptClStart;
    Point ptClEnd;

	  double x, y;
	  String s;
	  int xPix, yPix;

    //---------initialization------------
    Rectangle theBounds = g.getClipBounds();
    g.setFont(new Font("SansSerif",Font.PLAIN,10));
    FontMetrics fm = g.getFontMetrics();

    //---------erase the background-------	
	  g.setColor(Color.white);
    // Only the clip rectangle is erased, and the title below is centred on the clip width.
    g.fill3DRect(theBounds.x, theBounds.y, theBounds.width, theBounds.height, true);
    g.setColor(Color.black);

    //---------draw the title at the centre-----
    g.drawString(Title, theBounds.width/2 - fm.stringWidth(Title)/2 , fm.getHeight()-2);

    //---------draw the subtitle below it-----
    g.drawString(SubTitle, theBounds.width/2 - fm.stringWidth(SubTitle)/2,  2* fm.getAscent()-2);

    // Axes use the scale from the current bounds; the curves keep the pixels from the last
    // setAirfoil call.
    CalculateScaling();
    
    //------Draw the horizontal axis-------
    ptXStart = new Point(theInsets.left + (int)(dAlfaScale*(dAlfaMin-dAlfaMin)), theInsets.top + (int)(dClScale*(0.0-dClMax)));
    ptXEnd = new Point(theInsets.left + (int)(dAlfaScale*(dAlfaMax-dAlfaMin)), theInsets.top + (int)(dClScale*(0.0-dClMax)));
    
    // The vertical axis sits at alfa = 0 and spans dClMin to dClMax.
    ptClStart = new Point(theInsets.left + (int)(dAlfaScale*(0.0-dAlfaMin)), theInsets.top + (int)(dClScale*(dClMin-dClMax)));
    ptClEnd = new Point(theInsets.left + (int)(dAlfaScale*(0.0-dAlfaMin)), theInsets.top + (int)(dClScale*(dClMax-dClMax)));
    
    g.drawLine(ptXStart.x, ptXStart.y,ptXEnd.x,ptXEnd.y);
    s="alfa";
    g.drawString(s,ptXEnd.x-fm.stringWidth(s),ptXEnd.y-6);
    
    //------Draw the tick marks on the horizontal axis-------
    for (x=dAlfaMin; x<dAlfaMax+.5*dAlfaStep; x=x+dAlfaStep)
    {
      xPix = theInsets.left + (int)(dAlfaScale*(x-dAlfaMin));
      g.drawLine(xPix, ptXStart.y, xPix, ptXStart.y-2);
    }

    // Labels go every 20 degrees from -80 to 80, skipping 0 where the vertical axis stands; values
    // beyond ±45 fall outside the axis ends.
    for (x=-80; x<81.0; x=x+20)
    {
      if((x<-1.0)|(x>1.0))
      {
        xPix = theInsets.left + (int)(dAlfaScale*(x-dAlfaMin));
        s = ""+(int)x +"\u00b0"; 
        g.drawLine(xPix, ptXStart.y + 4, xPix, ptXStart.y);
        g.drawString(s,xPix-fm.stringWidth(s)/2, ptXStart.y+fm.getHeight());
      } 
    }
    
    //------Draw the vertical axis for Cl-------    
    g.drawLine(ptClStart.x, ptClStart.y,ptClEnd.x,ptClEnd.y);
    
    //------Draw the tick marks on the Cl-axis-------
    for (y=dClMin; y<dClMax+.5*dClStep; y+=dClStep)
    {
      // Cl ticks every 0.1 from -1.0 to 2.0, about 31 of them.
      yPix = theInsets.top + (int)(dClScale*(y-dClMax));
      g.drawLine(ptClStart.x-2, yPix, ptClStart.x+2,yPix);
    }
    s="Cl";
    g.setColor(Color.blue);
    g.drawString(s,ptClStart.x+12,ptClEnd.y+2*fm.getHeight());

    // Labels Cl at -1.0, 1.0 and 2.0; zero is skipped because the horizontal axis is there.
    for (y=-1.0; y<2.1; y+=1.0)
    {
      if((y<-.1)|(y>.1))
      {
        yPix = theInsets.top + (int)(dClScale*(y-dClMax));
        s = ""+y+""; 
        g.drawLine(ptClStart.x,yPix,ptClStart.x+4,yPix);
        g.drawString(s, ptClStart.x+6, yPix + fm.getAscent()/2);
      } 
    }
       
    //------Label the Cd axis-------    
    s="Cd";
    g.setColor(Color.red);
    g.drawString(s,ptClStart.x-fm.stringWidth(s)-12,ptClEnd.y+2*fm.getHeight());
    
    //------Draw the tick marks on the Cd-axis-------
    for (y=-1.0; y<1.1; y+=.5)
    {
      // Cd labels go on the left of the axis at -1.0, -0.5, 0.5 and 1.0, placed with dCdScale so
      // 1.0 lines up with Cl 2.0.
      if((y<-.1)|(y>.1))
      {
        yPix = theInsets.top + (int)(dCdScale*(y-dCdMax));
        s = ""+y+""; 
        g.drawLine(ptClStart.x,yPix,ptClStart.x-4,yPix);
        g.drawString(s, ptClStart.x-fm.stringWidth(s)-6, yPix + fm.getAscent()/2);
      } 
    }
    g.setColor(Color.black);

    //-----draw the Cl(alfa) plot-----
    g.setColor(Color.blue);
    g.drawPolyline(nAlfa, nCl, nPoints);

    //-----draw the Cd(alfa) plot-----
    g.setColor(Color.red);
    g.drawPolyline(nAlfa, nCd, nPoints);
    
    //-----draw the Cl and Cd markers-----
    NumberFormat theFormat = NumberFormat.getInstance(MHPackageGlobals.m_Locale);

    // Markers stay null until setClMark or setCdMark is called, so their dots and readouts are
    // skipped until then.
    if(ClMarker!=null)
    {
    	g.setColor(Color.blue);
    	g.fillOval(ClMarker.x-3, ClMarker.y-3, 6,6);
      theFormat.setMinimumFractionDigits(1);
      theFormat.setMaximumFractionDigits(3);
      s= "Cl = "+theFormat.format(dClMark);
      g.drawString(s, ptXEnd.x-fm.stringWidth(s)-2, ptClEnd.y+fm.getHeight());
    }

    if(CdMarker!=null)
    {
      g.setColor(Color.red);
      g.fillOval(CdMarker.x-3,  CdMarker.y-3, 6,6);
      theFormat.setMinimumFractionDigits(4);
      theFormat.setMaximumFractionDigits(4);
      s = "Cd = "+theFormat.format(dCdMark);
      g.drawString(s, ptXStart.x+2, ptClEnd.y+fm.getHeight());
    }
    
    if((ClMarker!=null)&&(CdMarker!=null))
    {
	    g.setColor(Color.black);
      theFormat.setMinimumFractionDigits(1);
      theFormat.setMaximumFractionDigits(1);
      // A zero dCdMark makes this double division infinite or NaN rather than throwing.
      s = "L/D = "+theFormat.format(dClMark/dCdMark);
      g.drawString(s, ptXStart.x+2, ptClEnd.y+2*fm.getHeight());
    }
  }


  public void setClMark(double dAlfaDeg, double dCl)
  {
  	CalculateScaling();
  	dClMark = dCl;
  	// The marker's pixel position is fixed at the current scale and is not recomputed on later
  	// paints.
  	ClMarker = new Point(theInsets.left + (int)(dAlfaScale*(dAlfaDeg-dAlfaMin)), theInsets.top + (int)(dClScale*(dCl-dClMax)));
  }

  
  public void setCdMark(double dAlfaDeg, double dCd)
  {
  	CalculateScaling();
  	dCdMark = dCd;
  	CdMarker = new Point(theInsets.left + (int)(dAlfaScale*(dAlfaDeg-dAlfaMin)), theInsets.top + (int)(dCdScale*(dCd-dCdMax)));
  }


  
  //-----------------------------------------------------------------
  public void setAirfoil(Airfoil theAirfoil)
  {
  	CalculateScaling();
  	//one point per alfa step from dAlfaMin up to dAlfaMax
  	double dAlfaDeg = dAlfaMin;
  	m_Airfoil = theAirfoil;
    Title = m_Airfoil.getName();
  	
  	// Counts one point per step with both ends included: (90 + 3.75) / 2.5 = 37.5, truncated to 37
  	// points from -45 to +45 degrees.
  	nPoints = (int)((dAlfaMax-dAlfaMin +1.5*dAlfaStep) / dAlfaStep);
  	
  	nAlfa = new int [nPoints];
  	nCl   = new int [nPoints];
  	nCd   = new int [nPoints];
  	for(int i=0; i<nPoints; i++)
  	{
  		nAlfa[i] = theInsets.left + (int)(dAlfaScale*(dAlfaDeg-dAlfaMin));
  		// Cl 2.0 maps to the top inset and Cl -1.0 to the bottom of the plot area.
  		nCl[i]   = theInsets.top  + (int)(dClScale*(m_Airfoil.getCl(dAlfaDeg)-dClMax));
  		nCd[i]   = theInsets.top  + (int)(dCdScale*(m_Airfoil.getCd(dAlfaDeg)-dCdMax));
  		dAlfaDeg += dAlfaStep;
  	}
  }
  
  
  //-----------------------------------------------------------------
  public Airfoil getAirfoil(){return m_Airfoil;}

  
  //-----------------------------------------------------------------
  private void CalculateScaling()
  {
  	// Insets are subtracted so the plot area excludes the title band and margins; a width of 376
  	// after insets gives 376 / 90 ≈ 4.18 pixels per degree.
  	Rectangle theBounds = getBounds();
    theBounds.width  -= theInsets.left+theInsets.right;
    theBounds.height -= theInsets.bottom+theInsets.top;
    dAlfaScale = theBounds.width/(dAlfaMax-dAlfaMin);
    dClScale   = -theBounds.height/(dClMax-dClMin);
    dCdScale   = -theBounds.height/(dCdMax-dCdMin);
  }
}
