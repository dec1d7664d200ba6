/*
 * Kármán-Tsien compressibility correction built on the β and M² cached by setMach.
 */
package MH.AeroTools.Airfoils;

public class MachCorrectorKarmanTsien extends MachCorrector {
	@Override
	public double VelocityCorrection(double Vi) {
		double Vc = Vi;
		// λ = (M/(1+β))²; at M = 0, λ is 0 and Vi comes back unchanged, and a nonpositive divisor
		// also leaves Vi uncorrected.
		double lamda = Math.pow(m_Mach / (1. + m_Beta),2);
		double Divisor = 1. - lamda * Math.pow(Vi, 2);
		if (Divisor > 0.) Vc = Vi * (1. - lamda) / Divisor;
		return Vc;
	}

	@Override
	public double PressureCorrection(double Cpi) {
		double Cpc = Cpi;
		// Applies only while the denominator is positive; at M = 0 the bound is -Infinity and the
		// result reduces to Cpi.
		if (Cpi > -2. * (1. + m_Beta - m_Mach_2) / m_Mach_2) {
			Cpc = 2. * Cpi * (1. + m_Beta) / (2. * (1. + m_Beta - m_Mach_2) + m_Mach_2 * Cpi);
		}
		return Cpc;
	}
}
