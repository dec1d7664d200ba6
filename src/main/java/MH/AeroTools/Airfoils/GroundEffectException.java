/*
 * Checked exception that InverseMGM catches from panel-analysis setup.
 */
package MH.AeroTools.Airfoils;

public class GroundEffectException extends Exception {
	public GroundEffectException() {
		super();
	}

	public GroundEffectException(String sText) {
		super(sText);
	}
}
