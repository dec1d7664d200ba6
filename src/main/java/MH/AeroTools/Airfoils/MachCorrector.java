/*
 * Base for compressibility corrections that turn incompressible panel velocities and pressure
 * coefficients into compressible ones. setMach caches M² and β = sqrt(1 - M²), which the
 * Prandtl-Glauert, Kármán-Tsien, Laitone and Weber subclasses read in their two correction
 * methods. Static helpers convert among local Mach number, velocity ratio and Cp through
 * isentropic relations with κ = 1.4, and give the critical velocity and Cp for a freestream Mach
 * number.
 */
package MH.AeroTools.Airfoils;

// This class provides corrections that are used for a variety
// of applications such as panel method post calculation Mach 
// number corrections, calculation of local supersonic 
// velocity/pressure coefficient interaction and calculation
// of Critical velocity coefficient and critical pressure 
// coefficient.
public abstract class MachCorrector {
	protected double m_Mach;		// Freestream Mach number	
	protected double m_Mach_2;		// Freestream Mach^2
	protected double m_Beta;		// Freestream sqrt(1 - Mach^2)

	/**
	 * Ratio of specific heats; it is static, so every instance and every static helper shares it.
	 */
	protected static double m_Kappa = 1.4;
	
	/**
	 * Integer codes for no correction and the four correction types.
	 */
	public static final int MACH_NONE = 0;
	public static final int MACH_PRANDTL_GLAUERT = 1;
	public static final int MACH_KARMAN_TSIEN = 2;
	public static final int MACH_WEBER = 3;
	public static final int MACH_LAITONE = 4;

	public MachCorrector(){
		setMach(0.);
	}
	/**
	 * β is NaN once M exceeds 1; M = 0.6 gives M² = 0.36 and β = 0.8.
	 */
	public void setMach(double MachNumber){
		m_Mach = MachNumber;
		m_Mach_2 = m_Mach * m_Mach;
		m_Beta = Math.sqrt(1 - m_Mach_2);
	}
	public abstract  double VelocityCorrection(double Vi);
	public abstract  double PressureCorrection(double Cpi);
	
	// This is for calculation of local Mach number
	public static double MachLocalV(double Mach,double VLocal){
		double M2 = Math.pow(Mach,2);
		// VLocal is local speed over freestream speed; VLocal = 1 returns Mach itself.
		return Mach * VLocal * Math.sqrt( 2. / ( 2. - M2 * (m_Kappa-1.) * (VLocal * VLocal - 1.) ) );
	}
	public static double MachLocalCp(double Mach,double CpLocal){
		double MachLocal = 0.;
		double Mach2 = Math.pow(Mach,2.);
		// Cp at zero velocity is the stagnation value; any higher Cp has no real local Mach, and 0
		// is returned.
		if(CpLocal <= CpLocalV(Mach,0.)){
			MachLocal = Math.sqrt( 2. / (m_Kappa - 1.) * ( (1. + 0.5 * (m_Kappa - 1.) * Mach2) * Math.pow(1. + 0.5 * CpLocal * m_Kappa * Mach2, (1. - m_Kappa) / m_Kappa) - 1.) );
		}
		return MachLocal;
	}

	// This is for calculation of local Velocity
	public static double VLocalMach(double Mach,double MachLocal){
		double V = MachLocal / Mach * Math.sqrt( (Mach * Mach * (m_Kappa - 1.) + 2.) / (MachLocal * MachLocal * (m_Kappa - 1.) + 2.) );
		return V;
	}
	public static double VLocalCp(double Mach,double CpLocal){
		double V;
		// Below Mach 0.01 the incompressible relation V = sqrt(1 - Cp) is used, e.g. Cp = -0.44
		// gives 1.2; Cp of 1 or more gives 0.
		if(Mach < 0.01) {
			if(CpLocal < 1.) {
				V = Math.sqrt(1. - CpLocal);
			} else {
				V = 0.;
			}
		} else if (CpLocal < CpLocalV(Mach,0.)) {
			double Mach2 = Math.pow(Mach,2.);
			V = Math.sqrt(1. - 2. * ( Math.pow(CpLocal * m_Kappa * 0.5 * Mach2 + 1., (m_Kappa - 1.) / m_Kappa ) - 1.) / ((m_Kappa - 1.) * Mach2) );
		} else {
			 System.out.println("CpLocal = " + CpLocal + " CpLocalV(Mach,V=0) = " + CpLocalV(Mach,0.));
			 V = 0.;
		}
		return V;
	}

	// This is for calculation of local Pressure coefficient
	public static double CpLocalMach(double Mach,double MachLocal){
		double Mach2 = Math.pow(Mach,2);
		double MachLocal2 = Math.pow(MachLocal,2);
		double Cp = 2. / (m_Kappa * Mach2) * (Math.pow( (2. + (m_Kappa - 1.) * Mach2) / (2. + (m_Kappa-1.) * MachLocal2), m_Kappa / (m_Kappa-1.)) - 1.);
		return Cp;
	}
	public static double CpLocalV(double Mach,double VLocal){
		double Cp;
		if(Mach < 0.01) {
			// Both branches give Cp = 0 at VLocal = 1 and the stagnation value at VLocal = 0.
			Cp = 1. - VLocal * VLocal;
		} else {
			double M2 = Math.pow(Mach,2);
			Cp = 2. / (m_Kappa * M2) * (Math.pow( (m_Kappa - 1.) / 2. * M2 * (1. - VLocal * VLocal) + 1., m_Kappa / (m_Kappa-1.)) - 1.);
		}
		return Cp;
	}

	// This is for calculation of Critical parameters
	public static double CriticalVelocity(double Mach){
		double RetVal;
		// Outside 0.01 < M < 0.99 the sentinel 9999 is returned; M = 0.6 gives sqrt(2.144 / 2.4) /
		// 0.6 ≈ 1.575.
		if(Mach > 0.01 && Mach < 0.99){
			double M2 = Mach * Mach;
			RetVal = 1. / Mach * Math.sqrt( (M2 * (m_Kappa - 1.) + 2.) / (m_Kappa + 1.) );
		} else {
			RetVal = 9999.;
		}
		return RetVal;
	}
	public double CriticalVelocity(){
		return CriticalVelocity(m_Mach);
	}
	
	public static double CriticalCp(double Mach){
		double RetVal;
		if(Mach > 0.01 && Mach < 0.99){
			RetVal = 2. / (m_Kappa * Mach * Mach) * (Math.pow( (2. + (m_Kappa - 1.) * Mach * Mach) / (m_Kappa + 1.), m_Kappa / (m_Kappa-1.)) - 1.);
		} else {
			// -9999 is the sentinel for Mach numbers outside the range where a critical Cp is
			// computed.
			RetVal = -9999.;
		}
		return RetVal;
	}
	public double CriticalCp(){
		return CriticalCp(m_Mach);
	}
}
