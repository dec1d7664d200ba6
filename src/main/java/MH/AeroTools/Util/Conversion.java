/*
 * Provides static radian and degree conversions. Each call prints a deprecation notice to standard
 * error.
 */
package MH.AeroTools.Util;

/**
 * Class {@code Conversion} is used to convert radian to degree and vice versa.
 */
public final class Conversion 
{
	/**
	 * Convert radian (RAD) to degree (DEG).
	 * Deprecated, use {@link Math#toDegrees} instead.
	 * @param Radian Angle in radians
	 * @return Degrees based on the input
	 */
	public static double RTD(double Radian) 
	{
		System.err.println("Conversion.RTD is deprecated - use Math.toDegrees() instead.");
		// For example, π radians gives 180.
		return Radian * 180 / Math.PI;
	}

	/**
	 * Convert degree (DEG) to radian (RAD).
	 * Deprecated, use {@link Math#toRadians} instead.
	 * @param Degrees Angle in degrees
	 * @return Radians based on the input
	 */
	public static double DTR(double Degrees) 
	{
		System.err.println("Conversion.DTR is deprecated - use Math.toRadians() instead.");
		// For example, 90 degrees gives about 1.5708.
		return Degrees * Math.PI / 180;
	}
}
