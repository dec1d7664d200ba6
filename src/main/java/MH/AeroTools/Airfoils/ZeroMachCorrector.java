/*
 * Both corrections return their input unchanged, leaving pressure and velocity values untouched.
 */
package MH.AeroTools.Airfoils;

public class ZeroMachCorrector extends MachCorrector {

	public double PressureCorrection(double Cpi) {return Cpi; }
	 

	public double VelocityCorrection(double Vi) {return Vi; }

}
