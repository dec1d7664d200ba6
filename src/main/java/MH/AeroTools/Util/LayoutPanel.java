/*
 * A titled AWT panel that lays out child components on a GridBagLayout grid and also writes and
 * reads simple one-value XML-like tags on text streams. The constructor puts a caption bar in row
 * 0 and leaves nRow at 1, and callers then add rows through the addConstrained overloads, which
 * all end in the eleven-argument version. The tag helpers work line by line on one shared
 * BufferedReader: beginTag and endTag skip ahead to a marker, readTagged takes the value from the
 * next line or lines, and the double variants convert between the package locale's decimal
 * character and '.'.
 */
package MH.AeroTools.Util;

import MH.MHPackageGlobals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Properties;

public class LayoutPanel extends Panel
   {
   /**
    * Next free grid row. The caption bar takes row 0, so after construction this is 1; it is
    * public so callers can place their rows below the caption and advance it themselves.
    */
   public int nRow;
   /**
    * Stays null unless the constructor was asked for a clone button, so callers must check it
    * before attaching listeners.
    */
   public MHButton theCloneButton;

   /**
    * Used by readTagged to rejoin a value that spans several lines; it keeps the "\n" default when
    * the system property cannot be read.
    */
   private static String sLineTerminator="\n";

   private MHLabel theCaptionLabel;

   /**
    * Columns is how many grid columns the caption bar spans, so it should match the widest row
    * added later.
    */
   public LayoutPanel(String Name, String Caption, int Columns, boolean bCloneButton)
      {
      // Determine the line terminator used on this system,
      // as it will sometimes have to be put in by hand...
      try
         {
         // If a security manager refuses property access, the empty catch below keeps the default
         // terminator.
         Properties props = System.getProperties();
         sLineTerminator=props.getProperty("line.separator");
         }
      catch (SecurityException e)
         { }

      setName(Name);
      nRow=0;
      // Setup my pref layout...
      setLayout(new GridBagLayout());

      Panel thePanel=new Panel(new BorderLayout());
      theCaptionLabel=new MHLabel(Caption);
      theCaptionLabel.setAlignment(Label.LEFT);
      // The label and the spacer get the same background, so the caption reads as one continuous
      // bar across the row.
      theCaptionLabel.setBackground(new Color(0.9f, 0.7f, 0.4f));
      Panel theSpacer=new Panel();
      theSpacer.setBackground(new Color(0.9f, 0.7f, 0.4f));
      // With BorderLayout the label keeps its preferred width on the left, the spacer takes the
      // leftover width, and the optional button sits on the right.
      thePanel.add(BorderLayout.WEST, theCaptionLabel);
      thePanel.add(BorderLayout.CENTER, theSpacer);
      if (bCloneButton!=false)
        {
      	theCloneButton=new MHButton("Tear Off");
      	thePanel.add(BorderLayout.EAST, theCloneButton);
      	}
      // The caption bar goes in row 0, column 0, across Columns cells; nRow is then incremented so
      // the first caller row is 1.
      addConstrained(thePanel, 0, nRow, Columns);
      nRow++;
      }

   /**
    * The short overloads default to a 1x1 cell, BOTH fill, 2-pixel top and bottom insets and zero
    * weights.
    */
   public void addConstrained(Component theComponent, int x, int y)
      {
      addConstrained(theComponent, x, y, 1, 1);
      }

   public void addConstrained(Component theComponent, int x, int y, int w)
      {
      addConstrained(theComponent, x, y, w, 1);
      }

   /**
    * Example: addConstrained(c, 0, 2, 3, 1, GridBagConstraints.HORIZONTAL) spans columns 0 to 2 of
    * row 2, with zero weights and 2-pixel insets.
    */
   public void addConstrained(Component theComponent, int x, int y, int w, int h, int fill)
      { addConstrained(theComponent, x, y, w, h, 2, 2, 0.0d, 0.0d, fill); }

   public void addConstrained(Component theComponent, int x, int y, int w, int h)
      { addConstrained(theComponent, x, y, w, h, 2, 2, 0.0d, 0.0d, GridBagConstraints.BOTH); }

   /**
    * Matches the five-argument overload except for the weights; nonzero weights let the cell take
    * spare space when the panel grows.
    */
   public void addConstrained(Component theComponent, int x, int y, int w, int h, double weightx, double weighty)
      { addConstrained(theComponent, x, y, w, h, 2, 2, weightx, weighty, GridBagConstraints.BOTH); }

   public void addConstrained(Component theComponent, int x, int y, int w, int h, int itop, int ibot, double weightx, double weighty, int fill)
      {
      // The cast relies on the GridBagLayout set in the constructor; if another layout is
      // installed later, it throws ClassCastException.
      GridBagLayout theLayout=(GridBagLayout)(getLayout());
      GridBagConstraints theConstraints=new GridBagConstraints();

      theConstraints.ipady=0;
      theConstraints.ipadx=2;
      theConstraints.gridx=x;
      theConstraints.gridy=y;
      theConstraints.gridheight=h;
      theConstraints.gridwidth=w;
      theConstraints.weightx=weightx;
      theConstraints.weighty=weighty;
      theConstraints.fill=fill;
      theConstraints.insets.top=itop;
      theConstraints.insets.bottom=ibot;
      // Left and right insets and ipadx are always 2; only the top and bottom insets can be chosen
      // by the caller.
      theConstraints.insets.left=2;
      theConstraints.insets.right=2;
      theLayout.setConstraints(theComponent, theConstraints);
      // The constraints are registered before add, so the layout already knows the cell when it
      // lays out the new component.
      add(theComponent);
      }

   /**
    * Reads and discards lines until one contains Tag anywhere; that matching line is consumed too.
    * Returns false at end of stream or on IOException. Example: with Tag "<wing>" and lines "x", "
    * <wing>", "y", it reads two lines, returns true, and the next read gives "y".
    */
   private boolean skipToTag(BufferedReader in, String Tag)
      {
      boolean bRetVal=false;
      try
         {
         String s="";
         int i=-1;
         do
            {
            s=in.readLine();
            if (s==null) break;
            i=s.indexOf(Tag);
            if (i>=0)
              { 
           	  bRetVal = true;
           	  break; 
           	  }
            }
         while (s!=null);
         }
      catch (IOException Exception)
         { }
      return(bRetVal);
      }
 
   /**
    * Only the exact "<Tag>" form matches, so a start tag that carries attributes is not found.
    */
   public boolean beginTag(BufferedReader in, String Tag)
      { return(skipToTag(in, "<"+Tag+">")); }

   public boolean endTag(BufferedReader in, String Tag)
      { return(skipToTag(in, "</"+Tag+">")); }
   
   /**
    * Example: saveTagged(out, "span", "12.5") writes six spaces followed by <span value="12.5"/>,
    * the one-line form that readTagged parses.
    */
   public void saveTagged(PrintWriter out, String Tag, String Value)
      {
      out.println("      <"+Tag+" value=\""+Value+"\"/>");
      }


   /**
    * Saves a tagged decimal value, ensuring that the number is saved in
    * the correct format with the correct decimal character.
    *
    * @param out the PrintWriter object to which the data will be written.
    * @param tagText the tag name.
    * @param localeText The value to write.
    */
    public void saveTaggedDouble(PrintWriter out, String tagText, String localeText)
        {
        // s starts as the raw text, so a value that fails to parse is saved unchanged.
        String s = localeText;

          // Example: in a locale with ',' as decimal character, "3,25" parses to 3.25 and is saved
          // as "3.25". Double.toString may use exponent form, such as "1.0E-4", which
          // Double.parseDouble in readTaggedDouble accepts.
          NumberFormat nf=NumberFormat.getInstance(MHPackageGlobals.m_Locale);
          nf.setGroupingUsed(false);
          try
              {
              // The text uses the locale's decimal character, so parse
              // it in as a double and write it back out with a '.'.
              double d=nf.parse(localeText).doubleValue();
              s=Double.toString(d);
              }
          catch (ParseException e) { }
        saveTagged(out, tagText, s);
        }

   /**
    * Reads a tagged decimal value, ensuring that the number is parsed correctly.
    *
    * @param in The BufferedReader to read the value from.
    * @param Tag The XML tagged value to read.
    */
	public String readTaggedDouble(BufferedReader in, String Tag)
	    {
	    // Number format to write the final value...
	    NumberFormat nf=NumberFormat.getInstance(MHPackageGlobals.m_Locale);
	    nf.setGroupingUsed(false);
	    // Up to 12 fraction digits are shown; for example, a stored "0.1" comes back as "0,1" in a
	    // ',' locale.
	    nf.setMaximumFractionDigits(12);
	    // read the value, allow for either '.' or ',' as decimal character
	    String s=readTagged(in, Tag);
	    // A ',' decimal becomes '.' so Double.parseDouble accepts it. Text that is still not a
	    // plain number makes parseDouble throw NumberFormatException, which is passed on to the
	    // caller.
	    s=s.replace(',', '.');
	    double d=Double.parseDouble(s);
	    s=nf.format(d);
	    return(s);
	    }

   /**
    * Reads only the next line. If "<Tag" is not on it, that whole line is returned unchanged;
    * otherwise the text after value=" is collected up to "/>, adding more lines when needed.
    * Example: the line <span value="12.5"/> with Tag "span" gives "12.5". An IOException, or the
    * end of the stream before the line, gives an empty string.
    */
   public String readTagged(BufferedReader in, String Tag)
      {
      String s;
      try
         {
         s=in.readLine();
         // At the end of the stream there is no line, which reads as an empty one.
         if (s==null) s="";
         int i=s.indexOf("<"+Tag);
         if (i>-1)
           {
      	   // Skips the '<' and the tag name, so the search for value=" starts after the tag name.
      	   s=s.substring(i+1+Tag.length());	
      	   i=s.indexOf("value=\"");
      	   if (i>-1)
      	     {
			 // 7 is the length of value=", so s now starts at the first character of the value.
			 s=s.substring(i+7);
			 i=s.indexOf("\"/>");
			 while (i<0)
			    {
			    // Continuation lines are joined with the system terminator, so a multi-line value
			    // keeps its line breaks; if the stream ends first, the text read so far is the value.
			    String sNext=in.readLine();
			    if (sNext==null) { i=s.length(); break; }
			    s+=sLineTerminator+sNext;
			    i=s.indexOf("\"/>");
			    }
			 s=s.substring(0,i);
      	     }
           }
         }
      catch (IOException Exception)
         { s=""; }
      return(s);
      }
   
   /**
    * Changes the caption bar text after construction.
    */
   public void setCaption(String Caption)
      { theCaptionLabel.setText(Caption); }
   }
