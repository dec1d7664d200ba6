/*
 * Solves a square linear system for one or more right-hand sides in the constructor and keeps one
 * solution vector per right side. The caller's row-major array is overwritten: rows are normalized
 * and eliminated below the diagonal, then each right side is back-substituted. getResult returns a
 * stored vector, and isSingular reports whether elimination stopped at an exact zero pivot.
 */
package MH.AeroTools.Util;

/*** Linear Equations solver.
 *<P>
 * The constructor takes an augmented matrix and solves it against one or more columns of constants.
 * The matrix is held in a single dimension array and is reduced by Gaussian elimination,
 * which is performed in-place.
 * Multiple sets of array constants can be used for the solve.
 *<P>
 * The array is sized Rows * (Rows + RHS)
 */
public class LEQSolver
{
	private double[][] Result;
	private boolean m_Singular;

	public LEQSolver(double[] dMatrix, int nRows, int nRHS)
	{
		double dPivot;
		// Scratch row for swaps; each row holds nRows coefficients followed by the nRHS constants.
		double[] dExchange = new double[nRows+nRHS];
		int nSwapRow;
		int nColumns = nRows + nRHS;

		m_Singular = false;
		Result = new double[nRHS][];
		for(int i=0; i<nRHS; i++)
			Result[i] = new double[nRows];
		for(int i=0; i<nRHS; i++)
		{
			for(int nRow = 0; nRow < nRows; nRow++)
			{
				Result[i][nRow] = 0.0;
			}
		}

		for(int nRow = 0; nRow < nRows; nRow++)
		{
			// a small pivot is swapped with the next row
			// Only the next row is tried as a swap; the last row has none, so it is scaled as it is.
			if(((Math.abs(dMatrix[nRow*nColumns + nRow])) < 0.0001) && (nRow < nRows - 1))
			{
				nSwapRow = nRow + 1;
				System.arraycopy(dMatrix, nRow*nColumns, dExchange, 0, nColumns);
				System.arraycopy(dMatrix, nSwapRow*nColumns, dMatrix, nRow*nColumns, nColumns);
				System.arraycopy(dExchange, 0, dMatrix, nSwapRow*nColumns, nColumns);
			}

			// An exact zero marks the system singular; back substitution still runs, so isSingular
			// tells whether elimination finished.
			if(0.0 == dMatrix[nRow*nColumns + nRow])
			{
				m_Singular = true;
				break;
			}

			// Scaling the pivot row to a unit diagonal lets each lower row subtract the pivot row
			// times its own entry in the pivot column. Example: the single row [2, 6] becomes [1,
			// 3], giving x = 3.
			dPivot = 1.0 / dMatrix[nRow*nColumns + nRow];
			for(int nColumn = nRow; nColumn < nColumns; nColumn++)
			{
				dMatrix[nRow*nColumns + nColumn] *= dPivot;
			}
			for(int nNextRow = nRow + 1; nNextRow < nRows; nNextRow++)
			{
				dPivot = dMatrix[nNextRow*nColumns + nRow];
				for(int nColumn = nRow; nColumn < nColumns; nColumn++)
				{
					dMatrix[nNextRow*nColumns + nColumn] -= dPivot * dMatrix[nRow*nColumns + nColumn];
				}
			}
		}

		for(int i=0; i<nRHS; i++)
		{
			//The matrix is now upper triangular with a unit diagonal; back-substitute,
			//zeroing the diagonal so it drops out of the sum
			for(int nRow = nRows-1; nRow>=0; nRow--)
			{
				// Start from the constant; entries left of the diagonal are already zero, and
				// those to the right multiply unknowns solved in later rows.
				Result[i][nRow] = dMatrix[nRow*nColumns + nRows + i];
				for(int nColumn = 0; nColumn < nRows; nColumn++)
				{
					dMatrix[nRow*nColumns + nRow] = 0.0;
					Result[i][nRow] -= dMatrix[nRow*nColumns + nColumn] * Result[i][nColumn];
				}
			}
		}
	}


	/**
	 * Gets the Result from the solve.
	 *
	 * @param nColumn the column number in the result matrix.
	 * @return an array of doubles - each element corresponds to a variable in the solved matrix.
	 */
	public double[] getResult(int nColumn) {return Result[nColumn];}


	/**
	 * Was a zero pivot found during the reduction?
 	 */
	public boolean isSingular() {return m_Singular;}
}
