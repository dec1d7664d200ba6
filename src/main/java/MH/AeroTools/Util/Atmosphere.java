/*
 * Computes standard-atmosphere ratios for one altitude held in the object. calculate converts the
 * altitude to geopotential height and finds its layer in the base tables. It then sets temperature
 * linearly inside the layer, pressure by the isothermal or gradient formula, and density as
 * pressure ratio over temperature ratio. The getters scale these ratios by the sea-level
 * constants. The overloads that take an altitude overwrite the stored altitude and recompute, so
 * they change what the plain getters return afterwards.
 */
package MH.AeroTools.Util;

/**
 * Class {@code Atmosphere} is the typical "standard" atmosphere
 */
 
public class Atmosphere 
{
    private double m_Altitude, TemperatureRatio, PressureRatio, DensityRatio;
    
    private static final double m_R = 29.27, GAMMA = 1.4;
    private static final double m_g0 = 9.80665;                           // m/s/s
    private static final double m_P0 = 101327.52;                         // N/m2
    private static final double m_T0 = 288.16;                            // K
    private static final double m_Rho0 = 1.225054;                        // kg/m3
    private static final double m_a0 = 340.29396;                         // m/sec
    private static final double m_R_EARTH = 6369000.;                     // m
    private static final double m_GMR = 0.034163195;

    /**
     * The eight tables run in parallel: layer base heights, base temperatures, base pressure
     * ratios and temperature gradients per meter.
     */
    private static final double[] htab = {0.0, 11000.0, 20000.0, 32000.0, 
		47000.0, 51000.0, 71000.0, 84852.0};
    private static final double[] ttab = {288.15, 216.65, 216.65, 228.65, 
		270.65, 270.65, 214.65, 186.946};
    private static final double[] ptab = {1.0, 2.233611E-01, 5.403295E-02, 
		8.5666784E-03, 1.0945601E-03, 6.6063531E-04, 3.9046834E-05, 
		3.68501E-06};
    private static final double[] gtab = {-6.5E-03, 0.0, 1.0E-03, 2.8E-03, 
		0.0, -2.8E-03, -2.0E-03, 0.0};

    /**
     * The default constructor creates an atmosphere at sea level
     */
    public Atmosphere() 
    {
		m_Altitude = 0;
		calculate();
    }
    
    /**
     * The normal constructor 
     */
    public Atmosphere(double Altitude) 
    {
		m_Altitude = Altitude;
		calculate();
    }

    /**
     * @return The sea level temperature, K
     */
    public static final double getT0()
    {
		return m_T0;
    }
    /**
     * @return The sea level pressure, N/m2
     */
    public static final double getP0()
    {
		return m_P0;
    }
    /**
     * @return The sea level density, kg/m3
     */
    public static final double getRho0() 
    {
		return m_Rho0;
    }
    /**
     * @return The sea level speed of sound, m/sec
     */
    public final double geta0() 
    {
		return m_a0;
    }

    // calculate is the function that actually determines the atmos
    protected void calculate() 
    {
		// Converts altitude to geopotential height. For example, 11000 m gives about 10981.
		double h = (m_Altitude * m_R_EARTH) / (m_Altitude + m_R_EARTH);
		
		// binary search for height in table
		int i = 0;
		int j = htab.length - 1;
		int k;
		// Leaves i at the layer whose base is at or below h. For h=15000: k=3 sets j=3, k=1 sets
		// i=1, k=2 sets j=2, so the loop stops with i=1. Heights below 0 keep i=0, and heights
		// above the last base end with i=6, so index 7 is never chosen.
		do {
			k = (i + j) / 2;
			if (h < htab[k])
			{
				j = k;
			} else 
			{
	    		i = k;
			}
		}	while (j > i + 1);
		
		// geopotential altitude difference from ref. level
		double tgrad = gtab[i];                   // temperature gradient, K/m
		double tbase = ttab[i];                   // temperature at base height
		double deltah = h - htab[i];
		double tlocal = tbase + tgrad * deltah;      // obtain current temperature
		TemperatureRatio = tlocal / ttab[0];	
		// A gradient of zero would divide by zero in the power formula, so isothermal layers use
		// the exponential form.
		if (tgrad == 0.0) 
		{
	    	PressureRatio = ptab[i] * Math.exp(-m_GMR * deltah/ tbase);
		} else 
		{
	    	PressureRatio = ptab[i] * Math.pow(tbase / tlocal, m_GMR / tgrad);
		}
	// obtain density ratio (rho / rho0): density is proportional to pressure / temperature
		DensityRatio = PressureRatio / TemperatureRatio;

		return;
    }

    /**
     * @return The current altitude
     */
    public final double getAltitude()
    {
		return m_Altitude;
    }    

    /**
     * @return The density ratio at the current altitude
     */
    public final double getDensityRatio()
    {
		return DensityRatio;
    }    

    /**
     * @return The pressure ratio at the current altitude
     */
    public final double getPressureRatio()
    {
		return PressureRatio;
    }    

    /**
     * @return The temperature ratio at the current altitude
     */
    public final double getTemperatureRatio()
    {
		return TemperatureRatio;
    }    

    /**
     * @return The current temperature (K)
     */
    public final double getTemperature() 
    {
		return m_T0 * TemperatureRatio;
    }

    /**
     * @return The current pressure (N/m2)
     */
    public final double getPressure() 
    {
		return m_P0 * PressureRatio;
    }

    /**
     * @return The pressure (N/m2) at the selected altitude
     * @param Altitude Altitude in meters
     */
    public final double getPressure(double Altitude) 
    {
		m_Altitude = Altitude;
		calculate();
		return getPressure();
    }

    /**
     * @return The current density (kg/m3)
     */
    public final double getDensity() 
    {
		return getRho0() * DensityRatio;
    }

    /**
     * @return The density (kg/m3) at the selected altitude
     * @param Altitude Altitude in meters
     */
    public final double getDensity(double Altitude) 
    {
		m_Altitude = Altitude;
		calculate();
		return getDensity();
    }

    /**
     * @return Speed of sound (m/s) at the current altitude
     */
    public final double getSpeedOfSound() 
    {
		return m_a0 * Math.sqrt(TemperatureRatio);
    }

    /**
     * @return Speed of sound (m/s) at the selected altitude
     * @param Altitude Altitude in meters
     */
    public final double getSpeedOfSound(double Altitude) 
    {
		m_Altitude = Altitude;
		calculate();
		return getSpeedOfSound();
    }

	/**
	 * @return The kinematic viscosity of the gas (m2/s) at the current altitude
	 */
	public final double getKinematicViscosity() 
	{
		// The sea-level constant is scaled by the Sutherland viscosity ratio over the density ratio.
		return 14.6e-6 * viscosityRatio(TemperatureRatio) / DensityRatio;
	}

	/**
	 * @return The kinematic viscosity of the gas (m2/s) at the selected altitude
	 * @param Altitude Altitude in meters
	 */
	public final double getKinematicViscosity(double Altitude) 
	{
		m_Altitude = Altitude;
		calculate();
		return getKinematicViscosity();
	}

	/** 
	 * The {@code viscosityRatio} method is the Sutherland equation to 
	 * calculate the viscosity ratio of the gas from the temperature ratio
	 *
	 * @param tratio The current temperature ratio, i.e. T/T0
	 */
	public static final double viscosityRatio(double tratio) 
	{
		// At tratio=1, a=1.505, so muratio is exactly 1.
		double a = 1. + 0.505 / tratio;
		double muratio = Math.sqrt(tratio) * 1.505 / a;
		
		return muratio;
	}

	public String toString() 
	{
		StringBuffer buffer = new StringBuffer("H = ");
		buffer.append(m_Altitude);
		buffer.append(" m, Density ratio = ");
		buffer.append(DensityRatio);
		buffer.append(", Pressure ratio = ");
		buffer.append(PressureRatio);
		buffer.append(", Temperature ratio = ");
		buffer.append(TemperatureRatio);
	
		return buffer.toString();
	}
}
