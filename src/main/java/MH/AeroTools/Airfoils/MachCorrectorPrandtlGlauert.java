/*
 * Prandtl-Glauert correction, applied only for 0.01 < M < 1; otherwise each method returns its
 * input.
 */
package MH.AeroTools.Airfoils;

public class MachCorrectorPrandtlGlauert extends MachCorrector {
	@Override
	public double PressureCorrection(double Cpi) {
		double Cpc = Cpi;
		if ((m_Mach > 0.01) && (m_Mach < 1.)) {
			// M = 0.6 gives β = 0.8, so a Cp of -0.4 becomes -0.5.
			Cpc = Cpi / m_Beta;
		}
		return Cpc;
	}

	@Override
	public double VelocityCorrection(double Vi) {
		double Vc = Vi;
		if((Math.abs(Vi) >= 0.) && (m_Mach > 0.01) && (m_Mach < 1.)) {
			// Applies the pressure correction to Cp = 1 - Vi² and converts back through the
			// isentropic pressure-velocity relation, clamping at zero to keep pow and sqrt real.
			double d1 = 1. + (1. - Math.pow(Vi,2)) * m_Kappa * m_Mach_2 / (2. * m_Beta);
			d1 = Math.max(d1,0.);
			double d2 = 1. - 2. * (Math.pow(d1,(m_Kappa-1.) / m_Kappa) -1.) / ((m_Kappa-1.) * m_Mach_2);
			d2 = Math.max(d2,0.);
			Vc = Math.sqrt( d2 );
		}
		return Vc;
	}

}
