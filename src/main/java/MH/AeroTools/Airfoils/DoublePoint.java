/*
 * Holds a mutable 2D point or vector whose arithmetic methods change it in place instead of
 * returning new objects. The package-level helpers fill arrays with independent copies, so two
 * arrays never share a point instance.
 */
package MH.AeroTools.Airfoils;

public class DoublePoint {
	public double dX;
	public double dY;
	public DoublePoint(){ 
		dX=0.; 
		dY=0.; 
	} 
	public DoublePoint(double X, double Y){ 
		dX=X; 
		dY=Y; 
	} 

	public DoublePoint(DoublePoint ptBase) {
		dX=ptBase.dX;
		dY=ptBase.dY;
	}

	public void subtract(double X,double Y){ 
		dX -= X; 
		dY -= Y; 
	}
	public void subtract(DoublePoint ptSub){ 
		dX -= ptSub.dX; 
		dY -= ptSub.dY; 
	}

	public void add(double X,double Y){ 
		dX += X; 
		dY += Y; 
	}
	public void add(DoublePoint ptAdd){ 
		dX += ptAdd.dX; 
		dY += ptAdd.dY; 
	}

	/**
	 * Multiplies component by component, so (2, 3) scaled by (4, 0.5) becomes (8, 1.5).
	 */
	public void scale(DoublePoint ptMultiply){ 
		dX *= ptMultiply.dX; 
		dY *= ptMultiply.dY; 
	}

	public void scale(double dFactor){ 
		dX *= dFactor; 
		dY *= dFactor; 
	}

	public void max(double X,double Y){ 
		dX = Math.max(dX, X); 
		dY = Math.max(dY, Y); 
	}

	public void max(DoublePoint ptMax){ 
		dX = Math.max(dX, ptMax.dX); 
		dY = Math.max(dY, ptMax.dY); 
	}
	public void min(double X,double Y){ 
		dX = Math.min(dX, X); 
		dY = Math.min(dY, Y); 
	}

	public void min(DoublePoint ptMin){ 
		dX = Math.min(dX, ptMin.dX); 
		dY = Math.min(dY, ptMin.dY); 
	}

	public double getLength(){ 
		return Math.hypot(dX,dY); 
	}

	/**
	 * Normalizes first, which keeps the direction and changes only the magnitude; (3, 4) with
	 * Length 10 becomes (6, 8).
	 */
	public void setLength(double Length){ 
		Normalize(); 
		dX *= Length; 
		dY *= Length; 
	}

	public void Normalize(){ 
		double dLength = getLength();
		// A zero vector divides 0 by 0 here, so both coordinates become NaN.
		dX /= dLength; 
		dY /= dLength; 
	}

	@Override
	public String toString(){
		// Coordinates are separated by a tab, e.g. "1.0\t2.0".
		return Double.toString(dX) + "\t" + Double.toString(dY);
	}
	
	// These static methods create clone objects in the supplied array.
	static void arraycopy(DoublePoint[] ptSrc,int nSrcOffset,DoublePoint[] ptDst,int nDstOffset,int nLength) {
		while(--nLength >= 0) ptDst[nDstOffset + nLength] = new DoublePoint(ptSrc[nSrcOffset+nLength]);
	}
	/**
	 * Every slot gets its own origin point, so the array holds no null entries; nElements of 0
	 * yields an empty array.
	 */
	static DoublePoint[] allocateArray(int nElements) {
		DoublePoint[] aArray = new DoublePoint[nElements];
		while(--nElements >= 0) aArray[nElements] = new DoublePoint();
		return aArray;
	}
}
