/*
 * Estimates water properties from temperature, depth, salinity and latitude through static
 * formulas. An instance stores the four inputs, and each getter recomputes its value on every
 * call. Pressure is derived from depth and latitude first and feeds the sound speed, density and
 * viscosity formulas; viscosity also divides by density. Each formula converts its own inputs,
 * kelvin to Celsius and weight fraction to parts per thousand.
 */
package MH.AeroTools.Util;

public class Hydrosphere
{
	double m_Temperature;	//Kelvin
	double m_Depth;			//metres
	double m_Salinity;		//Weight Fraction (Kg/Kg)
	double m_Latitude;		//degrees

	public Hydrosphere(double Temperature, double Depth, double Salinity, double Latitude)
	{
		m_Temperature = Temperature;
		m_Depth = Depth;
		m_Salinity = Salinity;
		m_Latitude = Latitude;
	}
	public Hydrosphere(double Temperature, double Depth, double Salinity)
	{
		m_Temperature = Temperature;
		m_Depth = Depth;
		m_Salinity = Salinity;
		// Without a latitude, 30 degrees is used for the gravity correction in getPressure.
		m_Latitude = 30.0;
	}
	public double getSpeedOfSound()
	{
		return getSpeedOfSound(m_Temperature, m_Depth, m_Salinity, m_Latitude);
	}

	public double getKinematicViscosity()
	{
		return getKinematicViscosity(m_Temperature, m_Depth, m_Salinity, m_Latitude);
	}
	public double getDensity()
	{
		return getDensity(m_Temperature, m_Depth, m_Salinity, m_Latitude);
	}
	public double getPressure()
	{
		return getPressure(m_Depth, m_Latitude);
	}

	public double getTemperature(){return m_Temperature;}
	public double getDepth(){return m_Depth;}
	public double getSalinity(){return m_Salinity;}
	public double getLatitude(){return m_Latitude;}


	/**
	 * Returns the speed of sound in fresh/sea water.
	 * @param Temperature  Degrees Kelvin
	 * @param Depth metres
	 * @param Salinity Weight Fraction (Kg/Kg)
	 * @param Latitude degrees
	 * @return metres/second
	 */
	public static double getSpeedOfSound(double Temperature, double Depth, double Salinity, double Latitude)
	{
		double SC;
		double sr;
		double Pressure;
		double pb;
		double Tc;
		double D;
		double b1, b0;
		double b;
		double A3, A2, a1, a0, A;
		double C, c3, c2, c1, c0;
		double RetVal;

		Pressure = getPressure(Depth, Latitude);
		SC = Salinity * 1000.0;
		sr = Math.sqrt(SC);
		// pb is the pressure in bar; at zero depth it is zero, and only the temperature and
		// salinity terms remain.
		pb = Pressure / 100000.0;
		Tc = Temperature - 273.15;
		D = 1.727E-03 - 7.9836E-06 * pb;
		b1 = 7.3637E-05 + 1.7945E-07 * Tc;
		b0 = -1.922E-02 - 4.42E-05 * Tc;
		b = b0 + b1 * pb;
		A3 = (-3.389E-13 * Tc + 6.649E-12) * Tc + 1.1E-10;
		A2 = ((7.988E-12 * Tc - 1.6002E-10) * Tc + 9.1041E-09) * Tc - 3.9064E-07;
		a1 = (((-2.0122E-10 * Tc + 1.0507E-08) * Tc - 6.4885E-08) * Tc - 1.258E-05) * Tc + 9.4742E-05;
		a0 = (((-3.21E-08 * Tc + 2.006E-06) * Tc + 7.164E-05) * Tc - 1.262E-02) * Tc + 1.389;
		A = ((A3 * pb + A2) * pb + a1) * pb + a0;
		c3 = (-2.3643E-12 * Tc + 3.8504E-10) * Tc - 9.7729E-09;
		c2 = (((1.0405E-12 * Tc - 2.5335E-10) * Tc + 2.5974E-08) * Tc - 1.7107E-06) * Tc + 3.126E-05;
		c1 = (((-6.1185E-10 * Tc + 1.3621E-07) * Tc - 8.1788E-06) * Tc + 6.8982E-04) * Tc + .153563;
		c0 = ((((3.1464E-09 * Tc - 1.478E-06) * Tc + 3.3420E-04) * Tc - 5.80852E-02) * Tc
			+ 5.03711) * Tc + 1402.388;
		// C is the speed for pure water, a cubic in pressure whose coefficients depend on
		// temperature; the next line adds salinity terms in S, S^1.5 and S^2.
		C = ((c3 * pb + c2) * pb + c1) * pb + c0;

		RetVal = C + (A + b * sr + D * SC) * SC;

		return (RetVal);

	}



	/**
	 * Returns pressure at Depth/Latitude.
	 *
	 * @param Depth metres
	 * @param Latitude degrees
	 * @return pascals
	*/

	public static double getPressure(double Depth, double Latitude)
	{
		double LAT;
		double g;
		double k;
		double H;
		double RetVal;

		// Latitude goes to radians; g is surface gravity at that latitude, and k scales it against
		// a reference gravity, with both reduced by the same depth term.
		LAT = Latitude * 3.14159265 / 180.0;
		g = 9.7803 * (1.0 + 0.0053 * Math.pow(Math.sin(LAT), 2.0));
		k = (g - 2.E-05 * Depth) / (9.80612 - 2.E-05 * Depth);
		// H is a depth polynomial in megapascals, so 1e6 gives pascals, and the result is gauge
		// pressure, zero at the surface. Example: 1000 m at 30 degrees gives g about 9.793, k
		// about 0.9987, H about 10.106 and roughly 1.009e7 Pa.
		H = Depth * (1.0081800E-02 + Depth * (2.4650000E-08 - Depth *
			(1.2500000E-13 + Depth * 2.8000000E-19)));
		RetVal = H * k * 1.0E+06;
		return (RetVal);

	}


	/**
	 * Returns the density of sea/fresh water.
	 *
	 * @param Temperature  Degrees kelvin
	 * @param Depth metres
	 * @param Salinity Weight Fraction (Kg/Kg)
	 * @param Latitude degrees
	 * @return kg/m^3
	 */
	public static double getDensity(double Temperature, double Depth, double Salinity, double Latitude)
	{
		double A, b, c, D;
		double Tc,S, s1p5, t2, t3, t4;
		double E, f, g, H, i, J, k, m, n;
		double dens0;
		double RetVal;
		double P, pb;

		Tc = Temperature - 273.15;
		// Gauge pressure in decibars; pb below is this value divided by ten, in bars.
		P = getPressure(Depth, Latitude) / 10000.0;
		S = Salinity * 1000.0;
		A = 999.842594 + Tc * (.06793952 + Tc * (-.00909529 + Tc * (1.001685E-04 +
			Tc * (-1.120083E-06 + Tc * 6.536332E-09))));
		b = .824493 + Tc * (-.0040899 + Tc * (7.6438E-05 + Tc * (-8.2467E-07 +
			Tc * 5.3875E-09)));
		c = -.00572466 + Tc * (1.02270E-04 + Tc * (-1.65460E-06));
		D = 4.8314E-04;
		// dens0 is the density without compression: a temperature polynomial plus salinity terms
		// in S, S^1.5 and S^2.
		dens0 = (A + S * (b + c * Math.sqrt(S) + D * S));

		t2 = Tc * Tc;
		t3 = t2 * Tc;
		t4 = t3 * Tc;
		E = 19652.210 + 148.4206 * Tc - 2.327105 * t2 + 1.360477E-02 * t3 -
			5.155288E-05 * t4;
		f = 54.6746 - .603459 * Tc + 1.09987E-02 * t2 + -6.1670E-05 * t3;
		g = .07944 + 1.6483E-02 * Tc - 5.3009E-04 * t2;
		H = 3.239908 + 1.43713E-03 * Tc + 1.16092E-04 * t2 + -5.77905E-07 * t3;
		i = 2.2838E-03 + -1.0981E-05 * Tc - 1.6078E-06 * t2;
		J = 1.91075E-04;
		m = 8.50935E-05 - 6.12293E-06 * Tc + 5.2787E-08 * t2;
		n = -9.9348E-07 + 2.0816E-08 * Tc + 9.1697E-10 * t2;
		// s1p5 and pb are assigned inside this expression before their later uses in it, which
		// Java's left-to-right evaluation guarantees, so reordering terms would break it. k acts
		// as a bulk modulus, and the result is dens0 / (1 - pb/k).
		k = E + f * S + g * (s1p5 = S * Math.sqrt(S)) + (H + i * S + J * s1p5) *
			(pb = P / 10.0) + (m + n * S) * pb * pb;
		RetVal = (dens0 / (1.0 - (pb / k)));

		return (RetVal);
	}


	/**
	 * Returns the kinematic viscosity of sea/fresh water.
	 *
	 * @param Temperature Degrees Kelvin
	 * @param Depth metres
	 * @param Salinity Weight Fraction (Kg/Kg)
	 * @param Latitude degrees
	 * @return metres^2/second
	 */
	public static double getKinematicViscosity(double Temperature, double Depth, double Salinity, double Latitude)
	{
		double MU, Dens;
		double Tc,S;
		double P;
		double RetVal;

		Tc = Temperature - 273.15;
		P = getPressure(Depth, Latitude) / 100000.0;
		S = Salinity * 1000.0;
		// MU is dynamic viscosity from temperature, pressure in bar and salinity; dividing by 1000
		// gives Pa*s, so dividing by density yields m^2/s.
		MU = (1.791 + Tc*(-0.06144 + Tc*(1.451E-03+ Tc*(-1.6826E-05))) +
			P*(-0.0001529+ P*(8.3885E-08)) +
			(0.0024727*S) +
			Tc*(P*(6.0574E-06 -P*(2.67E-09)))+
			(S*((4.8429E-05 * Tc) +
			(Tc*Tc)*((-4.7172E-06) +
			Tc*Tc*(7.5986E-08))))) / 1000.0;

		// Density recomputes the pressure, so getPressure runs twice per call.
		Dens = getDensity(Temperature, Depth, Salinity, Latitude);

		RetVal = MU / Dens;
		return (RetVal);
	}

}
