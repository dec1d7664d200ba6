/*
 * Contract for anything that evaluates a fitted curve at X.
 */
package MH.AeroTools.Util;

public interface Spline {
	public double EvalPoint( double X );
}
