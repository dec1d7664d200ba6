/*
 * Stores values at positions in ascending order and returns values in between by linear
 * interpolation, extending the end segments beyond the stored range. setValue treats positions
 * closer than a tolerance as the same station, and getValue pairs the sorted key and value arrays
 * by index to find the surrounding interval.
 */
package MH.AeroTools.Util;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A Generic Value Stack used for intermediate value lookup
 */
public class ValueStrak
 {
// Station Map						// Position
	private SortedMap<Double, Double> m_Map;

// Coincidence Epsilon
private double m_epsilon;

//-----------------------------------------------------------------------
// Constructors
public ValueStrak(double epsilon ) {
this();
m_epsilon = epsilon;
}
//-----------------------------------------------------------------------
/**
 * Set Tolerance for "same position" thing, default is 1e-4
 */
public void setTolerance( double epsilon ) {
m_epsilon = epsilon;
}
//-----------------------------------------------------------------------
public ValueStrak() {
// Station List
m_Map = new TreeMap<>();
// Positions closer than 1e-4 count as the same station unless a tolerance is given.
m_epsilon = 1e-4;
}
//-----------------------------------------------------------------------
/**
 * Removes all stations...
 */
public void removeStations() {
	m_Map.clear();
	}
//-----------------------------------------------------------------------
/**
 * Insert a Value at a given Position
 * If one is already present then replace it with the new one
 * if the one exists within m_epsilon
 */
public void setValue( double x	// Position
		   , double y	// Value at that position
	){

// Search for this station
Object [] Position = m_Map.keySet().toArray();

// The first stored position within epsilon is replaced, key included: with 1e-4, setting 1.0 and
// then 1.00005 leaves one station at 1.00005.
for (int i = 0; i < Position.length; i++) {
	if ( Math.abs(((Double) Position[i]).doubleValue() - x) < m_epsilon) {
		// Replace and return
		m_Map.remove(Position[i]);
		m_Map.put(x, y);
		return;
	   }
}

// No coincident Station
// So add this one
m_Map.put(x, y);
}
//-----------------------------------------------------------------------
/**
 * Return number of stored values
 */
public int size() {
return m_Map.size();
}
//-----------------------------------------------------------------------
/*
 * Dump map to stdout
 */
private void dumpMap() {
	Object [] Position = m_Map.keySet().toArray();
	Object [] Value = m_Map.values().toArray();

	System.out.println("---Map:");
	for (int i = 0; i < Position.length; i++)
		System.out.println(Position[i] + " => " + Value[i]);
	}
//-----------------------------------------------------------------------
/**
 * Return value at a given station
 * assumes linear interpolation.
 * except at ends of map: if station falls out of bounds
 * it is continued as a superline of the two end points
 */
public double getValue(double x			// station
		){

double dV = 0;

// figure out the right interval between the nearest stations in *x
Object [] Position = m_Map.keySet().toArray();
// Both arrays follow the map's ascending key order, so index i pairs a position with its value.
Object [] Value = m_Map.values().toArray();

// A single station gives a constant; an empty map has no element 0 and throws.
if (Position.length == 1)
	dV = ((Double) Value[0]).doubleValue();
else {
	int i = 1;

	// Below the first or above the last station the end interval is used, so stations (0, 0) and
	// (10, 100) give 150 at x = 15.
	if (x <= ((Double) Position[0]).doubleValue())
		i = 1;
	else if (x >= ((Double) Position[Position.length-1]).doubleValue())
		i = Position.length-1;
	else {
		for (i = 1; i < Position.length; i++) {
			if (x >= ((Double) Position[i-1]).doubleValue()
			    && x <= ((Double) Position[i]).doubleValue())
				break;
		   }
	}

	// dF1 is the fraction of the way along the interval: at x = 2.5 between 0 and 10 it is 0.25,
	// giving 0.75 * 0 + 0.25 * 100 = 25.
	double dF1 = (x-((Double) Position[i-1]).doubleValue()) /
		    (((Double) Position[i]).doubleValue() - ((Double) Position[i-1]).doubleValue());
	double dF0 = 1- dF1;

	dV = ((Double) Value[i-1]).doubleValue() * dF0
		 + ((Double) Value[i]).doubleValue() * dF1;
   }

return dV;

}	// getValue()
//-----------------------------------------------------------------------
}
