/*
 * Reshapes one element of a multi-element airfoil so that its panel-method Cp approaches a target
 * distribution, by repeatedly correcting point Y coordinates. setTargetCp must run first. It fixes
 * the angle of attack and builds a target that covers every point of every element, using the
 * current Cp everywhere except the chosen element. Each Step then calls SetupMatrix, which reruns
 * the analysis on the current geometry and assembles a linear system from the Cp differences. Step
 * solves that system and moves only the target element's points by a smoothed, chord-wise relaxed
 * share of the solution.
 */
package MH.AeroTools.Airfoils;

import MH.AeroTools.Util.LEQSolver;

public class InverseMGM {
	private int m_TargetElement;						// The element where Cp is specified
	private double[] m_dCpTarget;					// The target Cp distribution
	private double m_dAlfa;							// The angle of attack
	private double[] dCpDiff;							// Differences between target and current Cp
	private double[] dMatrix;							// Matrix and RHS
	private int m_RowCount;								// The number of rows in the RHS
	private double m_RelaxExponent;						// Exponent of the relaxation distribution along the chord
	private double m_RelaxBase;							// Relaxation applied at the leading and trailing edges
	/**
	 * Passed to each new PanelAnalysis together with the sweep angle and m_dAlfa; both default to
	 * zero.
	 */
	private double m_MachNumber;
	private double m_SweepAngle;
	/**
	 * Rebuilt in setTargetCp and in every SetupMatrix call, so Cp is read from the coordinates as
	 * they stand at that moment.
	 */
	private PanelAnalysis m_Analysis;
	private AirfoilGeometry m_Airfoil;
	
	public InverseMGM(AirfoilGeometry theAirfoil){
		m_Airfoil = theAirfoil;
		// With these defaults Step weights the update by 0.05 at the element ends and the LE,
		// rising to about 1 at mid-chord, using an exponent of 20 after doubling.
		m_RelaxBase = 0.05;
		m_RelaxExponent = 10.;
		m_MachNumber = 0.;
		m_SweepAngle = 0.;
		m_TargetElement = 0;
	}
	
	public double getAlfa() { return m_dAlfa; }
	
	// Sets up the MGM equation system for a single iteration of the process
	public void SetupMatrix() {
		int nElements = m_Airfoil.getElementCount();

		// One row per airfoil point across all elements, which relies on setTargetCp having sized
		// m_dCpTarget to the current point counts.
		m_RowCount = m_dCpTarget.length;
		m_Analysis = new PanelAnalysis(m_Airfoil);
		try {
			m_Analysis.setMach(m_MachNumber);
			m_Analysis.setSweepAngle(m_SweepAngle);
			m_Analysis.setAlfa(m_dAlfa);
		} catch ( GroundEffectException theException ) {
			throw new IllegalStateException(theException.getMessage(), theException);
		}
		// Row-major augmented matrix: row r starts at r*(m_RowCount+1) and its last entry is the
		// right-hand side, e.g. 18 points give rows of 19 doubles.
		dMatrix = new double[m_RowCount * (m_RowCount + 1)];
		dCpDiff = new double[m_dCpTarget.length];		// Differences in target and current Cp's
		
		int nIndex = 0;
		for(int nElement=0;nElement<nElements;nElement++){
			for(int nPoint=0;nPoint<m_Airfoil.Element[nElement].PointCount;nPoint++){
				// Target minus current Cp, ordered element by element and point by point, the same
				// order used for matrix rows and for the solver result.
				dCpDiff[nIndex] = m_dCpTarget[nIndex] - m_Analysis.getCp(nElement, nPoint);
				nIndex++;
			}
		}
		// The above calculates the Cp difference needed
		
		// This calculates the matrix 
		for(int nPoint=0;nPoint<dMatrix.length;nPoint++) dMatrix[nPoint] = 0.;

		// These Beta values determine the spread of the second order approximation to the derivative
		double dBeta_0 = 0.5;
		// This formulation is centered on current position
		double dBeta_1 = 1.;
		double dBeta_2 = 1.;
		
		// The running row index lets the loops ignore where each element's rows start.
		nIndex = 0;
		int nRow = 0;
		// Rows are built for every element, not only the target one, and each element gets exactly
		// PointCount rows: 1 + (nLE-1) + 1 + (PointCount-nLE-2) + 1; with 7 points and nLE 3 that
		// is 1+2+1+2+1.
		for(int nElement=0;nElement<nElements;nElement++){
			AirfoilElement theElement = m_Airfoil.Element[nElement];
			int nLE = theElement.getLEIndex();
			
			// The first point of each element gets the row u = 0 with a zero right-hand side, so
			// the solver returns no change there.
			dMatrix[nIndex + nRow] = 1.;
			dMatrix[nIndex + m_RowCount] = 0.;
			nIndex += m_RowCount + 1;
			nRow++;
			
			// Build the equations for the top surface
			for(int nPoint=1;nPoint<nLE;nPoint++){
				// Relative to the bottom loop, the top-surface spacings are negated and the A and
				// C formulas swap neighbours, mirroring the stencil for the surface traversed
				// towards the leading edge index.
				double dx_0 = -(theElement.Points[nPoint].dX - theElement.Points[nPoint+1].dX);
				double dx_1 = -(theElement.Points[nPoint-1].dX - theElement.Points[nPoint].dX);
				double dx_2 = -(theElement.Points[nPoint-1].dX - theElement.Points[nPoint+1].dX);
				double Ck = dBeta_1 / dx_1 - dBeta_2 / (dx_1 * dx_2);
				double Bk = dBeta_0 - dBeta_1 / dx_1 - 0.5 * dBeta_2 / (dx_0 * dx_1);
				double Ak = dBeta_2 / (dx_2 * dx_0);

				dMatrix[nIndex+nRow-1] = Ak;
				dMatrix[nIndex+nRow] = Bk;
				dMatrix[nIndex+nRow+1] = Ck;
				// Top rows take +dCpDiff while bottom rows take -dCpDiff, so the same Cp error
				// enters the right-hand side with opposite sign on the two surfaces.
				dMatrix[nIndex+m_RowCount] = dCpDiff[nRow];

				nIndex += m_RowCount + 1;
				nRow++;
			}
			
			// The row 0.5, -1, 0.5 with a zero right-hand side makes the LE change the mean of its
			// two neighbours' changes, so no Cp is enforced there.
			dMatrix[nIndex+nRow-1] = 0.5;
			dMatrix[nIndex+nRow] = -1.;
			dMatrix[nIndex+nRow+1] = 0.5;
			dMatrix[nIndex+m_RowCount] = 0.;

			nIndex += m_RowCount + 1;
			nRow++;

			// Build the equations for the bottom surface
			for(int nPoint=nLE+1;nPoint<theElement.PointCount-1;nPoint++){
				double dx_0 = theElement.Points[nPoint].dX - theElement.Points[nPoint+1].dX;
				double dx_1 = theElement.Points[nPoint-1].dX - theElement.Points[nPoint].dX;
				double dx_2 = theElement.Points[nPoint-1].dX - theElement.Points[nPoint+1].dX;
				double Ak = dBeta_1 / dx_1 - dBeta_2 / (dx_1 * dx_2);
				double Bk = dBeta_0 - dBeta_1 / dx_1 - 0.5 * dBeta_2 / (dx_0 * dx_1);
				double Ck = dBeta_2 / (dx_2 * dx_0);

				dMatrix[nIndex+nRow-1] = Ak;
				dMatrix[nIndex+nRow] = Bk;
				dMatrix[nIndex+nRow+1] = Ck;
				dMatrix[nIndex+m_RowCount] = - dCpDiff[nRow];

				nIndex += m_RowCount + 1;
				nRow++;
			}

			// The last point is pinned like the first; nRow then equals the next element's first
			// row.
			dMatrix[nIndex+nRow] = 1.;
			dMatrix[nIndex+m_RowCount] = 0.;

			nIndex += m_RowCount + 1;
			nRow++;
		}
	}

	// dAlfa is the angle of attack
	// nTargetElement is the element where the Cp is specified
	// dCp is the Cp to be enforced
	// Returns true if the length of dCp matches the point count of nTargetElement
	public boolean setTargetCp(int nTargetElement, double dAlfa,double[] dCp) {
		boolean bReturn = true;
		m_dAlfa = dAlfa;
		m_TargetElement = nTargetElement;

		// nOffset becomes the count of points in elements before the target; with elements of 10
		// and 8 points and target 1, the offset is 10 and the total 18.
		int nTotalPoints = 0;
		int nOffset = 0;
		
		for(int nElement=0;nElement<m_Airfoil.getElementCount();nElement++){
			int nAdditionalPoints = m_Airfoil.Element[nElement].PointCount;
			if(nElement == nTargetElement) {
				if(dCp.length == nAdditionalPoints) {
					nOffset = nTotalPoints;
				} else {
					bReturn = false;
					// Zeroing the total skips the rebuild, so on a length mismatch the previous
					// m_dCpTarget stays in place, although m_dAlfa and m_TargetElement have
					// already been overwritten.
					nTotalPoints = 0;
					break;
				}
			}
			nTotalPoints += nAdditionalPoints;
		}
		if(nTotalPoints > 0) {
			m_dCpTarget = new double[nTotalPoints];

			m_Analysis = new PanelAnalysis(m_Airfoil);
			try {
				m_Analysis.setMach(m_MachNumber);
				m_Analysis.setSweepAngle(m_SweepAngle);
				m_Analysis.setAlfa(m_dAlfa);
				int nIndex = 0;
				for(int nElement=0;nElement<m_Airfoil.getElementCount();nElement++){
					for(int nPoint=0;nPoint<m_Airfoil.Element[nElement].PointCount;nPoint++){
						// Every point first takes its current Cp, so the target for the other
						// elements is their Cp at this geometry.
						m_dCpTarget[nIndex] = m_Analysis.getCp(nElement, nPoint);
						nIndex++;
					}
				}
				for(int nPoint=0;nPoint<dCp.length;nPoint++) m_dCpTarget[nPoint+nOffset] = dCp[nPoint];
			} catch ( GroundEffectException theException ) {
				// A failure during analysis setup is reported as false.
				bReturn = false;
			}
		}
		return bReturn;
	}
	
	public void Step() {
		int nElements = m_Airfoil.getElementCount();
		
		// Rebuilds the analysis and matrix from the current geometry, so each Step is one
		// linearised correction.
		SetupMatrix();
		LEQSolver theSolver = new LEQSolver(dMatrix,m_RowCount,1);
		// One Y change per point across all elements; entries for the other elements are skipped
		// below.
		double[] dUpdate = theSolver.getResult(0);
		
		// This does the dY update
		int nIndex = 0;
		for(int nElement=0;nElement<nElements;nElement++){
			AirfoilElement theElement = m_Airfoil.Element[nElement];
			
			if(nElement == m_TargetElement) {
				int nLE = theElement.getLEIndex();
				
				// The leading edge definition
				double dLERelax = m_RelaxBase;
				double dExponent = m_RelaxExponent;
				// Truncating and doubling makes the exponent an even integer, e.g. 10 becomes 20
				// and 2.7 becomes 4, so negative base values still give a nonnegative power.
				dExponent = 2 * (int)dExponent;
				theElement.Points[0].dY += dUpdate[nIndex] * dLERelax;
				nIndex++;
				
				for(int nPoint=1;nPoint<nLE;nPoint++){
					// Maps x to -1 at the leading edge and +1 at point 0. The relax factor then
					// runs from m_RelaxBase at those ends up to 1 where the mapped value is 0,
					// e.g. 0.05 + 0.95*(1 - 0.5^20) ≈ 1 at 0.5.
					double dRelax = 2. * (theElement.Points[nPoint].dX - theElement.Points[nLE].dX) / (theElement.Points[0].dX - theElement.Points[nLE].dX) - 1.;
					dRelax = (1. - dLERelax) * (1. - Math.pow(dRelax, dExponent)) + dLERelax;
					// A 0.1/0.8/0.1 blend of neighbouring updates smooths the correction; the
					// neighbours stay inside the element because the loop excludes both ends.
					double dU = 0.1 * dUpdate[nIndex-1] + 0.8 * dUpdate[nIndex] + 0.1 * dUpdate[nIndex+1];
					theElement.Points[nPoint].dY += dU * dRelax;
					nIndex++;
				}
				// The LE and both end points move only by m_RelaxBase times their raw update,
				// without smoothing.
				theElement.Points[nLE].dY += dUpdate[nIndex] * dLERelax;
				nIndex++;
				for(int nPoint=nLE+1;nPoint<theElement.PointCount-1;nPoint++){
					double dRelax = 2. * (theElement.Points[nPoint].dX - theElement.Points[nLE].dX) / (theElement.Points[0].dX - theElement.Points[nLE].dX) - 1.;
					dRelax = (1. - dLERelax) * (1. - Math.pow(dRelax, dExponent)) + dLERelax;
					double dU = 0.1 * dUpdate[nIndex-1] + 0.8 * dUpdate[nIndex] + 0.1 * dUpdate[nIndex+1];
					theElement.Points[nPoint].dY += dU * dRelax;
					nIndex++;
				}
				theElement.Points[theElement.PointCount-1].dY += dUpdate[nIndex] * dLERelax;
				nIndex++;
			} else {
				// Skipping PointCount entries keeps nIndex aligned with the row order of
				// SetupMatrix.
				nIndex += theElement.PointCount;
			}
		}
		if(m_Airfoil.IsGroundEffect()) {
			// Force recalculation of the ground effect
			m_Airfoil.setGroundEffect(false);
			m_Airfoil.setGroundEffect(true);
		}
	}
	
	public void setRelaxExponent(double NewRelaxExponent) {
		m_RelaxExponent = NewRelaxExponent;
	}
	public void setRelaxBase(double NewRelaxBase) {
		m_RelaxBase = NewRelaxBase;
	}
	public void setMach(double MachNumber) {
		m_MachNumber = MachNumber;
	}

	public void setSweepAngle(double sweepAngle) {
		m_SweepAngle = sweepAngle;
	}
}
