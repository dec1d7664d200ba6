/*
 * Fits an interpolating rational spline through points (X, Y), with each interval shaped by a
 * weight clamped to [0.001, 100], and evaluates it at any x. create solves a tridiagonal system
 * for the slope at each knot, with the end slopes fixed by one-sided differences. It then turns
 * those slopes into four coefficients per interval, which EvalPoint combines with the rational
 * basis phi. X must be strictly increasing, and Y must have at least as many values.
 */
package MH.AeroTools.Util;

public class RationalSpline implements Spline {
	private int    m_N;
    private double [] m_Y;
    private double [] m_X;
    private double [] m_P;
    private double [] m_Q;
    private double [] m_Y1;
    private double [] m_A;
    private double [] m_B;
    private double [] m_C;
    private double [] m_D;
    
    public RationalSpline( double [] X, double [] Y) {
        int N = X.length;
        m_P = new double [N];
        m_Q = new double [N];
        for (int i=0; i<N; i++) {
            m_P[i] = 1E-3;
            m_Q[i] = 1E-3;
        }
        create( X, Y );
    }
    
    public RationalSpline( double [] X, double [] Y, double GlobalWeight ) {
        int N = X.length;
        m_P = new double [N];
        m_Q = new double [N];
        for (int i=0; i<N; i++) {
            // The weight is clamped: for example, 0 becomes 0.001 and 500 becomes 100. P and Q
            // share the same value.
            m_P[i] = Math.max( 1E-3, Math.min( GlobalWeight, 100 ));
            m_Q[i] = Math.max( 1E-3, Math.min( GlobalWeight, 100 ));
        }
        create( X, Y );
    }
    public RationalSpline( double [] X, double [] Y, double [] W ) {
        int N = X.length;
        m_P = new double [N];
        m_Q = new double [N];
        for (int i=0; i<N; i++)
            m_P[i] = m_Q[i] = Math.max( 1E-3, Math.min( W[i], 100 ));
        create( X, Y );
    }

    private void create( double [] X, double [] Y ) {
        m_N = X.length;
        m_Y1 = new double [m_N];
        m_X = new double [m_N];
        m_Y = new double [m_N];
        m_A = new double [m_N-1];
        m_B = new double [m_N-1];
        m_C = new double [m_N-1];
        m_D = new double [m_N-1];

        int k;
        for (k=0; k<m_N; k++) {
            m_X[k] = X[k];
            m_Y[k] = Y[k];
        }
        int N1 = m_N - 1;
        int N2 = N1 - 1;
        // Each end slope comes from the first or last chord; for example, the points (0,0) and
        // (2,4) give a slope of 2.
        m_Y1[0] = (m_Y[1]-m_Y[0])/(m_X[1]-m_X[0]);
        m_Y1[N1] = (m_Y[N1]-m_Y[N2])/(m_X[N1]-m_X[N2]);

        m_C[0] = 0;
        m_D[0] = 0;
        double H1 = 0, H2;
        double R1 = 0, R2;
        double P21 = 0;
        double QQ1 = 0, QQ;
        double PP2, QQ2;
        double HP, HQ;
        int J1 = 0, k1;
        double PP, Q2, Z, P2, H;
        // Forward elimination. For k>0, m_C holds the row multiplier and m_D the reduced right
        // side. Meanwhile m_A and m_B hold the interval width and 1/((2+P)(2+Q)-1) until the final
        // loop overwrites them.
        for (k=0; k<N1; k=k1) {
            k1 = k + 1;
            PP = m_P[k];
            QQ = m_Q[k];
            PP2 = PP * (3.0 + PP) + 3.0;
            QQ2 = QQ * (3.0 + QQ) + 3.0;
            P2 = 2.0 + PP;
            Q2 = 2.0 + QQ;
            m_A[k] = m_X[k1] - m_X[k];
            H = 1.0 / m_A[k];
            m_B[k] = 1.0 / (P2 * Q2 - 1.0);
            H2 = H * m_B[k];
            R2 = H * H2 * (m_Y[k1] - m_Y[k]);
            if (k > 0) {
                HQ = H1 * QQ1;
                HP = H2 * PP2;
                Z = 1.0 / (HQ * (P21 - m_C[J1]) + HP * Q2);
                m_C[k] = Z * HP;
                H = R1 * QQ1 * (1.0 + P21) + R2 * PP2 * (1.0 + Q2);
                // The known end slopes move to the right side in the first and last interior rows,
                // which are one row when there are three points.
                if (k==1)
                    H = H - HQ * m_Y1[0];
                if (k==N2)
                    H = H - HP * m_Y1[N1];
                m_D[k] = Z * (H - HQ * m_D[J1]);
            }
            QQ1 = QQ2;
            R1 = R2;
            P21 = P2;
            H1 = H2;
            J1 = k;
        }
        // Back substitution fills in the interior slopes from right to left.
        // With two points there is no interior slope, and both end slopes stay.
        if (N2 > 0)
            m_Y1[N2] = m_D[N2];
        if (N1 > 2) {
            for (J1=1; J1<N2; J1++) {
                k = N2 - J1;
                m_Y1[k] = m_D[k] - m_C[k] * m_Y1[k+1];
            }
        }
        for (k=0; k<N1; k=k1) {
            k1 = k + 1;
            H = m_B[k] * (m_Y[k1] - m_Y[k]);
            Z = m_B[k] * m_A[k];
            P2 = 2.0 + m_P[k];
            Q2 = 2.0 + m_Q[k];
            m_C[k] = (1+Q2) * H - Z * (m_Y1[k1] + Q2 * m_Y1[k]);
            m_D[k] = -(1+P2) * H + Z * (P2 * m_Y1[k1] + m_Y1[k]);
            // A and B make the curve pass through both knots. At V=0, phi(1,0,P)=1 and
            // phi(0,1,Q)=0, which gives A+C=Y[k]; at V=1 the same reasoning gives B+D=Y[k+1].
            m_A[k] = m_Y[k] - m_C[k];
            m_B[k] = m_Y[k1] - m_D[k];
        }
    }

	/**
	 * Equals 1 at U=1, V=0 and 0 at U=0; a larger P shrinks it at interior points.
	 */
	private double phi( double U, double V, double P ) {
	    double RetVal = Math.pow(U,3.0) / (P*V+1);
	    return RetVal;
	}

    public double EvalPoint( double x ) {
        double dRetVal = 0.0;
        // Clamping returns the end values outside the data: for example, any x below X[0] gives
        // Y[0]. A NaN x matches no interval and yields 0.0.
        x = Math.max( x, m_X[0] );
        x = Math.min( x, m_X[m_N-1] );
        int k1;
        // Linear search; at a shared knot the left interval is used, and both intervals give the
        // same value there.
        for (int k=0; k<m_N-1; k=k1) {
        	k1 = k + 1;
            if ((x >= m_X[k]) && (x <= m_X[k1])) {
                double dV = (x - m_X[k]) / (m_X[k1] - m_X[k]);
                double dU = 1.0 - dV;
                dRetVal = m_A[k] * dU + m_B[k] * dV + m_C[k] * phi( dU, dV, m_P[k]) + m_D[k] * phi( dV, dU, m_Q[k]);
                break;
            }
        }
        return dRetVal;
    }
    
    /**
     * These return the internal arrays rather than copies, so writing into them changes later
     * evaluations.
     */
    public double [] getA() { return m_A; }
    public double [] getB() { return m_B; }
    public double [] getC() { return m_C; }
    public double [] getD() { return m_D; }
}
