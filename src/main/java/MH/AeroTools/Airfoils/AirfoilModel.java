/*
 * Describes an airfoil section as an outline point array plus abstract lift and drag coefficients
 * by angle of attack in degrees, and leaves the aerodynamics to subclasses. The outline comes
 * either from a built-in thin plate contour or from the first element of a geometry file. File
 * shapes are resampled to a shared point count through a temporary AirfoilElement. Trailing-edge
 * thickness is set the same way: copy the points in, modify them, copy them back out. Reynolds and
 * Mach numbers are held for subclasses and exposed read-only.
 */
package MH.AeroTools.Airfoils;

public abstract class AirfoilModel {

    public String               sName;
    
    /**
     * Outline points; null after construction until SetPlateShape or a successful setShapeFromFile
     * fills it, and respline and setTEThickness both need it non-null.
     */
    public DoublePoint[]        ptShape;
    /**
     * Static and not final, so a change affects the resampling done by every model afterwards.
     */
    protected static int        POINTCOUNT = 121;

    /**
     * Two stall angles, allocated in the constructor and left at 0.0; nothing in this class writes
     * them.
     */
    public double[]             dAlfaStall;
    /**
     * Both numbers stay 0.0 unless a subclass assigns them; this class only reads them in the
     * getters.
     */
    protected double            ReynoldsNumber = 0.0;
    protected double            MachNumber = 0.0;
    
    public AirfoilModel() {
        sName = "unknown";
        dAlfaStall = new double[2];
        ptShape = null;
    }
    
    public abstract boolean Init(int nAirfoil);
    public abstract double getCd(double dAlfaDeg);
    public abstract double getCl(double dAlfaDeg);
    
    /**
     * Builds a closed 61-point contour that starts and ends at the trailing edge (1,0), runs along
     * the upper surface to the nose at (0,0) and returns along the lower surface. The middle keeps
     * a constant half-thickness of 0.025, with a rounded nose and a tapered tail. The contour is
     * not resampled to POINTCOUNT, and each call replaces ptShape with a new array.
     */
    protected void SetPlateShape() {
        ptShape = new DoublePoint[] {
                new DoublePoint(1.00000000, 0.00000000),
                new DoublePoint(0.99726095, 0.00068007),
                new DoublePoint(0.98907380, 0.00265694),
                new DoublePoint(0.97552826, 0.00574364),
                new DoublePoint(0.95677273, 0.00963894),
                new DoublePoint(0.93301270, 0.01394226),
                new DoublePoint(0.90450850, 0.01817373),
                new DoublePoint(0.87157241, 0.02179837),
                new DoublePoint(0.83456530, 0.02425327),
                new DoublePoint(0.79389263, 0.02500000),
                new DoublePoint(0.75000000, 0.02500000),
                new DoublePoint(0.70336832, 0.02500000),
                new DoublePoint(0.65450850, 0.02500000),
                new DoublePoint(0.60395585, 0.02500000),
                new DoublePoint(0.55226423, 0.02500000),
                new DoublePoint(0.50000000, 0.02500000),
                new DoublePoint(0.44773577, 0.02500000),
                new DoublePoint(0.39604415, 0.02500000),
                new DoublePoint(0.34549150, 0.02500000),
                new DoublePoint(0.29663168, 0.02500000),
                new DoublePoint(0.25000000, 0.02500000),
                new DoublePoint(0.20610737, 0.02500000),
                new DoublePoint(0.16543470, 0.02500000),
                new DoublePoint(0.12842759, 0.02500000),
                new DoublePoint(0.09549150, 0.02500000),
                new DoublePoint(0.06698730, 0.02500000),
                new DoublePoint(0.04322727, 0.02500000),
                new DoublePoint(0.02447174, 0.02499442),
                new DoublePoint(0.01092620, 0.02066224),
                new DoublePoint(0.00273905, 0.01137762),
                new DoublePoint(0.00000000, 0.00000000),
                new DoublePoint(0.00273905, -0.01137762),
                new DoublePoint(0.01092620, -0.02066224),
                new DoublePoint(0.02447174, -0.02499442),
                new DoublePoint(0.04322727, -0.02500000),
                new DoublePoint(0.06698730, -0.02500000),
                new DoublePoint(0.09549150, -0.02500000),
                new DoublePoint(0.12842759, -0.02500000),
                new DoublePoint(0.16543470, -0.02500000),
                new DoublePoint(0.20610737, -0.02500000),
                new DoublePoint(0.25000000, -0.02500000),
                new DoublePoint(0.29663168, -0.02500000),
                new DoublePoint(0.34549150, -0.02500000),
                new DoublePoint(0.39604415, -0.02500000),
                new DoublePoint(0.44773577, -0.02500000),
                new DoublePoint(0.50000000, -0.02500000),
                new DoublePoint(0.55226423, -0.02500000),
                new DoublePoint(0.60395585, -0.02500000),
                new DoublePoint(0.65450850, -0.02500000),
                new DoublePoint(0.70336832, -0.02500000),
                new DoublePoint(0.75000000, -0.02500000),
                new DoublePoint(0.79389263, -0.02500000),
                new DoublePoint(0.83456530, -0.02425327),
                new DoublePoint(0.87157241, -0.02179837),
                new DoublePoint(0.90450850, -0.01817373),
                new DoublePoint(0.93301270, -0.01394226),
                new DoublePoint(0.95677273, -0.00963894),
                new DoublePoint(0.97552826, -0.00574364),
                new DoublePoint(0.98907380, -0.00265694),
                new DoublePoint(0.99726095, -0.00068007),
                new DoublePoint(1.00000000, 0.00000000)  
        };
    }

    protected void setShapeFromFile(String filePath) {
        AirfoilGeometry theShape = new AirfoilGeometry();
        
        // On a failed read ptShape is left as it was; only Element[0] is used, so any further
        // elements in the file are ignored.
        if ( theShape.fromFile(filePath) ) {
            AirfoilElement e = theShape.Element[0];
            // getPoints writes into the array it is given, so the array is first sized to the
            // element's own point count.
            ptShape = DoublePoint.allocateArray(e.PointCount);
            e.getPoints(ptShape);
            // resample to POINTCOUNT points
            respline();
        }
    }
    
    /**
     * Copies ptShape into a temporary element, resamples it there and reads it back into a fresh
     * array of POINTCOUNT points, so ptShape changes both length and identity.
     */
    protected void respline() {
        AirfoilElement e = new AirfoilElement();
        e.setPoints(ptShape.length, ptShape);
        
        e.ReSpline(POINTCOUNT);
        
        ptShape = DoublePoint.allocateArray(POINTCOUNT);
        e.getPoints(ptShape);
    }
    
    /**
     * The result is read back into the existing array, so other holders of that array see the
     * change and the point count stays ptShape.length.
     */
    public void setTEThickness(double TEThickness) {
        AirfoilElement e = new AirfoilElement();
        e.setPoints(ptShape.length, ptShape);

        e.setTEThickness(TEThickness);
        e.getPoints(ptShape);
    }

    public double getReynoldsNumber() {
      return ReynoldsNumber;
    }
    public double getMachNumber() {
      return MachNumber;
    }

}
