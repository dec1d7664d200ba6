/*
 * Blends airfoil sections placed at stations along a span, interpolating linearly between the two
 * stations that bracket a chosen position. setStation must run first: it picks the bracketing pair
 * and stores the weights dF0 and dF1 and the blended stall angles. setAlfa then evaluates both
 * airfoils and stores the blended Cl, Cd and a stall flag, which getCl and getCd read back.
 * getShape and getThickness blend the same pair. Stations are matched within the tolerance
 * m_epsilon, and inverted mode mirrors the angle, the Cl sign and the outline.
 */
package MH.AeroTools.Airfoils;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class AirfoilStrak {
    /**
     * Blended coefficients from the last setAlfa call that found a valid pair.
     */
    private double              m_Cl;
    private double              m_Cd;
    /**
     * Sorted by position, so an index into keySet().toArray() is also the rank of the station from
     * smallest to largest position.
     */
    private SortedMap<Double,Airfoil>    m_Map;
    /**
     * Weights of the lower and upper bracketing stations; setStation keeps their sum at 1.
     */
    private double              dF0;
    private double              dF1;
    /**
     * Index of the upper station of the bracketing pair, or 0 with a single airfoil; at its
     * initial 0, a strak with several stations has no valid pair.
     */
    private int                 m_nIndex;
    /**
     * Last stall result; setAlfa returns it unchanged when it finds no valid pair.
     */
    private boolean             bStalled;
    /**
     * Blended lower [0] and upper [1] stall bounds, compared in setAlfa with the angle in radians.
     */
    private double[]            dAlfaStall;
    private boolean             m_isInverted;
    /**
     * Positions closer than this are treated as the same station.
     */
    private double              m_epsilon = 1.0e-4;
    
    public AirfoilStrak()
    {
        dAlfaStall  = new double[2];
        
        m_Map       = new TreeMap<Double,Airfoil>();
        m_isInverted = false;
    }
    
    public AirfoilStrak(double epsilon)
    {
        this();
        
        m_epsilon = epsilon;
    }

    public void setTolerance(double epsilon)
    {
        m_epsilon = epsilon;
    }

    /**
     * Scans for the first stored station within m_epsilon and removes it, so the new airfoil takes
     * its place under the new key; e.g. with 0.5 stored and epsilon 1e-4, adding at 0.50005 leaves
     * only 0.50005.
     */
    public void addAirfoil(double position, Airfoil theAirfoil)
    {
        // replace an airfoil already stored at (nearly) the same position
        Object[] positions = m_Map.keySet().toArray();
        for ( int i=0; i<positions.length; i++ ) {
            if ( Math.abs((Double)positions[i] - position) < m_epsilon ) {
                m_Map.remove(positions[i]);
                break;
            }
        }
        m_Map.put(position, theAirfoil);
    }

    /**
     * Prints each station and its airfoil name to standard output in ascending position order.
     */
    private void dumpMap(String caption) 
    {
        System.out.println("----- " + caption + " -----");
        Object[] positions = m_Map.keySet().toArray();
        for ( int i=0; i<positions.length; i++ ) {
            Airfoil airfoil = m_Map.get(positions[i]);
            System.out.println("Position[" + i + "] = " + positions[i] + " -> Airfoil " + airfoil.getName());
        }
    }

    public void removeAirfoils() 
    {
        m_Map.clear();
    }
    
    public int size() 
    {
        return m_Map.size();
    }

    /**
     * Builds the sorted key array on each call; an index at or past the size gives -1.0.
     */
    public double getPosition(int index)
    {
        if ( index < m_Map.size() ) {
            Set<Double> keys = m_Map.keySet();
            return keys.toArray(new Double[] {})[index];
        }
        
        return -1.0;
    }

    public Airfoil getAirfoil(int index)
    {
        // An index at or past the size gives null.
        if ( index < m_Map.size() ) {
            double d = getPosition(index);
            return m_Map.get(d);
        }
        
        return null;
    }

    /**
     * Returns the first stored airfoil within m_epsilon of x, or null if none is that close.
     */
    public Airfoil getAirfoil(double x)
    {
        Airfoil theAirfoil = null;
        
        Object[] positions = m_Map.keySet().toArray();
        for ( int i=0; i<positions.length; i++ ) {
            if ( Math.abs((Double)positions[i] - x) < m_epsilon ) {
                theAirfoil = m_Map.get(positions[i]);
                break;
            }
        }
        
        return theAirfoil;
    }
    
    /**
     * Changes the stored Airfoil object itself, so every later blend that uses that station sees
     * the new value; dXi must match a station within m_epsilon.
     */
    public void setCdFactor(double dXi, double Cdfactor) {
        Airfoil theAirfoil = getAirfoil(dXi);
        if ( theAirfoil != null ) {
            theAirfoil.setCdFactor(Cdfactor);
        } else {
            System.err.println("setCdFactor(): radial station does not exist in loft.");
        }
    }

    public void setCdDelta(double dXi, double CdDelta) {
        Airfoil theAirfoil = getAirfoil(dXi);
        if ( theAirfoil != null ) {
            theAirfoil.setCdDelta(CdDelta);
        } else {
            System.err.println("setCdDelta(): radial station does not exist in loft.");
        }
    }

    /**
     * Assumes the map holds at least one airfoil, since positions[0] is always read.
     */
    public void setStation(double dXi)
    {
        int index0 = 0;
        int index1 = 0;
        
        if ( dXi > 1.0 ) {
            dXi = 1.0;
        } else if ( dXi < 0.0 ) {
            dXi = 0.0;
        }
        
        Object[] positions = m_Map.keySet().toArray();
        
        if ( m_Map.size() == 1 ) {
            dF0 = 1.0;
            dF1 = 0.0;
            m_nIndex = 0;
        } else {
            // Takes the first interval containing dXi, so a value equal to an inner station uses
            // the interval below it with dF1 = 1. Example: stations 0.2, 0.6 and 1.0 with dXi 0.5
            // give i = 1, dF1 = (0.5-0.2)/0.4 = 0.75 and dF0 = 0.25. If no interval holds dXi, the
            // weights and m_nIndex keep their earlier values.
            for ( int i=1; i<m_Map.size(); i++ ) {
                if ( (dXi >= (Double)positions[i-1]) && (dXi <= (Double)positions[i]) ) {
                    // linear interpolation weights between the neighbouring stations
                    dF1 = (dXi - (Double)positions[i-1]) / ((Double)positions[i] - (Double)positions[i-1]);
                    dF0 = 1.0 - dF1;
                    m_nIndex = i;
                    
                    index0 = m_nIndex - 1;
                    index1 = m_nIndex;
                    break;
                }
            }
        }

        // index0 and index1 stay 0 with a single airfoil and when no interval matched, so the
        // stall bounds then come from the first station alone.
        dAlfaStall[0] = m_Map.get(positions[index0]).getAlfaStall(0) * dF0 + m_Map.get(positions[index1]).getAlfaStall(0) * dF1;
        dAlfaStall[1] = m_Map.get(positions[index0]).getAlfaStall(1) * dF0 + m_Map.get(positions[index1]).getAlfaStall(1) * dF1;
    }

    public void setInverted(boolean isInverted) 
    {
        m_isInverted = isInverted;
    }
    
    public boolean isInverted()
    {
        return m_isInverted;
    }
    
    public boolean setAlfa(double dAlfaDeg)
    {
        // Inverted mode flips the sign of the angle passed to each airfoil.
        double invFactor = (m_isInverted) ? -1.0 : 1.0;
        double dAlfaRad = invFactor * Math.toRadians(dAlfaDeg);
        
        Airfoil theAirfoil0, theAirfoil1;
        double  dCd0, dCd1;
        double  dCl0, dCl1;

        Object[] positions = m_Map.keySet().toArray();
        
        int index0;
        int index1;
        
        if ( m_Map.size() == 1 ) {
            index0 = 0;
            index1 = 0;
        } else {
            index0 = m_nIndex - 1;
            index1 = m_nIndex;
        }
        
        // Catches a strak with several stations that has had no setStation call, where m_nIndex 0
        // gives index0 = -1.
        if ( index0 < 0 || index1 >= m_Map.size() ) {
            return bStalled;
        }
        
    	theAirfoil0 = m_Map.get(positions[index0]);
    	theAirfoil1 = m_Map.get(positions[index1]);

    	// Each airfoil is evaluated at the mirrored angle and its Cl sign is flipped back; e.g.
    	// inverted at 5 deg, an airfoil with Cl(-5 deg) = -0.2 contributes +0.2.
    	dCl0 = invFactor * theAirfoil0.getCl(invFactor * dAlfaDeg); 
    	dCl1 = invFactor * theAirfoil1.getCl(invFactor * dAlfaDeg);
    	m_Cl = (dCl0 * dF0) + (dCl1 * dF1);

    	// Drag is evaluated at the mirrored angle but keeps its sign.
    	dCd0 = theAirfoil0.getCd(invFactor * dAlfaDeg); 
    	dCd1 = theAirfoil1.getCd(invFactor * dAlfaDeg);
    	m_Cd = (dCd0 * dF0) + (dCd1 * dF1);

    	// The stall test compares the angle the airfoils see, mirrored in inverted mode, in radians
    	// with the blended bounds.
    	if ( dAlfaRad > dAlfaStall[1] ) {
    	    bStalled = true;
    	} else if ( dAlfaRad < dAlfaStall[0] ) {
    	    bStalled = true;
    	} else {
    	    bStalled = false;
    	}
    	
    	return bStalled;
    }

    /**
     * Returns a new blended outline, or null when no valid pair is set or the two outlines differ
     * in point count.
     */
    public DoublePoint[] getShape()
    {
        DoublePoint[] pt0;
        DoublePoint[] pt1;
        DoublePoint[] pt = null;
        
        int index0;
        int index1;
        
        if ( m_Map.size() == 1 ) {
            index0 = 0;
            index1 = 0;
        } else {
            index0 = m_nIndex - 1;
            index1 = m_nIndex;
        }
        
        if ( index0 < 0 || index1 >= m_Map.size() ) {
            return pt;
        }
        
        Object[] positions = m_Map.keySet().toArray();
        
        Airfoil a0 = m_Map.get(positions[index0]);
        Airfoil a1 = m_Map.get(positions[index1]);

        pt0 = a0.getShape();
        pt1 = a1.getShape();
        
        if ( pt0.length == pt1.length ) {
            double invFactor = (m_isInverted) ? -1.0 : 1.0;
            pt = DoublePoint.allocateArray(pt0.length);
            for ( int i=0; i<pt0.length; i++ ) {
                pt[i].dX = pt0[i].dX * dF0 + pt1[i].dX * dF1; 
                // Inverted mode mirrors the outline about the chord line by negating y.
                pt[i].dY = invFactor * (pt0[i].dY * dF0 + pt1[i].dY * dF1); 
            }
        } else {
            System.err.println(this.getClass().getName() + ":getShape(): pt0.length != pt1.length");
        }
        
        return pt;
    }
    
    /**
     * Blends the thicknesses of the pair chosen by setStation; a single airfoil gives its own
     * thickness. Returns 0.0 when a strak with several stations has no valid pair.
     */
    public double getThickness()
    {
        double  tc = 0.0;
        
        if ( (m_Map.size() == 1) || ((m_nIndex > 0) && (m_nIndex < m_Map.size())) ) {
            Object[] positions = m_Map.keySet().toArray();
            Airfoil a0 = m_Map.get(positions[Math.max(m_nIndex-1, 0)]);
            Airfoil a1 = m_Map.get(positions[m_nIndex]);

            double  t0 = a0.getThickness();
            double  t1 = a1.getThickness();
            
            tc = (t0 * dF0) + (t1 * dF1);
        }
        
        return tc;
    }

    /**
     * @return the m_Cl
     */
    public double getCl()
    {
        // Stays 0.0 until the first setAlfa call that finds a valid pair.
        return m_Cl;
    }

    /**
     * @return the m_Cd
     */
    public double getCd()
    {
        return m_Cd;
    }

}
