/*
 * Maximizes or minimizes a function that the caller evaluates. Each PerformStep call takes the
 * function value at the variables as the previous call left them, writes the next trial point into
 * Var[].Value and returns RUNNING, until FINISHED or MAX_ITER_REACHED sends it back to its initial
 * state. m_SubStepMode records which evaluation the next call delivers, and the private L-methods
 * pass control among themselves until a new trial is ready. Each cycle searches along the previous
 * cycle's move, then along directions made orthogonal to it, with all variables measured in units
 * of their Step.
 */
package MH.AeroTools.Util.Solver;

/** This Class realizes a NONLIN function
 *
 */
    public class MinMaxSolver
    {
		public static int NOT_INITIALIZED= -2;
		public static int MAX_ITER_REACHED= -1;
		public static int FINISHED= 0;
        public static int RUNNING= 1;
        //
        private double A2, EPS, CE, CS, DS, DF, F1, F2, F3, FE, FF, FFF, dTemp, FL, FN, ST, VV;
        private double DD[];
        private double UU;
        /**
         * Rows 1 to K are the variables; columns 1 to 5 hold, in Step units, the base point, the
         * search direction, the trial displacement, an orthogonalisation accumulator and the point
         * at the start of the cycle.
         */
        private double S[][];
        private int m_SubStepMode; //! Using a Mechanism like a State Machine to emulate linear Programming Flow
        private int m_Return;
        /**
         * L counts cycles, M counts the directions done in a cycle, KD picks the next unit vector,
         * ISTEP counts trials on one direction, and LI and LJ hold bound-check results.
         */
        private int N, LI, I, ISTEP, J, KD
                  , LJ, K, M //! Member Variables of OptimisationClass
                  , L  ;  // variables from old NONLIN function
        public MinMaxSolver(int VarCount)
        {
          InitSolver(VarCount);
        }
        //
        private void InitSolver(int VarCount)
        {
          // Start Setting up Optimizer Parameters
          //
          DD= new double[3];
          m_SubStepMode= 0;
          K= VarCount;
          S= new double[K +1][6];
        } // InitSolver
        //
        public int PerformStep(SolverVariable[] Var, double MinSolutionStep, double MinVarStep, double SolverValue, int MaxSteps)
        {
          if(K<1)
		  {
           m_Return=NOT_INITIALIZED;  // indicating that this instance was not properly initialized.
		  }
		  else
		  {
           m_Return= RUNNING;
           switch(m_SubStepMode)
           {
            case 0:
              // Reaching this means that no algorithm step has been running before,
              // so all variables are initialized here
              EPS= 1E-28;
        	  // The first direction is a vector of K ones, of length sqrt(K), so the first trial
        	  // moves each variable by exactly one Step.
        	  DD[0]= Math.sqrt(K);
		      DD[1]= DD[0];
        	  KD   = 0;
        	  L    = 0;
        	  N    = 0;
        	  // Trials are accepted only when A2*(new-FE) is not negative, so a positive MaxSteps
        	  // maximizes and zero or a negative one minimizes; its magnitude caps the number of
        	  // cycles.
        	  A2   = (MaxSteps>0 ? 2.0 : -2.0);
        	  LI   = 0;
        	  // SolverValue is ignored on this call; the caller evaluates the start point and
        	  // calls again.
        	  m_SubStepMode= 1;
            N++;  // count of function evaluations
        	  LI     = CheckVariableBounds(Var);
              break;
            case 1:
              //
        	     F2= SolverValue;
        	     FF= F2;
        	     FE= F2;
        	     FL= F2;
        	     I = 1;
        	     while(I<= K)
               {
                 // Seeding the cycle start one Step below the start point makes L20 see a move of
                 // one Step per variable: for K=2 the first direction is (1,1) with CS=2.
                 S[I][5] = Var[I-1].Value/Var[I-1].Step-1.0;
                 I++;
               }
               m_Return= L20(Var, MinVarStep, MinSolutionStep, MaxSteps); // present fct value is base
              break; // Sub-Step1
            case 2:
              //
              F3= SolverValue;
        	     if(LI!=0) // variables out of bounds
               {
              	  CE= -CE*0.5;
        		     m_Return= L70(Var, MinVarStep, MinSolutionStep, MaxSteps);
        		     break;
               }
               I= 1;
               while(I<= K)
               {
                 // COPY ITER TO DESIGNVAR.VALUE:
                 	    Var[I-1].Value= (S[I][1]-S[I][3])*Var[I-1].Step; // var on original scale
                 I++;
               } // while i
               m_SubStepMode= 3; // Further inside work may be accomplished in Step 3
               N++;
               LI= CheckVariableBounds(Var);
               if(LI!=0)
               {
            	      L41();
        	          m_Return= L70(Var, MinVarStep, MinSolutionStep, MaxSteps);
               } // LI
              break; // status 2
            case 3:
              //
              F1= SolverValue;
              L41();
              m_Return= L70(Var, MinVarStep, MinSolutionStep, MaxSteps);
              break; // status 3
            case 4:
              FN= SolverValue;
              // Once this line has left the bounds, a trial is taken only if it beats the base F2.
              if(A2*(FN-F2)<=0) LJ= LI;
              m_Return= L51(Var, MinVarStep, MinSolutionStep, MaxSteps);
              break; // status 4
            default:
              break;
           }  // switch m_SubStepMode
          } // else K
          return m_Return;
        }
        /**
         * Proposes the next trial on the current direction. An in-bounds trial goes to the caller
         * under mode 4, and an out-of-bounds one is rejected through L51. After five trials, L130
         * moves on from the restored base point.
         */
        private int L70(SolverVariable[] Var, double MinVarStep, double MinSolutionStep, int MaxSteps)
        {
          int RetVal;
          RetVal = RUNNING;
          ST = 0;
          ISTEP++;
          I=1;
          while(I<=K)
          {
           Var[I-1].Value=S[I][1]*Var[I-1].Step;
           I++;
          } // while
          if(ISTEP<=5)
          {
           CE=-CE*0.25;
           I=1;
           while(I<=K)
           {
            if( (FFF<EPS) || (LI!=0) )
            {
             Var[I-1].Value=(S[I][1]+S[I][3] *CE)*Var[I-1].Step;
            }
            else
            {
             // With |CE| at 1 this is the vertex of the parabola through F1, F2, F3 at -S3, 0 and
             // +S3 when it bends toward the sought optimum: maximizing with F1=1, F2=3, F3=4 gives
             // FFF=1 and a step of 1.5 times S3.
             Var[I-1].Value=(S[I][1]+S[I][3]*Math.abs(CE)/FFF *(F3-F1)/A2 )*Var[I-1].Step;
            } // else
            ST=ST+Math.pow( (Var[I-1].Value/Var[I-1].Step-S[I][1]) ,2); // squared length of the change vector
            I++;
           } // while
           //
           if(16*ST<DD[J]*DD[J])
           {
            DD[J]= DD[J]* 0.25;
           } // if 16
           if( (ST>400*DD[J]*DD[J]) || ( (FFF<EPS) && (LI==0) ) )
           {
            I=1;
            while(I<=K)
            {
             if ( (Math.abs(S[I][3])>EPS) && (Math.abs(F3-F1)>EPS ))
             {
              // Each component moves by |S3| in the sign of its estimated slope (F3-F1)/S3, and A2
              // reverses that sign when minimizing; with |CE|=1 the move is 20 times that amount.
              if ( (F3-F1)/S[I][3] >0) // choose the direction by sign
              {
               dTemp=S[I][3];
              }
              else
              {
               dTemp=-S[I][3];
              }
              Var[I-1].Value=(S[I][1]+dTemp*10*A2*Math.abs(CE))*Var[I-1].Step;
             } // if
             I++;
            } // while I
            DD[J]= DD[J]*2;
           } // if 400
           LJ=0;
           m_SubStepMode= 4;
           N++;
           LJ=CheckVariableBounds(Var);
           if(LJ!=0)
           {
            RetVal= L51(Var, MinVarStep, MinSolutionStep, MaxSteps);
           } // if
          } // if
          else
          {
           RetVal= L130(Var, MinVarStep, MinSolutionStep, MaxSteps);
          } // else
          return RetVal;
        }
        private void L41()
        {
          if(LI!=0)
          {
           CE= CE* 0.5; // halve the step when out of bounds
          } // if
          FFF= Math.abs(F1-2*F2+F3);
        } //
        private int L51(SolverVariable[] Var, double MinVarStep, double MinSolutionStep, int MaxSteps)
        {
          int RetVal;
          RetVal= RUNNING;
          if((LJ!=0) || (A2*(FN-FE)<0) )
          {
           RetVal= L70(Var, MinVarStep, MinSolutionStep, MaxSteps);
          } // if
          else
          {
           F2= FN;
           // An improvement over the best value FF raises the bar FE to their midpoint: maximizing
           // from FF=3 to 5 gives FE=4.
           if(A2*(FF-F2)<0)
           {
            FE= (FF+F2)*0.5;
            FF= F2;
           } // if
           //
           RetVal= L130(Var, MinVarStep, MinSolutionStep, MaxSteps);
          } // else
          return RetVal;
         }
        /**
         * Starts the next direction from the current point, which is either the accepted trial or
         * the restored base, and hands over to L20 once M reaches K. The new direction is e_KD
         * minus its part along S2, plus S4: for K=2, S2=(1,1), CS=2 and KD=1 it is (0.5,-0.5) with
         * UU=0.5.
         */
        private int L130(SolverVariable[] Var, double MinVarStep, double MinSolutionStep, int MaxSteps)
        {
          int RetVal = RUNNING;
          if (M != K)
          {
              int iLoop = 0; //! Sanity Check
              do
              {
              // Starting from 0, KD runs 1, 2, 3, 1 for K=3.
              KD = KD - KD / K * K + 1; // cycle KD through 1..K
              UU = 0.0;
              I = 1;
              while (I <= K)
              {
                S[I][3] = S[I][4] - S[KD][2] / CS * S[I][2];
                if (I == KD)
                {
                  S[I][3] = S[I][3] + 1.0;
                }
                UU = UU + S[I][3] * S[I][3];
                I++;
              } // While
              iLoop++;
              } while (UU < EPS && iLoop < 2000);
           // Now in all cases we've got a new, more orthogonal vector in S-array
           I = 1;
           while (I <= K)
           {
            S[I][1] = Var[I-1].Value/Var[I-1].Step;
            S[I][2] = S[I][3];
            S[I][4] = S[I][3];
            I++;
           } // while
           S[KD][4] = S[KD][3] - 1.0;
           CS = UU;
           J = 1;
           M++;
           if(M<=K)
           {
            RetVal= L171(Var, MinVarStep, MinSolutionStep, MaxSteps);
           }
          } // if M
          else
          {
           RetVal= L20(Var, MinVarStep, MinSolutionStep, MaxSteps);
          } // else
          return RetVal;
        } // L130
        /**
         * Ends a cycle: S2 becomes the move over the cycle and DF the value change, and then the
         * run either stops or starts the next cycle's first line search.
         */
        private int L20(SolverVariable[] Var, double MinVarStep, double MinSolutionStep, int MaxSteps)
        {
          int RetVal;
          RetVal= RUNNING;
          CS = 0;
          I = 1;
          while(I<=K)
          {
           S[I][1] = Var[I-1].Value/Var[I-1].Step;
           S[I][2] = S[I][1] - S[I][5];
           S[I][4] = 0;
           S[I][5] = S[I][1]; // keep a copy for the next cycle
           CS = CS + S[I][2] * S[I][2];
           I++;
          } // while
          DS = Math.sqrt(CS); // length of the change of the internal variables ...
          DF = F2 - FL; // Diff between two latest solver values ...
          if (L >= Math.abs(MaxSteps))
          {
           m_SubStepMode= 0; // Back to initial state
           RetVal= MAX_ITER_REACHED;
          } // if
          else
            if ( (L==0) && (LI!=0))
            {
              m_SubStepMode= 0; // Back to initial state
              RetVal= FINISHED;
            } // if
            else
            {
             // Convergence is tested only after three cycles, so the seeded first move and its
             // zero DF cannot stop the run.
             if( (L>2) &&
               ( (Math.abs(DS)<MinVarStep) || (Math.abs(DF)<MinSolutionStep) ) )
             {
              m_SubStepMode= 0; // Back to initial state
              RetVal= FINISHED;
             } // if
             else
             {
              // Keeps the division by CS in L130 finite when nothing moved.
              if (CS < EPS)
              {
               CS = 1;
              } // if
              FL = F2;
              L++;
              J = 0;
              M = 1;
              RetVal= L171(Var, MinVarStep, MinSolutionStep, MaxSteps);
             } // else
            } //
          return RetVal;
        } //
        private int L171(SolverVariable[] Var, double MinVarStep, double MinSolutionStep, int MaxSteps)
        {
          int RetVal;
          RetVal= RUNNING;
          if (20*DD[J]<DS)
          {
           DD[J]=DS;
          } // if
          CE= -4;
          VV= Math.sqrt(CS);
          ISTEP = 0;
          if( Math.abs(VV)>1E-18 )
          {
           I=1;
           while(I<=K)
           {
            Var[I-1].Value= (S[I][1]+S[I][2]/VV*DD[J])*Var[I-1].Step;
            S[I][3]=Var[I-1].Value/Var[I-1].Step-S[I][1];
            I++;
           } // while
          } // if
          LI= 0;
          m_SubStepMode= 2; // Set new entry point ...
          N++;
          LI= CheckVariableBounds(Var);
          if(LI!=0)
          {
           // CE becomes 2, which L70 turns into -0.5, so the next trial is half the displacement
           // on the other side of the base point.
           CE = -CE * 0.5;
           RetVal= L70(Var, MinVarStep, MinSolutionStep, MaxSteps);
          } // if
         return RetVal;
        }
        /**
         * Returns 0 when every variable is within Min and Max, otherwise the sum of the 1-based
         * indices of those outside, e.g. 4 when variables 1 and 3 are out.
         */
        private int CheckVariableBounds(SolverVariable[] Var)
        {
          int nCheckVariableBounds,I; // scan the design variables for values out of bounds
          nCheckVariableBounds=0;
          for(I=1;I<=K;I++)
          {
           if( (Var[I-1].Value<Var[I-1].Min) || (Var[I-1].Value>Var[I-1].Max))
           {
            nCheckVariableBounds= nCheckVariableBounds+I;
           } // if
          } // for
          return  nCheckVariableBounds;
      }
    }
