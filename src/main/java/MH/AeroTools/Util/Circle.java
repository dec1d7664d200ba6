/*
 * Holds a circle as a center and radius in the X-Y plane. It can be built empty, from a center and
 * radius, or as the circle through three points.
 */
package MH.AeroTools.Util;

import MH.AeroTools.Airfoils.DoublePoint;

/**
 * Class {@code Circle} describes a circle. Note: this class is 
 * restricted for use in a fixed coordinate system, z=0 (for 
 * example, X-Y plane at Z = 0)
 */
public class Circle 
{
	public DoublePoint ptCenter;
	public double radius;

	/** 
	 * Creates a null circle, the default
	 */
	public Circle() 
	{
		ptCenter = new DoublePoint();
		radius = 0;

		return;
	}

	/** 
	 * Creates a circle from a known center and radius.
	 *
	 * @param pt Center point of the circle
	 * @param radius Radius of the circle
	 */
	public Circle(DoublePoint pt, double radius)
	{
		this.ptCenter = new DoublePoint(pt);
		this.radius = radius;
	}

	/** 
	 * Creates a circle from three points. The strategy is to
	 * generate the two perpendicular bisectors of lines between
	 * the points, then find their intersection
	 *
	 * @param pt1 Starting point of the arc
	 * @param pt2 Ending point of the arc
	 * @param pt3 Point on the arc
	 */
	public Circle(DoublePoint pt1, DoublePoint pt2, DoublePoint pt3)
	{
		double x1_2, x2_2, x3_2, y1_2, y2_2, y3_2, dx12, dy12, dx23, dy23, dx13, dy13, divi;
		ptCenter = new DoublePoint();
		radius = 0;

		dx12 = pt1.dX - pt2.dX;
		dx23 = pt2.dX - pt3.dX;
		dx13 = pt1.dX - pt3.dX;
		dy12 = pt1.dY - pt2.dY;
		dy23 = pt2.dY - pt3.dY;
		dy13 = pt1.dY - pt3.dY;
		x1_2 = Math.pow(pt1.dX, 2.0);
		x2_2 = Math.pow(pt2.dX, 2.0);
		x3_2 = Math.pow(pt3.dX, 2.0);
		y1_2 = Math.pow(pt1.dY, 2.0);
		y2_2 = Math.pow(pt2.dY, 2.0);
		y3_2 = Math.pow(pt3.dY, 2.0);

		// divi is zero when the three points are collinear. It is then clamped to ±1e-16 with its
		// sign kept, which gives a very distant center and a huge radius.
		divi = 2.0 * (pt1.dX * dy23 - pt2.dX * dy13 + pt3.dX * dy12);
		if (Math.abs(divi) < 1.e-16)
			if (divi == 0) divi = 1.e-16; 
			else divi = Math.signum(divi) * 1.e-16;
		// Example with (1,0), (0,1), (-1,0): divi=4, and the x-numerator 1-0-1 is 0, so the center
		// x is 0. The y-numerator is also 0, giving center (0,0) and radius 1.
		ptCenter.dX = ((x1_2 + y1_2) * dy23 - 
			(x2_2 + y2_2) * dy13 + 
			(x3_2 + y3_2) * dy12)/divi;
		ptCenter.dY = -((y1_2 + x1_2) * dx23 - 
				  		(y2_2 + x2_2) * dx13 + 
				  		(y3_2 + x3_2) * dx12)/divi;
		radius = Math.sqrt(Math.pow(pt1.dX - ptCenter.dX, 2.0) + 
							Math.pow(pt1.dY - ptCenter.dY, 2.0));
		return;
	}
}
