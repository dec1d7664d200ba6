/*
 * Laitone compressibility correction; its velocity form converts to Cp, corrects it and converts
 * back.
 */
package MH.AeroTools.Airfoils;

public class MachCorrectorLaitone extends MachCorrector {
	@Override
	public double PressureCorrection(double Cpi) {
		double Cpc = Cpi;
		// Applied without a guard; at M = 0, β is 1 and the result equals Cpi.
		Cpc = 4. * Cpi / ( m_Beta * ( 4. + m_Mach_2 * (2. + (m_Kappa-1.) * m_Mach_2) * Cpi) );
		return Cpc;
	}

	@Override
	public double VelocityCorrection(double Vi) {
		double Vc = Vi;
		if(m_Mach > 0.) {
			double Cpi =  1. - Math.pow(Vi,2);
			// Limits Cp to where the correction's denominator stays positive. d1 and Vc2 are
			// clamped at zero so pow and sqrt stay real, and at M = 0 Vi is returned.
			if (Cpi > -4./(m_Mach_2*(2.+(m_Kappa-1.)*m_Mach_2))) {
				double d1 = 1. + (m_Mach_2 * m_Kappa * Cpi) / (2. * m_Beta + m_Mach_2 * m_Beta * Cpi * (m_Mach_2 / 2. * (m_Kappa-1.) + 1.));
				d1 = Math.max(d1,0.);
				double Vc2 = 1. - 2. * (Math.pow(d1,(m_Kappa-1.) / m_Kappa) -1.) / (m_Mach_2 * (m_Kappa-1.));
				Vc2 = Math.max(Vc2,0.);
				Vc = Math.sqrt( Vc2 );
			}
		}
		return Vc;
	}

}
