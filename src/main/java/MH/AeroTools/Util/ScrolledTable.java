/*
 * Puts a TextTable inside a ScrollPane and forwards each table operation to it unchanged. The pane
 * keeps its own size record, 100 by 100 by default, which both setSize forms and setPreferredSize
 * update. getPreferredSize and getMinimumSize both report it, so layout managers are asked for the
 * size last set rather than the table's size.
 */
package MH.AeroTools.Util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.ScrollPane;
import java.util.Vector;

@SuppressWarnings("serial")
public class ScrolledTable extends ScrollPane {
   private TextTable m_Table;
   private Dimension m_Size;
   
   public ScrolledTable() {
      super();
      m_Table = new TextTable();
      add( m_Table );
      m_Size = new Dimension( 100, 100 );
   }
   public void setSize( Dimension d ) {
      // Routes through the int form so that m_Size stays in step.
      setSize( d.width, d.height );
   }
   public void setSize( int w, int h ) {
      super.setSize( w, h );
      m_Size = new Dimension( w, h );
   }
   public void setPreferredSize( int w, int h ) {
      // Unlike a plain preferred-size setter, this also resizes the pane at once.
      super.setSize( w, h );
      m_Size = new Dimension( w, h );
   }
   public Dimension getPreferredSize() {
	  // Returns a copy so callers cannot change the stored size.
	  return new Dimension( m_Size );
   }
   public Dimension getMinimumSize() {
	  return getPreferredSize();
   }
   public void removeAll() {
     // Passes the call to the table rather than the pane, so the table stays the pane's child.
     m_Table.removeAll();
   }
   public void invalidate() {
      super.invalidate();
	  // Also repaints the table, so its contents are redrawn after a layout change.
	  m_Table.repaint();
   }
   public void addCaptionRow( String sRow ) { m_Table.addCaptionRow( sRow ); }
   public void addRow( String sRow ) { m_Table.addRow( sRow ); }
   public void setTabStep( int TabStep ) { m_Table.setTabStep( TabStep ); }
   public int  getTabStep() { return m_Table.getTabStep(); }
   public void setAttribute( String Name, String Value ) { m_Table.setAttribute( Name, Value ); }
   public void removeAttribute( String Name ) { m_Table.removeAttribute( Name ); }
   public String getAttribute( String Name ) { return m_Table.getAttribute( Name ); }
   public void setAlignment( int ColumnAlignment ) { m_Table.setAlignment( ColumnAlignment ); }
   public void setText( String Text ) { m_Table.setText( Text ); }
   public void setHTML( String HTML ) { m_Table.setHTML( HTML ); }
   public String getText() { return m_Table.getText(); }
   public String getHTML() { return m_Table.getHTML(); }
   public Vector getColumn( int Column ) { return m_Table.getColumn( Column ); }
   public Vector getRow( int Row ) { return m_Table.getRow( Row ); }
   public int getRowCount() { return m_Table.getRowCount(); }
   public int getColumnCount() { return m_Table.getColumnCount(); }
   public Dimension RenderImage( Point ptUL, Graphics g ) { return m_Table.RenderImage( ptUL, g ); }
   public void setDecimalCharacter( char cDecimal ) { m_Table.setDecimalCharacter( cDecimal); }
   public void onLocaleChanged() { m_Table.onLocaleChanged(); }
}
