/*
 * Weber compressibility correction for velocity and pressure coefficient.
 */
package MH.AeroTools.Airfoils;

public class MachCorrectorWeber extends MachCorrector {
	@Override
	public double PressureCorrection(double Cpi) {
		double Cpc = Cpi;
		// Cpi > 1 - 1/M² keeps 1 - M²(1 - Cpi) positive under the square root; otherwise, and at
		// M = 0, Cpi is returned.
		if (m_Mach_2 > 0. && Cpi>1. - 1. / m_Mach_2) {
			Cpc = -2. / (m_Kappa * m_Mach_2) * (1. - Math.pow(1. + (m_Kappa-1.) / 2. * m_Mach_2 * (1. - Math.pow(1. + (Math.sqrt(1. - Cpi) - 1.) / Math.sqrt(1. - m_Mach_2 * (1. - Cpi)),2)),m_Kappa / (m_Kappa - 1.)));
		}
		return Cpc;
	}

	@Override
	public double VelocityCorrection(double Vi) {
		double Vc = Vi;
		// For positive Vi, Vi < 1/M keeps (M·Vi)² below 1; at M = 0 the bound is infinite and Vi
		// comes back unchanged.
		if (Vi < 1. / m_Mach) {
			Vc = 1. + (Vi - 1.) / Math.sqrt(1. - Math.pow(m_Mach * Vi,2));
		}
		return Vc;
	}

}
