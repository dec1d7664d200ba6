/*
 * Provides a text field for editing one TextTable cell. setRC names the target row and column.
 * Enter hides the field and sends its text to UpdateCell, while Escape only hides it.
 */
package MH.AeroTools.Util;

import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class CellEditField extends TextField implements KeyListener 
{
	TextTable theTable;
	int Row, Column;

	CellEditField(TextTable theTable)
	{
		super();

		this.theTable = theTable;

		addKeyListener(this);
	}

	public void setRC(int Row, int Column)
	{
		this.Row = Row;
		this.Column = Column;
	}

	public void keyPressed (KeyEvent e) 
	{
		switch(e.getKeyCode())
		{
		case KeyEvent.VK_ENTER:
			setVisible(false);
			// The field is hidden before the table is updated with the row and column set by
			// setRC.
			theTable.UpdateCell(Row, Column, getText());
			break;
		case KeyEvent.VK_ESCAPE:
			setVisible(false);
			break;
		}
	}

	public void keyReleased (KeyEvent e) {}
	public void keyTyped (KeyEvent e) {}
}
