/*
 * Computes one boundary-layer integration step. From edge velocity U, a transpiration term V, the
 * velocity gradient, the momentum and energy thicknesses Delta2 and Delta3 and the shape factor
 * H32, it derives H12, skin friction Cf and dissipation CD, then the growth rates of Delta2 and
 * Delta3. Callers set IsTurbulent and the CD formulation before NextStep and read the fields
 * afterwards.
 */
package MH.AeroTools.Airfoils;

/** boundary layer step */
class Step
{
	public final int CD_EPPLER = 0;
  public final int CD_DRELA  = 1;



	double CD;
  double Cf;
  double H12;
  
  double dDelta2dx;
  double dDelta3dx;
  
  boolean IsTurbulent   = false;
  boolean IsSeparated   = false;
  boolean bEpplerCD = true;


  /**
   * Any value other than CD_DRELA selects the Eppler dissipation formula.
   */
  void SetCD(int nFormulation){
    if(CD_DRELA==nFormulation) bEpplerCD = false;
    else                       bEpplerCD = true;
  }


 // Laminar and turbulent skin friction and dissipation, and the resulting growth rates
  void NextStep(double U, double V, double dUdx, double Delta2, double Delta3, double H32, double Re)
  {
    double ReDelta2 = U*Delta2 *Re;
    double Estar;
    double Dstar;
    double Argument;
    // H32 is made positive and capped at 2.0 before either correlation uses it.
    H32 = Math.abs(H32);
    H32 = Math.min(H32, 2.0);

    if(IsTurbulent)
	  {
	    H12 = (11.0*H32 + 15.0) / (48.0*H32 - 59.0);
		  // The 1.005 floor keeps Argument positive, which the negative exponents in Math.pow
		  // need.
		  H12    = Math.max(H12, 1.005);
      Argument = (H12-1.0)*ReDelta2;
      Cf = 0.045716 * Math.pow(Argument, -0.232) * Math.pow(Math.E, -1.26*H12);        
      if(bEpplerCD) CD = 0.01*Math.pow(Argument, -1./6.);
      else          CD = Cf*.5*(4/H12-1) / 3. + .03*Math.pow((H12-1)/H12, 3.0) ;
	  } 
    else
	  {
	    
	    // The laminar correlation has two branches that split at H32 = 1.57258.
	    if(H32>=1.51509 && H32 <=1.57258)
	    {
        H12  = 4.02922 - (583.60182 - 724.55916*H32 + 227.1822*Math.pow(H32, 2))*Math.sqrt(H32-1.51509);
        Estar = 2.512589 - 1.686095*H12 + 0.391541*Math.pow(H12,2) - 0.031729*Math.pow(H12,3);
	    }
	    else if(H32>=1.57258)
	    {
        H12  = 79.870845 - 89.582142 * H32 + 25.715786*Math.pow(H32,2);
        Estar= 1.372391 - 4.22653*H32 + 2.221687*Math.pow(H32,2);
	    }
	    else
      {
	      // Values below 1.51509 are clamped so the square root gets zero, which gives H12 =
	      // 4.02922.
	      H32=1.51509;
        H12  = 4.02922 - (583.60182 - 724.55916*H32 + 227.1822*Math.pow(H32, 2))*Math.sqrt(H32-1.51509);
        Estar = 2.512589 - 1.686095*H12 + 0.391541*Math.pow(H12,2) - 0.031729*Math.pow(H12,3);
      }
	    		
 	    Dstar = 7.853976 - 10.260551* H32 + 3.418898*Math.pow(H32,2); 
	    Cf = Estar / ReDelta2;	    
	    CD = 2*Dstar / ReDelta2;
	  }

	  // Below this velocity the V/U and dUdx/U terms are dropped, so the division never runs on a
	  // near-zero U.
	  if(U>1.e-16)
	  {
	    dDelta2dx = Cf + V/U - (2.0+H12)*dUdx/U* Delta2 ;
	    dDelta3dx = CD + V/U - 3.0*dUdx/U * Delta3;
	  }
	  else                    
	  {
	    dDelta2dx = Cf;
	    dDelta3dx = CD;
	  }
  }
}
