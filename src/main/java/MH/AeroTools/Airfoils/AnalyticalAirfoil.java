/*
 * Airfoil polars from formulas instead of tables: airfoil number n (0 to 14) is a thin plate with
 * a parabolic camber line of n percent. Below stall the lift follows thin airfoil theory,
 * Cl = 2 pi (alfa - alfa0) with alfa0 = -2 f, and the drag grows with Cl squared. Beyond the stall
 * angles, 10 degrees on either side of alfa0, the section acts as a flat plate in separated flow.
 */
package MH.AeroTools.Airfoils;

public class AnalyticalAirfoil extends AirfoilModel {

    private static final int    MAX_AIRFOIL = 14;
    private static final double STALL_RANGE = Math.toRadians(10.0);
    private static final double CD_MIN = 0.008;
    private static final double CD_CL2 = 0.008;

    /**
     * Relative camber f of the camber line y = 4 f x (1 - x).
     */
    private double              dCamber;
    private double              dAlfa0;

    /**
     * Numbers outside 0..14 return false and change nothing.
     */
    public boolean Init(int nAirfoil) {
        if (nAirfoil < 0 || nAirfoil > MAX_AIRFOIL) {
            return false;
        }
        dCamber = 0.01 * nAirfoil;
        dAlfa0 = -2.0 * dCamber;
        dAlfaStall[0] = dAlfa0 - STALL_RANGE;
        dAlfaStall[1] = dAlfa0 + STALL_RANGE;
        sName = "plate, camber " + nAirfoil + "%";

        SetPlateShape();
        for (DoublePoint pt : ptShape) {
            pt.dY += 4.0 * dCamber * pt.dX * (1.0 - pt.dX);
        }
        respline();
        return true;
    }

    public double getCl(double dAlfaDeg) {
        double dAlfa = Math.toRadians(dAlfaDeg);
        if (dAlfa < dAlfaStall[0] || dAlfa > dAlfaStall[1]) {
            return Math.sin(2.0 * dAlfa);
        }
        return 2.0 * Math.PI * (dAlfa - dAlfa0);
    }

    public double getCd(double dAlfaDeg) {
        double dAlfa = Math.toRadians(dAlfaDeg);
        if (dAlfa < dAlfaStall[0] || dAlfa > dAlfaStall[1]) {
            return CD_MIN + 2.0 * Math.sin(dAlfa) * Math.sin(dAlfa);
        }
        double dCl = getCl(dAlfaDeg);
        return CD_MIN + CD_CL2 * dCl * dCl;
    }
}
