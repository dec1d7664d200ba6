/*
 * Fits a tension spline through the points, where each interval adds two hyperbolic-sine terms to
 * a straight line between its end values. Each constructor fills the per-point weights m_P and
 * then calls create. create copies the points, solves a tridiagonal system for the slope at each
 * interior knot with the end slopes fixed to the first and last secants, and converts the result
 * into four coefficients per interval. EvalPoint clamps s, finds its interval and combines those
 * coefficients with phi.
 */
package MH.AeroTools.Util;

/*** A spline consisting of a series of exponential segments.
 * <p>
 * The constructor can take an array of spline weighting parameters, one value per data point, which
 * are used to tension the spline between the points. A high value of P tightens the spline, whereas a low value loosens it.
 */
public class ExponentialSpline implements Spline
{
	int m_N;
	double m_Y[];
	double m_X[];
	double m_P[];
	double[] m_Y1;
	double m_A[];
	double m_B[];
	double m_C[];
	double m_D[];

	/** Constructor
	 *
	 * Calculates the spline so that the resulting curve is continuous over
	 * the given points, using one weighting value for all intervals
	 * (limited to 100).
	 *
	 * @param S X values for the points
	 * @param T Y values for the points
	 * @param GlobalWeight weighting value for the spline curve
	 */
	public ExponentialSpline(double[] S, double[] T, double GlobalWeight)
	{
		int N = S.length;

		m_P = new double[N];
		for(int i=0; i<N; i++)
		{
			// Weights are capped at 100 but not bounded below; zero or negative weights take the Z
			// <= 0 branch in create.
			m_P[i] = Math.min(GlobalWeight, 100.0);
		}
		create(S,T);
	}

	/** Constructor
	 *
	 * Calculates the spline so that the resulting curve is continuous over
	 * the given points, using one weighting value per point (each limited to 100).
	 *
	 * @param S X values for the points
	 * @param T Y values for the points
	 * @param P Weighting values for each point
	 */
	public ExponentialSpline(double[] S, double[] T, double[] P)
	{
		int N = S.length;

		m_P = new double[N];
		for(int i=0; i<N; i++)
		{
			m_P[i] = Math.min(P[i], 100.0);
		}
		create(S,T);
	}


	/** Constructor
	 *
	 * Calculates the spline so that the resulting curve is continuous over
	 * the given points, using a weighting value of 0.01 for all intervals.
	 *
	 * @param S X values for the points
	 * @param T Y values for the points
	 */
	public ExponentialSpline(double[] S, double[] T)
	{
		int N = S.length;

		m_P = new double[N];
		for(int i=0; i<N; i++)
		{
			m_P[i] = 0.01;
		}
		create(S,T);
	}


	private void create(double[] x, double[] y)
	{
		double A, B, S, CP, Z, HP;

		m_N = x.length;
		m_Y1 = new double[m_N];
		m_A = new double[m_N-1];
		m_B = new double[m_N-1];
		m_C = new double[m_N-1];
		m_D = new double[m_N-1];
		m_Y = new double[m_N];
		m_X = new double[m_N];
		int k;
		for(k=0; k<m_N; k++)
		{
			m_X[k] = x[k];
			m_Y[k] = y[k];
		}

		int N1 = m_N-1;
		int N2 = N1-1;
		m_Y1[0] = (m_Y[1]-m_Y[0]) / (m_X[1]-m_X[0]);
		m_Y1[N1] = (m_Y[N1]-m_Y[N2]) / (m_X[N1]-m_X[N2]);
		A = 0.0;
		B = 0.0;
		int J1 = 0;
		m_C[0] = 0.0;
		m_D[0] = 0.0;
		for(k=0; k<N1; k++)
		{
			int k1 = k + 1;
			Z = m_P[k];
			// At Z <= 0, the values 6 and 2 are the zero-tension limits of the hyperbolic
			// expressions above, and the series branch also tends to 6 and 2 as Z goes to zero.
			// The default weight of 0.01 takes the series branch.
			if(Z > 0.1)
			{
				S = sinh(Z);
				CP = cosh(Z);
				HP = 1.0 / (S-Z);
				m_A[k] = HP * Z * Z * S;
				m_B[k] = HP * (Z * CP - S);
			}
			else
			{
				if(Z <= 0.0)
				{
					m_A[k] = 6.0;
					m_B[k] = 2.0;
				}
				else
				{
					// series expansion for small tension values
					CP = Z * Z;
					S = 1.0 / 840.0;
					Z = 1.0 / (1.0 + CP * (1.0 / 20.0 + S * CP));
					S = 1.0 / 140.0;
					m_A[k] = Z * (6.0 + CP * (1.0 + CP * (1.0 / 20.0)));
					m_B[k] = Z * (2.0 + CP * (1.0 / 5.0 + S * CP));
				}
			}
			double fDivi = m_X[k1]-m_X[k];
			// Coincident knots get a very large reciprocal width instead of a division by zero.
			if (fDivi != 0.0)
				HP = 1.0/fDivi;
			else
				HP = 1.0E20;

			double H = HP*m_A[k];
			// m_A is scratch here: it now holds 1/(b^2-1) and is reused as the width factor in the
			// final loop.
			m_A[k] = 1.0/(m_B[k]*m_B[k]-1.0);
			H *= m_A[k];
			double R = HP*H*(1.0+m_B[k])*(m_Y[k1]-m_Y[k]);
			// From k = 1 on this is the forward sweep: m_C keeps the elimination multiplier and
			// m_D the reduced right side, while A and B carry the previous interval's H and R.
			if(k > 0)
			{
				Z = 1.0 / (m_B[k-1]*A+m_B[k]*H-A*m_C[J1]);
				m_C[k] = Z * H;
				HP = B + R;
				// Known end slopes move to the right side: the left end slope at k == 1 and the
				// right end slope at k == N2, both in one row when there are three points.
				if(k == 1)
				{
					HP = HP - A * m_Y1[0];
				}
				if(k == N2)
				{
					HP = HP - H * m_Y1[N1];
				}
				m_D[k] = Z * (HP - A * m_D[J1]);
			}
			J1 = k;
			A = H;
			B = R;
		}
		// Back substitution starts at the last interior knot; with fewer than four points the loop
		// is skipped, and with two there is no interior knot and both end slopes stay.
		if(N2 > 0)
			m_Y1[N2] = m_D[N2];
		if((N1) > 2)
		{
			for(int j = 1; j<N2; j++)
			{
				k = N2 - j;
				m_Y1[k] = m_D[k] - m_C[k] * m_Y1[k+1];
			}
		}
		// All four arrays are rewritten as final coefficients, so create must finish before
		// EvalPoint: m_A and m_B become the end values, and m_C and m_D become the phi weights.
		for(k=0; k<N1; k++)
		{
			int k11 = k + 1;
			S = m_A[k] * (m_X[k11] - m_X[k]);
			CP = (m_Y[k11]-m_Y[k]) / (m_B[k]-1.0);
			m_C[k] = CP - S * (m_Y1[k11]+m_B[k]*m_Y1[k]);
			m_D[k] = -CP + S * (m_Y1[k]+m_B[k]*m_Y1[k11]);
			m_A[k] = m_Y[k];
			m_B[k] = m_Y[k11];
		}
	}

	private double sinh(double X){return ((Math.exp(X)-Math.exp(-X))/2.0);}

	private double cosh(double X){return ((Math.exp(X)+Math.exp(-X))/2.0);}

	/**
	 * phi is zero at X = 0 and X = 1, so a segment equals m_A[k] at its left knot and m_B[k] at
	 * its right. A weight of zero or less takes the zero-tension limit X^3 - X, as create does; it
	 * returns 0 when the divisor is not finite.
	 */
	private double phi(double X, double P)
	{
		double dDivisor = sinh(P)-P;
		double RetVal = 0.0;
		if(P <= 0.0)
			RetVal = X*X*X - X;
		else if(Math.abs(dDivisor) < Double.MAX_VALUE)
			RetVal = (sinh(P*X)-X*sinh(P)) / dDivisor;
		return RetVal;
	}

	/**
	 * Evaluate value at a given s value
	 * @param s target
	 * @return the dependent value
	 */
	@Override
	public double EvalPoint(double s)
	{
		double dV, dU;
		double dRetVal = 0.0;

		s = Math.max(s, m_X[0]);
		s = Math.min(s, m_X[m_N-1]);
		for(int k=0; k<m_N-1; k++)
		{
			int k1 = k+1;
			if (s >= m_X[k] && s <= m_X[k1])
			{
				// dV runs from 0 to 1 across the interval and dU is its complement.
				dV = (s-m_X[k])/(m_X[k1]-m_X[k]);
				dU = 1.0 - dV;
				dRetVal = m_A[k]*dU + m_B[k]*dV + m_C[k]*phi(dU, m_P[k]) +
					m_D[k]*phi(dV, m_P[k]);
				break;
			}
		}
		return dRetVal;
	}

}
