/*
 * AWT canvas that plots PolyLine series and XYLabel texts over an x and a y Axis. paint draws the
 * plot in screen pixels; export paints the same plot into one of the ExportGraphics classes, whose
 * sheet is given in millimetres (pixels for BMP) and which take coordinates in thousandths of
 * them, so getPixelScale is 1000 while exporting and 1 on screen. A popup menu copies the plot to
 * the clipboard, saves it to a graphics file chosen by extension and opens an ImportForm for new
 * data. Mouse actions reach XYActionListener receivers as XYCanvasEvent.
 */
package MH.AeroTools.Plot;

import MH.AeroTools.Airfoils.DoublePoint;
import MH.AeroTools.Util.MessageBox;
import MH.AeroTools.Util.MyFilter;
import MH.MHPackageGlobals;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Vector;

public class XYCanvas extends Canvas implements ActionListener, MouseListener, MouseMotionListener
{
	private final Axis m_xAxis = new Axis();
	private final Axis m_yAxis = new Axis();
	private final Vector<PolyLine> m_Lines = new Vector<PolyLine>();
	private final Vector<XYLabel> m_Labels = new Vector<XYLabel>();
	private int m_PixelScale = 1;
	/**
	 * Plot area of the last screen paint, for turning mouse pixels into world coordinates.
	 */
	private Rectangle m_PlotRect = new Rectangle(0, 0, 1, 1);
	private transient XYActionListener m_Listener;
	private final PopupMenu m_Menu = new PopupMenu();

	public XYCanvas()
	{
		m_xAxis.Min = 0.0;
		m_xAxis.Max = 1.0;
		m_yAxis.Min = 0.0;
		m_yAxis.Max = 1.0;
		if (MHPackageGlobals.isClipboardAvailable())
			addMenuItem("M_COPY", "COPY");
		if (MHPackageGlobals.isFileIOAllowed())
			addMenuItem("M_SAVE", "SAVE");
		addMenuItem("M_IMPORT", "IMPORT");
		m_Menu.addActionListener(this);
		add(m_Menu);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	private void addMenuItem(String sKey, String sCommand)
	{
		MenuItem theItem = new MenuItem(MHPackageGlobals.getLocalString(sKey));
		theItem.setActionCommand(sCommand);
		m_Menu.add(theItem);
	}

	// ----- content
	public PolyLine addPolyLine(String sName, double[] x, double[] y)
	{
		PolyLine theLine = new PolyLine();
		theLine.setName(sName);
		for (int i = 0; i < x.length; i++)
			theLine.add(x[i], y[i]);
		m_Lines.add(theLine);
		repaint();
		return theLine;
	}

	public XYLabel addLabel(String sText, double x, double y, double Size, int Align, Color theColor)
	{
		XYLabel theLabel = new XYLabel(sText, x, y, Size, Align, theColor);
		m_Labels.add(theLabel);
		repaint();
		return theLabel;
	}

	public Axis getXAxis() { return m_xAxis; }
	public Axis getYAxis() { return m_yAxis; }

	public void setAxisLabels(String xLabel, String yLabel)
	{
		m_xAxis.Label = xLabel;
		m_yAxis.Label = yLabel;
	}

	/**
	 * Sets both axes to the range of all series and rounds them with Axis.autoScale.
	 */
	public void autoScale()
	{
		DoublePoint ptMin = null;
		DoublePoint ptMax = null;
		for (PolyLine theLine : m_Lines)
		{
			for (int i = 0; i < theLine.getCount(); i++)
			{
				DoublePoint pt = theLine.getPoint(i);
				if (ptMin == null)
				{
					ptMin = new DoublePoint(pt);
					ptMax = new DoublePoint(pt);
				}
				ptMin.min(pt);
				ptMax.max(pt);
			}
		}
		if (ptMin != null)
		{
			m_xAxis.Min = ptMin.dX;
			m_xAxis.Max = ptMax.dX;
			m_yAxis.Min = ptMin.dY;
			m_yAxis.Max = ptMax.dY;
			m_xAxis.autoScale();
			m_yAxis.autoScale();
		}
		repaint();
	}

	// ----- drawing
	/**
	 * 1 on screen, 1000 while painting into an exporter.
	 */
	public int getPixelScale() { return m_PixelScale; }

	@Override
	public Dimension getPreferredSize() { return new Dimension(400, 300); }

	@Override
	public void paint(Graphics g)
	{
		m_PlotRect = paintPlot(g, new Rectangle(0, 0, getSize().width, getSize().height));
	}

	/**
	 * Draws axes, series and labels into theArea, in units of getPixelScale; returns the plot area
	 * inside the margins.
	 */
	private Rectangle paintPlot(Graphics g, Rectangle theArea)
	{
		int s = m_PixelScale;
		FontMetrics fm = g.getFontMetrics();
		int nText = fm.getHeight() * s;
		int nLeft = fm.stringWidth("-0.0000") * s + nText;
		Rectangle thePlot = new Rectangle(theArea.x + nLeft, theArea.y + nText,
				theArea.width - nLeft - nText, theArea.height - 3 * nText);
		g.setColor(Color.white);
		g.fillRect(theArea.x, theArea.y, theArea.width, theArea.height);
		drawAxis(g, fm, thePlot, m_xAxis, true);
		drawAxis(g, fm, thePlot, m_yAxis, false);
		for (PolyLine theLine : m_Lines)
		{
			int nSymbolSize = theLine.getSymbolSize();
			theLine.setSymbolSize(nSymbolSize * s);
			theLine.setScale(thePlot, m_xAxis, m_yAxis);
			theLine.drawPolyline(g);
			theLine.setSymbolSize(nSymbolSize);
		}
		for (XYLabel theLabel : m_Labels)
		{
			theLabel.setScale(thePlot, m_xAxis, m_yAxis);
			theLabel.drawLabel(this, g);
		}
		return thePlot;
	}

	/**
	 * Grid lines every GridStep, ticks with numbers every TickStep and the axis label.
	 */
	private void drawAxis(Graphics g, FontMetrics fm, Rectangle r, Axis theAxis, boolean bHorizontal)
	{
		int s = m_PixelScale;
		double dRange = theAxis.Max - theAxis.Min;
		NumberFormat theFormat = NumberFormat.getInstance(MHPackageGlobals.m_Locale);
		theFormat.setMinimumFractionDigits(theAxis.Digits);
		theFormat.setMaximumFractionDigits(theAxis.Digits);
		if (theAxis.GridVisible && theAxis.GridStep != 0.0 && Math.abs(dRange / theAxis.GridStep) < 1000)
		{
			g.setColor(Color.lightGray);
			for (int i = 0; i <= Math.round(dRange / theAxis.GridStep); i++)
			{
				double f = i * theAxis.GridStep / dRange;
				if (bHorizontal)
					g.drawLine(r.x + (int) (f * r.width), r.y, r.x + (int) (f * r.width), r.y + r.height);
				else
					g.drawLine(r.x, r.y + r.height - (int) (f * r.height), r.x + r.width, r.y + r.height - (int) (f * r.height));
			}
		}
		g.setColor(Color.black);
		if (bHorizontal)
			g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
		else
			g.drawLine(r.x, r.y, r.x, r.y + r.height);
		if (theAxis.AxisVisible && theAxis.TickStep != 0.0 && Math.abs(dRange / theAxis.TickStep) < 1000)
		{
			for (int i = 0; i <= Math.round(dRange / theAxis.TickStep); i++)
			{
				double f = i * theAxis.TickStep / dRange;
				String sValue = theFormat.format(theAxis.Min + i * theAxis.TickStep);
				int w = fm.stringWidth(sValue) * s;
				if (bHorizontal)
				{
					int x = r.x + (int) (f * r.width);
					g.drawLine(x, r.y + r.height, x, r.y + r.height + 3 * s);
					g.drawString(sValue, x - w / 2, r.y + r.height + fm.getHeight() * s);
				}
				else
				{
					int y = r.y + r.height - (int) (f * r.height);
					g.drawLine(r.x - 3 * s, y, r.x, y);
					g.drawString(sValue, r.x - w - 4 * s, y + fm.getAscent() * s / 2);
				}
			}
		}
		if (bHorizontal)
			drawStyledString(g, fm, theAxis.Label, r.x + r.width - fm.stringWidth(theAxis.Label) * s, r.y + r.height + 2 * fm.getHeight() * s);
		else
			drawStyledString(g, fm, theAxis.Label, r.x, r.y - fm.getDescent() * s);
	}

	/**
	 * Draws text in which "_" lowers and "^" raises the next character, or the next group in
	 * braces, by half the ascent: "C_L" or "x^{2}".
	 */
	public void drawStyledString(Graphics g, FontMetrics fm, String sText, int x, int y)
	{
		int nShift = fm.getAscent() * m_PixelScale / 2;
		int i = 0;
		while (i < sText.length())
		{
			char c = sText.charAt(i);
			int dy = 0;
			String sPart;
			if ((c == '_' || c == '^') && i + 1 < sText.length())
			{
				dy = (c == '_') ? nShift : -nShift;
				int nEnd = sText.indexOf('}', i + 1);
				if (sText.charAt(i + 1) == '{' && nEnd > 0)
				{
					sPart = sText.substring(i + 2, nEnd);
					i = nEnd + 1;
				}
				else
				{
					sPart = sText.substring(i + 1, i + 2);
					i += 2;
				}
			}
			else
			{
				int nEnd = i + 1;
				while (nEnd < sText.length() && sText.charAt(nEnd) != '_' && sText.charAt(nEnd) != '^')
					nEnd++;
				sPart = sText.substring(i, nEnd);
				i = nEnd;
			}
			g.drawString(sPart, x, y + dy);
			x += fm.stringWidth(sPart) * m_PixelScale;
		}
	}

	// ----- export
	/**
	 * The plot on a sheet of Width x Height millimetres (pixels for bmp) in the format of the file
	 * extension sType: dxf, eps, svg, html, hpgl, bmp, cgm, emf, fig, plt (Tecplot) or tek. An
	 * unknown type returns null.
	 */
	public byte[] export(String sType, double Width, double Height) throws IOException
	{
		Frame theFrame = null;
		Component theParent = this;
		if (!isDisplayable())
		{
			// the image based exporters need a component with a peer
			theFrame = new Frame();
			theFrame.addNotify();
			theParent = theFrame;
		}
		try
		{
			ExportGraphics g = createExporter(sType.toLowerCase(), theParent, Width, Height);
			if (g == null)
				return null;
			m_PixelScale = 1000;
			g.setFont(getFont() != null ? getFont() : g.getFont());
			paintPlot(g, new Rectangle(0, 0, (int) (Width * 1000), (int) (Height * 1000)));
			if (g instanceof BMPGraphics)
				return ((BMPGraphics) g).toByteArray();
			if (g instanceof CGMGraphics)
				return ((CGMGraphics) g).toByteArray();
			if (g instanceof EMFGraphics)
				return ((EMFGraphics) g).toByteArray();
			if (g instanceof TEKGraphics)
				return ((TEKGraphics) g).toByteArray();
			return g.toString().getBytes(StandardCharsets.UTF_8);
		}
		finally
		{
			m_PixelScale = 1;
			if (theFrame != null)
				theFrame.dispose();
		}
	}

	private static ExportGraphics createExporter(String sType, Component theParent, double w, double h)
	{
		switch (sType)
		{
			case "dxf":  return new DXFGraphics(w, h);
			case "eps":  return new EPSGraphics(w, h);
			case "svg":  return new SVGGraphics(w, h);
			case "html": return new HTMLGraphics(w, h);
			case "hpgl":
			case "hpg":  return new HPGLGraphics(w, h);
			case "bmp":  return new BMPGraphics(theParent, w, h);
			case "cgm":  return new CGMGraphics(theParent, w, h);
			case "emf":  return new EMFGraphics(theParent, w, h);
			case "fig":  return new FigGraphics(w, h);
			case "plt":  return new TecplotGraphics(w, h);
			case "tek":  return new TEKGraphics(theParent, w, h);
			default:     return null;
		}
	}

	/**
	 * Writes the plot in the size of the canvas to sFileName, the format taken from its extension.
	 * Unknown extensions and write errors are reported in a MessageBox.
	 */
	public void saveGraphics(String sFileName)
	{
		String sType = sFileName.substring(sFileName.lastIndexOf('.') + 1);
		try
		{
			byte[] theBytes = export(sType, getSize().width, getSize().height);
			if (theBytes == null)
			{
				showError("ERR_UNKNOWN");
				return;
			}
			try (FileOutputStream out = new FileOutputStream(sFileName))
			{
				out.write(theBytes);
			}
		}
		catch (IOException e)
		{
			showError("ERR_WRITE");
		}
	}

	private void showError(String sKey)
	{
		new MessageBox(getFrame(), "ERR_CAPTION", sKey, true).setVisible(true);
	}

	private Frame getFrame()
	{
		Component c = this;
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (c != null) ? (Frame) c : new Frame();
	}

	// ----- import
	public void DoTheImport(ImportForm theForm, double[] x, double[] y, boolean bLines, Color theColor, int nSymbol, String sName)
	{
		PolyLine theLine = addPolyLine(sName, x, y);
		theLine.setLineMode(bLines);
		theLine.setColor(theColor);
		theLine.setSymbol(nSymbol);
		CloseImportDialog(theForm);
		repaint();
	}

	public void CloseImportDialog(ImportForm theForm)
	{
		theForm.dispose();
	}

	// ----- popup menu
	public void actionPerformed(ActionEvent e)
	{
		String sCommand = e.getActionCommand();
		if (sCommand.equals("COPY"))
		{
			Image theImage = createImage(getSize().width, getSize().height);
			paint(theImage.getGraphics());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new TransferableImage(theImage), null);
		}
		else if (sCommand.equals("SAVE"))
		{
			FileDialog theDialog = new FileDialog(getFrame(), MHPackageGlobals.getLocalString("SAVE_GFX"), FileDialog.SAVE);
			theDialog.setFilenameFilter(new MyFilter(new String[] {"dxf", "eps", "svg", "html", "hpgl", "bmp", "cgm", "emf", "fig", "plt", "tek"}, MHPackageGlobals.getLocalString("IMG")));
			theDialog.setVisible(true);
			if (theDialog.getFile() != null)
				saveGraphics(new File(theDialog.getDirectory(), theDialog.getFile()).getPath());
		}
		else if (sCommand.equals("IMPORT"))
		{
			new ImportForm(getFrame(), this).setVisible(true);
		}
	}

	// ----- mouse events
	public void addXYActionListener(XYActionListener l) { m_Listener = MHMultiCaster.add(m_Listener, l); }
	public void removeXYActionListener(XYActionListener l) { m_Listener = MHMultiCaster.remove(m_Listener, l); }

	private DoublePoint toWorld(Point pt)
	{
		return new DoublePoint(m_xAxis.Min + (pt.x - m_PlotRect.x) * (m_xAxis.Max - m_xAxis.Min) / m_PlotRect.width,
				m_yAxis.Max - (pt.y - m_PlotRect.y) * (m_yAxis.Max - m_yAxis.Min) / m_PlotRect.height);
	}

	private void fire(XYCanvasEvent e)
	{
		if (m_Listener != null)
			m_Listener.xyActionPerformed(e);
	}

	public void mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger())
			m_Menu.show(this, e.getX(), e.getY());
		else
			fire(new XYCanvasEvent(this, XYCanvasEvent.MOUSEDOWN, toWorld(e.getPoint()), e.isShiftDown()));
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
			m_Menu.show(this, e.getX(), e.getY());
		else
			fire(new XYCanvasEvent(this, XYCanvasEvent.MOUSEUP, toWorld(e.getPoint()), e.isShiftDown()));
	}

	public void mouseDragged(MouseEvent e)
	{
		fire(new XYCanvasEvent(this, XYCanvasEvent.MOUSEDRAG, toWorld(e.getPoint()), e.isShiftDown()));
	}

	/**
	 * Reports the label or series under the mouse, else a plain move.
	 */
	public void mouseMoved(MouseEvent e)
	{
		DoublePoint ptWorld = toWorld(e.getPoint());
		for (int i = 0; i < m_Labels.size(); i++)
		{
			if (m_Labels.get(i).hitTest(e.getPoint()) != XYLabel.HIT_NONE)
			{
				fire(new XYCanvasEvent(this, XYCanvasEvent.LABELSELECT, ptWorld, e.isShiftDown(), m_Labels.get(i).getLabel(), i));
				return;
			}
		}
		for (int i = 0; i < m_Lines.size(); i++)
		{
			int nHit = m_Lines.get(i).hitTest(e.getPoint());
			if (nHit != PolyLine.HIT_NONE)
			{
				fire(new XYCanvasEvent(this, XYCanvasEvent.LINESELECT, ptWorld, e.isShiftDown(), m_Lines.get(i).getName(), i, nHit));
				return;
			}
		}
		fire(new XYCanvasEvent(this, XYCanvasEvent.MOUSEMOVE, ptWorld, e.isShiftDown()));
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
}
