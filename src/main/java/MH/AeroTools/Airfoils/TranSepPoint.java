/*
 * DoublePoint plus seven public double fields; no methods of its own.
 */
package MH.AeroTools.Airfoils;

public class TranSepPoint extends DoublePoint {
	public double Delta_1, Delta_2, Delta_3; 
	public double ReDelta_3, H_12, H_32, Cf;
}
