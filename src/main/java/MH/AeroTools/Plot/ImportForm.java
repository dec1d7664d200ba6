/*
 * Dialog in which the user pastes x/y value pairs as text, one pair per line, and picks a series
 * name, a symbol, a color and whether to connect the points with lines. On OK the text is brought
 * to the local decimal separator, parsed into two arrays and passed with the chosen settings to
 * XYCanvas.DoTheImport. The Cancel button hands the dialog back through
 * XYCanvas.CloseImportDialog. Closing the window disposes the dialog directly.
 */
package MH.AeroTools.Plot;

import MH.AeroTools.Util.MultiLineLabel;
import MH.MHPackageGlobals;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.StringTokenizer;

//*******************************************************************************
// File Name: ImportForm.java
// Form for the data import.
//*******************************************************************************

public class ImportForm extends Dialog implements ActionListener, WindowListener{

// Global objects

	private TextField txtName;
	private TextArea  theText;
	private Checkbox  chkLines;
	private Choice	  chSymbolType;
	private Choice	  chColor;
	/**
	 * Holds the colors in the same order as the chColor entries, so a selected index maps back to
	 * its Color.
	 */
	private ColorList theColorList;

	// Canvas that receives the imported data
	
	private XYCanvas  m_Canvas;


	// Constructor

	public ImportForm(Frame theParent, XYCanvas theCanvas){

		super(theParent);

	   // Local strings
	   
   	String sCaption=MHPackageGlobals.getLocalString("I_TITLE");
   	String sMessage=MHPackageGlobals.getLocalString("I_MSG");
   	String sOkay=MHPackageGlobals.getLocalString("OKAY");
   	String sCancel=MHPackageGlobals.getLocalString("CANCEL");
      
		setTitle(sCaption);													// set title to the dialog
		setFont(theParent.getFont());										// get font from parent
		setLayout(new BorderLayout(8, 8));

//		***********************************************
//		Message at the top of the dialog
//		***********************************************

		add("North", new MultiLineLabel(sMessage));

//		***********************************************
//		Text area for the input and border
//		***********************************************

		theText = new TextArea(10,20);
		add("Center", theText);
		// An empty label on the west side keeps the text area away from the dialog edge.
		add("West", new Label(" "));

//		***********************************************
//		Panel with the import settings
//		***********************************************

		Panel thePanel = new Panel( new GridLayout(6, 1));

		// The six-row grid takes the name label and field, the symbol choice, the color choice and
		// the lines checkbox.
		thePanel.add(new Label(MHPackageGlobals.getLocalString("I_NAME")+":"));
		txtName=new TextField();
		thePanel.add(txtName);

		chSymbolType = new Choice();
		// Ten localized symbol names SY_0 to SY_9; the selected index is passed on as the symbol
		// type.
		for(int i=0; i<10;i++)
			chSymbolType.add(MHPackageGlobals.getLocalString("SY_"+Integer.toString(i)));
		thePanel.add(chSymbolType);


		theColorList=new ColorList();
		theColorList.addColor(MHPackageGlobals.getLocalString("C_BLACK"), Color.black);
		theColorList.addColor(MHPackageGlobals.getLocalString("C_RED"),   Color.red);
		theColorList.addColor(MHPackageGlobals.getLocalString("C_GREEN"), Color.green);
		theColorList.addColor(MHPackageGlobals.getLocalString("C_BLUE"),  Color.blue);
		theColorList.addColor(MHPackageGlobals.getLocalString("C_ORANGE"),Color.orange);
		theColorList.addColor(MHPackageGlobals.getLocalString("C_GRAY"),  Color.gray);
		theColorList.addColor(MHPackageGlobals.getLocalString("C_PINK"),  Color.pink);

		chColor = new Choice();
		// Entries follow the ColorList order, which actionPerformed relies on to look up the
		// color.
		for(int i =0; i<theColorList.size(); i++)
			chColor.add(theColorList.getName(i));
		thePanel.add(chColor);
		
		// Lines between points are switched on by default.
		chkLines=new Checkbox(MHPackageGlobals.getLocalString("I_LIN"), true);
		thePanel.add(chkLines);


		add("East", thePanel);

//		***********************************************
//		Buttons at the bottom
//		***********************************************

		thePanel = new Panel(new FlowLayout(FlowLayout.CENTER, 16, 16));

		Button theOkayButton = new Button(sOkay);
		theOkayButton.addActionListener(this);
		theOkayButton.setActionCommand("OK");
		thePanel.add(theOkayButton);

		Button theCancelButton = new Button(sCancel);
		theCancelButton.addActionListener(this);
		theCancelButton.setActionCommand("CANCEL");
		thePanel.add(theCancelButton);

		add("South", thePanel);
	
		pack();
      addWindowListener(this);
      // Every action depends on this canvas, which receives the data or the close request.
      m_Canvas=theCanvas;
		   
	}



// Event handler for control buttons

	public void actionPerformed(ActionEvent e){

		// Only the OK button carries this command; every other command is handled as Cancel.
		if(e.getActionCommand().equals("OK")){

         // Buffer the list of import data

         // First, do a number format parsing according to the local settings
         
         NumberFormat theFormat=NumberFormat.getInstance(MHPackageGlobals.m_Locale);
         // With at least one fraction digit, 1.0 shows the local separator, e.g. "1.0" or "1,0".
         theFormat.setMinimumFractionDigits(1);
 
         // The "\\." form makes replaceAll insert a literal point, since a backslash in the
         // replacement escapes the next character.
         String sDec=theFormat.format(1.0).contains(".") ? "\\." : ",";
	    
	      // Replace both '.' and ',' in the buffer by the local decimal separator
         
         String sBuffer=theText.getText();
      
         // Both separators become the local one, so "1.25 3,5" reads as "1,25 3,5" under a comma
         // locale and as "1.25 3.5" under a point locale.
         sBuffer=sBuffer.replaceAll("\\.",sDec);
         sBuffer=sBuffer.replaceAll(",",sDec);
         
         // One data point per line
         StringTokenizer tLine = new StringTokenizer(sBuffer, "\n");
         // The line count is an upper bound on the number of points, so the arrays are sized to it
         // and trimmed below.
         int nDataCount=tLine.countTokens();

         double[] xImport =  new double[nDataCount];
         double[] yImport =  new double[nDataCount];
         
         int i=0;
	         while(tLine.hasMoreElements()){
	         	String sLine=((String)tLine.nextElement()).trim();
	        	// Lines of two characters or fewer after trimming are skipped; only lines with
	        	// exactly two space- or tab-separated tokens yield a point.
	        	if(sLine.length()>2){
	         		StringTokenizer tValue = new StringTokenizer(sLine," \t");
			         if(tValue.countTokens()==2){
			         	// Both values are parsed with the locale format, so they match the
			         	// separator set above; a line that does not parse is skipped.
			         	try{
			         	xImport[i]=theFormat.parse((String)(tValue.nextElement())).doubleValue(); //allows '1,25' or '1.25' format
			         	yImport[i]=theFormat.parse((String)(tValue.nextElement())).doubleValue();
			         	i++;
			         	}
			         	catch(ParseException pe){}
			         }
	        	}
	         }
        

         // i counts the points read. With no point at all, nothing is passed on and the dialog
         // stays open.
         if(i>0){

            // E.g. five lines with three valid pairs are copied into arrays of length three.
            if(i<nDataCount){
               double[] x=new double[i];
               double[] y=new double[i];
               System.arraycopy(xImport,0,x,0,i);
               System.arraycopy(yImport,0,y,0,i);
               xImport=x;
               yImport=y;
            }
            m_Canvas.DoTheImport(this,xImport,yImport,chkLines.getState(),theColorList.getColor(chColor.getSelectedIndex()),chSymbolType.getSelectedIndex(),txtName.getText());
         }

      }
      else{
			// Cancel leaves closing the dialog to the canvas.
			m_Canvas.CloseImportDialog(this);
      }
      
	}


// Show the dialog

   public void setVisible(boolean bShow){

      // Only a true argument has an effect: the dialog is centered on the screen using its packed
      // size, then shown.
      if(bShow){
         Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	 		this.setLocation((screen.width  - this.getSize().width)/ 2, (screen.height - this.getSize().height) / 2);
      	super.setVisible(bShow);
      }

   }

// Window and frame handling

	public void windowClosing(WindowEvent e){removeWindowListener(this); dispose(); }

	/**
	 * Closing the window removes this listener and disposes the dialog without calling the canvas;
	 * the other window events are ignored.
	 */
	public void windowActivated(WindowEvent e){;}

	public void windowClosed(WindowEvent e){;}

	public void windowOpened(WindowEvent e){;}

	public void windowDeactivated(WindowEvent e){;}

	public void windowIconified(WindowEvent e){; }

	public void windowDeiconified(WindowEvent e){; }





}
