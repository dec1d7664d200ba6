/*
 * Holds one plot axis range with its tick and grid spacing and label digit count. autoScale widens
 * Min and Max to multiples of a power-of-ten step, using the static StepSize and UpperLimit
 * helpers, then turns the axis and grid on.
 */
package MH.AeroTools.Plot;

public class Axis
{
    String      Label         = "";
    double      Min;
    double      Max;
    double      TickStep;
    double      GridStep;
    boolean     AxisVisible   = false;
    boolean     GridVisible   = false;
    int         Digits;

    Axis()
    {
    }

    public double getMin()
    {
        return (Min);
    }

    public double getMax()
    {
        return (Max);
    }

    public double getDirection()
    {
        return (Max - Min >= 0.0) ? 1.0 : -1.0;
    }

    public void autoScale()
    {
        double  dLimit;
        double  MaxSign;
        double  MinSign;
        double  StepSign;

        // A zero-width range is left untouched, so steps, digits and visibility keep their earlier
        // values.
        if (Math.abs(Max - Min) > 0.0)
        {
            MaxSign     = (Max >= 0.0) ? 1.0 : -1.0;
            MinSign     = (Min >= 0.0) ? 1.0 : -1.0;
            StepSign    = (Max - Min >= 0.0) ? 1.0 : -1.0;

            TickStep    = StepSize(Math.abs(Max - Min));

            // Limits are rounded on their magnitudes and the signs put back below. An end that lies
            // outward from zero is rounded up, one that lies toward zero down, so both ends move
            // outward: range 0 to 37 gives step 5 and Max 40, range 3 to 37 gives Min 0.
            Max         = (MaxSign == StepSign) ? UpperLimit(Math.abs(Max), TickStep)
                                                : Math.floor(Math.abs(Max) / TickStep) * TickStep;
            Min         = (MinSign != StepSign) ? UpperLimit(Math.abs(Min), TickStep)
                                                : Math.floor(Math.abs(Min) / TickStep) * TickStep;

            Digits      = 0;
            dLimit      = TickStep;

            // Counts the decimal places a tick label needs, e.g. step 0.05 gives 2.
            while (dLimit < 1.0)
            {
                dLimit  *= 10;
                Digits++;
            }

            // Steps take the direction of the range, so Max below Min gives negative steps; grid
            // lines fall at a fifth of a tick.
            TickStep    *= StepSign;
            GridStep    = TickStep / 5.0;

            Max         *= MaxSign;
            Min         *= MinSign;

            GridVisible     = true;
            AxisVisible     = true;
        }
    }

    public static double StepSize(double maxVal)
    {
        // Multiplies 0.00005 by ten until it reaches at least a tenth of the range: range 37 needs
        // 3.7, reached at 5.
        double dStep    = Math.abs(maxVal) / 10;
        double dRounded = 0.00005;

        while (dStep / dRounded > 1.0)
          dRounded = dRounded * 10;

        return dRounded;
    }

    public static double UpperLimit(double maxVal,double StepSize)
    {
        // Rounds up to a multiple of StepSize, except that values less than 1% of a step above a
        // multiple round down to it: UpperLimit(37, 5) is floor(41.95 / 5) * 5 = 40.
        return Math.floor((maxVal + 0.99 * StepSize) / StepSize) * StepSize;
    }
}
