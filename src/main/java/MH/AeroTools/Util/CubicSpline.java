/*
 * Builds an interpolating cubic spline once in the constructor and evaluates it on demand. The
 * constructor solves a tridiagonal system for the second derivative at each knot, then turns those
 * into per-interval polynomial coefficients, kept with a copy of the knots. EvalDerivative clamps
 * s, finds its interval and evaluates the polynomial or one of its derivatives, and EvalPoint is
 * its order-zero case.
 */
package MH.AeroTools.Util;

/*** A cubic spline through a set of points.
 *<P>
 * The end slopes are taken from the first and last intervals.
 *<P>
 */
public class CubicSpline implements Spline
{
	private double[] m_S;
	private double[] m_A;
	private double[] m_B;
	private double[] m_C;
	private double[] m_D;

	public CubicSpline(double[] x, double[] y)
	{
		int N1 = x.length-1;

		double ds_i;
		double dyds_i, dyds_i1;
		double[] F = new double[x.length];
		double[] G = new double[x.length];
		double[] Y2 = new double[x.length];

		// The first slope also serves as the previous slope at i == 0, so the first equation has a
		// zero right side and the start is clamped to the first interval's secant slope.
		dyds_i1 = (y[1] - y[0]) / (x[1] - x[0]);
		double dyds_last = (y[N1] - y[N1 - 1]) / (x[N1] - x[N1 - 1]);
		F[0] = 0.0;
		G[0] = 0.0;

		int i_1 = 0;
		double ds_i1 = 0.0;
		m_S = new double[x.length];
		System.arraycopy(x, 0, m_S, 0, x.length);
		for(int i=0; i<x.length; i++)
		{
			if(i < N1)
			{
				ds_i = x[i + 1] - x[i];
				dyds_i = (y[i + 1] - y[i]) / ds_i;
			}
			else
			{
				// Past the last knot, a zero width and the last secant slope close the system the
				// same way. Example: x={0,1}, y={0,2} gives zero second derivatives, so B is 2 and
				// the spline is a straight line.
				ds_i = 0.0;
				dyds_i = dyds_last;
			}
			double DX = ds_i1 + ds_i;
			double Z = 1.0 / (2.0 * DX - ds_i1 * G[i_1]);
			G[i] = Z * ds_i;
			F[i] = Z * (6.0 * (dyds_i - dyds_i1) - ds_i1 * F[i_1]);
			i_1 = i;
			ds_i1 = ds_i;
			dyds_i1 = dyds_i;
		}
		Y2[N1] = F[N1];
		for(int i=1; i<x.length; i++)
		{
			int k = N1 - i;
			Y2[k] = F[k] - G[k] * Y2[k + 1];
		}
		m_D = new double[N1];
		m_C = new double[N1];
		m_B = new double[N1];
		m_A = new double[N1];
		for(int i=0; i<N1; i++)
		{
			double dx_i = x[i+1] - x[i];
			double dy_i = y[i+1] - y[i];
			// D and C follow from the second derivative changing linearly across the interval, and
			// B makes the segment reach y[i+1] at the right knot.
			m_D[i] = 1.0/(6.0 * dx_i) * (Y2[i+1]-Y2[i]);
			m_C[i] = 0.5 * Y2[i];
			m_B[i] = dy_i/dx_i - 1.0/6.0 * dx_i * (Y2[i+1]+2.0*Y2[i]);
			m_A[i] = y[i];
		}
	}

	/**
	 * Evaluate value at a given s value
	 * @param s target
	 * @return the dependent value
	 */
	@Override
	public double EvalPoint(double s)
	{
		return EvalDerivative(s, 0);
	}

	/**
	 * Evaluate a derivative at a given s value.
	 *
	 * @param s target
	 * @param order derivative order 0..3
	 * @return the dependent value
	 */
	public double EvalDerivative(double s, int order)
	{
		double dRetVal = 0.0;
		int N1 = m_S.length - 1;

		s = Math.max(s, m_S[0]);
		s = Math.min(s, m_S[N1]);
		for(int i = 0; i < N1; i ++)
		{
			// On a knot shared by two intervals the left one is used, because the loop stops at
			// the first match; an order other than 0 to 3 returns 0.
			if (s >= m_S[i] && s <= m_S[i+1])
			{
				double ds = s - m_S[i];
				if (order==0)
					dRetVal = m_D[i]*Math.pow(ds,3) + m_C[i]*Math.pow(ds,2) + m_B[i]*ds + m_A[i];
				else if (order==1)
					dRetVal = m_D[i]*3*Math.pow(ds,2) + m_C[i]*2*ds + m_B[i];
				else if (order==2)
					dRetVal = m_D[i]*6*ds + m_C[i]*2;
				else if (order==3)
					dRetVal = m_D[i]*6;
				break;
			}
		}
		return dRetVal;
	}

	public double[] getA(){return m_D;}
	public double[] getB(){return m_C;}
	public double[] getC(){return m_B;}
	public double[] getD(){return m_A;}

	public static void main (String args[])
	{
		int NPTS = 11;
		double[] s = new double[NPTS];
		double[] y = new double[NPTS];

		for(int i=0; i<NPTS; i++)
		{
			double x = i*Math.PI/(NPTS-1);
			s[i] = x;
			y[i] = Math.sin(x);
		}

		CubicSpline c = new CubicSpline(s,y);

		// The bound just above pi lets the sample at pi print despite rounding in the repeated
		// additions.
		for(double x=0; x<=Math.PI*1.01; x+=0.05*Math.PI)
		{
			System.out.print(x);
			System.out.print("\t");
			System.out.println(c.EvalPoint(x));
		}
	}
}
