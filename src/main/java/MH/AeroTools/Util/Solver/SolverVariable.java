/*
 * Holds one solver variable with its bounds; the solver works on Value/Step, so Step must be
 * nonzero.
 */
package MH.AeroTools.Util.Solver;

public class SolverVariable
{
   private String Name;
   public double Value;
   public double Min;
   public double Max;
   public double Step;
   public SolverVariable(String Name, double Value, double Min, double Max, double Step)
   {
    this.Name=Name;
    this.Value=Value;
    this.Min=Min;
    this.Max=Max;
    this.Step=Step;
  }
  public SolverVariable(String Name, double Value, double Min, double Max)
  {
   // The default Step is a fiftieth of the range: Min 0 and Max 10 give 0.2.
   this(Name,Value,Min,Max,(Max-Min)/50);
  }
  public SolverVariable(String Name, double Min, double Max)
  {
   this(Name,0.5*(Max+Min),Min,Max,(Max-Min)/50);
  } // starts in the middle of the range
}
