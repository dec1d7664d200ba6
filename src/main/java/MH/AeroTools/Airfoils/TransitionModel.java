/*
 * Decides, one boundary-layer station at a time, whether transition has occurred, using the
 * criterion chosen by the constant passed to the constructor. CheckTransition must be called in
 * order along a surface. The Granville criterion and the three amplification-factor criteria
 * accumulate state across calls; the Eppler, Michel and H12RES criteria depend only on the current
 * arguments. The class offers no reset of that state, so a reused instance carries values over
 * from its previous march.
 */
package MH.AeroTools.Airfoils;

import static java.lang.Math.*;

public class TransitionModel {

	/**
	 * TC_FIRST equals TC_EPPLER_1. Any number outside 1 to 9 falls to the default case and never
	 * reports transition.
	 */
	public static final int TC_FIRST = 1;
	public static final int TC_EPPLER_1 = 1;
	public static final int TC_EPPLER_2 = 2;
	public static final int TC_MICHEL_1 = 3;
	public static final int TC_MICHEL_2 = 4;
	public static final int TC_H12RES	 = 5;
	public static final int TC_GRANVILLE = 6;
	public static final int TC_DRELA_EN_1 = 7;
	public static final int TC_DRELA_EN_2 = 8;
	public static final int TC_ARNAL = 9;

	/**
	 * Running integral of dK over the unstable stretch, and that stretch's length; both are reset
	 * when dK rises to the instability limit.
	 */
	private double dK_Average = 0.0;
	private double dEtaInstability = 0.0;
	private int m_nTransitionModel;	

	// accumulated amplification factor of the e^n methods
	private double m_n = 0.0;
	/**
	 * ReDelta2 at the last station where amplification grew, so that each later step adds only the
	 * increase since then.
	 */
	private double m_ReDelta2Prev = 0.0;


	public TransitionModel(int transitionModel) {
		m_nTransitionModel = transitionModel;
	}


	public boolean CheckTransition(double ReDelta2,
			double H12,
			double H32,
			double Roughness,
			double ReArcLength,
			double dK,
			double dDeltaEta
			) {
		boolean bTransition = false;

		switch (m_nTransitionModel) {
		case TC_EPPLER_1 : 
			// Roughness lowers the threshold; at H32 = 1.573 with no roughness it is exp(7.2032),
			// about 1344. The second Eppler variant adds a term that vanishes at that H32 and
			// raises the threshold elsewhere.
			if (ReDelta2 >= exp(18.4*H32 - 21.74 - 0.36* Roughness)) {
				bTransition = true;
			}
			break;

		case TC_EPPLER_2 :
			if (ReDelta2 >= exp(18.4*H32 - 21.74 - 0.36* Roughness + 125.0*pow(H32 - 1.573,2))) {
				bTransition = true;
			}
			break;

		case TC_MICHEL_1 :
			if (ReDelta2 >= 1.535*pow(ReArcLength,0.444)) {
				bTransition = true;
			}
			break;

		case TC_MICHEL_2 :
			// A ReArcLength of zero makes this threshold infinite, so no transition is reported.
			if (ReDelta2 >= 1.174*(1+(22400/ReArcLength))*pow(ReArcLength,0.46)) {
				bTransition = true;
			}
			break;

		case TC_H12RES :
			// Only shape factors strictly between 2.1 and 2.8 can trigger; outside that band the
			// polynomial is not consulted.
			if (H12 > 2.1 && H12 < 2.8 && (log10(ReArcLength) >= -40.4557 + 64.8066*H12 - 26.7538*pow(H12,2.0) + 3.3819*pow(H12,3.0))) {
				bTransition = true;
			}
			break;

		case TC_GRANVILLE : 
		{
			double dK_Instab;
			if (ReDelta2 <= 650) {
				dK_Instab = -0.47079 + 0.11066*Math.log(ReDelta2) - 0.0058591*Math.pow(Math.log(ReDelta2),2.0);
			}
			else {
				dK_Instab = 0.69412 - 0.23992*Math.log(ReDelta2) + 0.0205*Math.pow(Math.log(ReDelta2),2.0);
			}

			// average the pressure gradient parameter over the unstable region
			if (dK < dK_Instab) {
				double dK_Trans;
				if      (ReDelta2 <  750.0) dK_Trans = -0.0925 + 0.00007*ReDelta2;
				else if (ReDelta2 < 1100.0) dK_Trans = -0.12571 + 0.000114286*ReDelta2;
				else                        dK_Trans = -1.59381 - 0.45543*Math.log(ReDelta2) + 0.032534*Math.pow(Math.log(ReDelta2),2.0);

				dK_Average = dK_Average + dK * dDeltaEta;
				dEtaInstability = dEtaInstability + dDeltaEta;
				double dKAverage = dK_Average / dEtaInstability;
				if (dKAverage < dK_Trans) {
					bTransition = true;
				}
			}
			else {
				dK_Average = 0.0;
				dEtaInstability = 0.0;
			}
		}
		break;

		case TC_DRELA_EN_1 :
		{
			// exp(x*log(10)) is 10 to the power x. Once ReDelta2 passes the critical value, the
			// first step seeds m_n from the excess over it, and later steps add rate times the
			// growth since the previous station; below critical, m_n keeps its value. H12 of 1
			// makes the critical value infinite, so nothing accumulates.
			double ReDelta2Crit = exp(((1.415/(H12-1) - 0.489) * tanh(20/(H12-1) - 12.9) + 3.295/(H12-1) + 0.44) * log(10));
			if (ReDelta2 > ReDelta2Crit) {
				double nAmplification = 0.01 * sqrt(pow(2.4*H12 - 3.7 + 2.5*tanh(1.5*H12 - 4.65),2) + 0.25);
				if (m_n > 0) m_n = m_n + nAmplification * (ReDelta2 - m_ReDelta2Prev);
				else         m_n = nAmplification * (ReDelta2 - ReDelta2Crit);
				m_ReDelta2Prev = ReDelta2;

				{
					// The critical factor is 9 less the roughness, so a roughness of 2 gives 7.
					double nNCrit = 9.0 - Roughness;
					if (m_n >= nNCrit) bTransition = true;
				}
			}
		}
		break;


		case TC_DRELA_EN_2 :
		{
			// Same accumulation as above, with a different fit for the critical Reynolds number
			// and the rate.
			double ReDelta2Crit = exp((0.7 * tanh(14/(H12-1) - 9.24) + 2.492 * Math.pow(1/(H12-1),0.43) + 0.66) * log(10.0));
			if (ReDelta2 > ReDelta2Crit) {
				double nAmplification = 0.028 * H12 - 0.0345 / exp(pow(-3.87/(H12-1) - 2.52,2)) - 0.028;
				if (m_n > 0) m_n = m_n + nAmplification * (ReDelta2 - m_ReDelta2Prev);
				else         m_n = nAmplification * (ReDelta2 - ReDelta2Crit);
				m_ReDelta2Prev = ReDelta2;

				double nNCrit = 9.0 - Roughness;
				if (m_n >= nNCrit) bTransition = true;
			}
		}
		break;

		case TC_ARNAL :
		{
			// Two polynomial fits of log10 of the critical value meet at H12 = 2.9; at H12 = 2.5 the
			// first fit gives 2.676, so the critical ReDelta2 is about 474.
			if (H12 < 2.9)
			{
				double ReDelta2Crit = pow(10.0, 24.37 + H12*(-13.87 + H12*2.077));
				if (ReDelta2 > ReDelta2Crit) {
					double nAmplification = 0.3126 + H12*(-0.2721 + H12*0.05986);
					if (m_n > 0) m_n = m_n + nAmplification * (ReDelta2 - m_ReDelta2Prev);
					else         m_n = nAmplification * (ReDelta2 - ReDelta2Crit);
					m_ReDelta2Prev = ReDelta2;

					double nNCrit = 9.0 - Roughness;
					if (m_n >= nNCrit) bTransition = true;
				}
			} else {
				double ReDelta2Crit = pow(10.0, 2.592 + H12*(-0.4082 + H12*0.021));
				if (ReDelta2 > ReDelta2Crit) {
					double nAmplification = -0.04943 + H12*(0.03257 - H12*0.00109);
					if (m_n > 0) m_n = m_n + nAmplification * (ReDelta2 - m_ReDelta2Prev);
					else         m_n = nAmplification * (ReDelta2 - ReDelta2Crit);
					m_ReDelta2Prev = ReDelta2;

					double nNCrit = 9.0 - Roughness; 
					if (m_n >= nNCrit) bTransition = true;
				}
			}
		}
		break;

		default : break;

		}

		return(bTransition);
	}

}
