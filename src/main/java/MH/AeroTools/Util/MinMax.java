/*
 * Tracks the running minimum and maximum of the values passed to update. Both start inverted, so
 * the first value sets both; an empty array leaves them inverted.
 */
package MH.AeroTools.Util;

public class MinMax {
	double m_min;
	double m_max;
	
	public MinMax() {
		m_min = Double.MAX_VALUE;
		m_max = -Double.MAX_VALUE;
	}
	
	public MinMax( double [] x ) {
		this();
		update( x );
	}
	public void update( double [] x ) {
		for (int i=0; i<x.length; i++) {
			m_min = Math.min( m_min, x[i] );
			m_max = Math.max( m_max, x[i] );
		}
	}
	public void update( double x ) {
		m_min = Math.min( m_min, x );
		m_max = Math.max( m_max, x );
	}
	public double getMax() {
		return m_max;
	}
	public double getMin() {
		return m_min;
	}
}
