/*
 * Wraps one airfoil model, either analytical or read from a tabulated file in the base directory,
 * and selects it by a single airfoil number. Init must run before any other query, because every
 * getter dereferences the model it creates. Lift passes straight through to the model. Drag is
 * scaled and offset by the two user corrections. getName builds a display label from the model
 * name plus its Reynolds and Mach numbers.
 */
package MH.AeroTools.Airfoils;

import MH.MHPackageGlobals;

import java.security.AccessControlException;
import java.text.NumberFormat;

public class Airfoil
{
  private AirfoilModel m_AirfoilModel;
  private String m_BaseDir;
  private static final int MAX_AIRFOIL = 14;
  private double m_Cdfactor = 1.0;
  private double m_CdDelta = 0.0;
  public Airfoil()
  {
    this(".");
  }
  public Airfoil(final String BaseDir)
  {
    m_AirfoilModel = null;
    this.m_BaseDir = BaseDir;
  }
  public void setBaseDir(final String BaseDir)
  {
    this.m_BaseDir = BaseDir;
  }
  /**
   * Numbers above MAX_AIRFOIL select a tabulated airfoil and are rebased, so 15 becomes index 1
   * and 16 becomes 2. Numbers up to 14 go to the analytical model unchanged. A denied access check
   * leaves the result false.
   */
  public boolean Init(final int nAirfoilNo)
  {
    boolean bRetVal = false;
    try {
      int nAirfoilIndex;
      if (nAirfoilNo > MAX_AIRFOIL) {
        // user airfoil from file
        m_AirfoilModel = new TabulatedAirfoil(this.m_BaseDir);
        nAirfoilIndex = nAirfoilNo - MAX_AIRFOIL;
      }
      else {
        m_AirfoilModel = new AnalyticalAirfoil();
        nAirfoilIndex = nAirfoilNo;
      }
      if (m_AirfoilModel != null) {
        bRetVal = m_AirfoilModel.Init(nAirfoilIndex);
      }
    }
    catch (final AccessControlException e) {}
    return bRetVal;
  }
  /**
   * Reynolds numbers above one million are shown in millions with one decimal. For example,
   * 1500000 gives ", Re=1.5x10^6" in a US locale. Smaller positive values are shown as whole
   * numbers with grouping. Mach is appended with up to two decimals, and only when it is positive.
   */
  public String getName()
  {
    final StringBuilder name = new StringBuilder();
    name.append(m_AirfoilModel.sName);
    final NumberFormat theFormat = NumberFormat.getInstance(MHPackageGlobals.m_Locale);
    theFormat.setGroupingUsed(true);
    final double ReNo = m_AirfoilModel.getReynoldsNumber();
    if (ReNo > 0) {
      name.append(", Re="); //$NON-NLS-1$
      if (ReNo > 1.0E6) {
        theFormat.setMaximumFractionDigits(1);
        name.append(theFormat.format(ReNo / 1.0E6));
        name.append("x10^6"); //$NON-NLS-1$
      }
      else if (ReNo > 0) {
        theFormat.setMaximumFractionDigits(0);
        name.append(theFormat.format(ReNo));
      }
    }
    final double MachNo = m_AirfoilModel.getMachNumber();
    if (MachNo > 0) {
      theFormat.setMaximumFractionDigits(2);
      name.append(", M="); //$NON-NLS-1$
      name.append(theFormat.format(MachNo));
    }
    return name.toString();
  }
  public DoublePoint[] getShape()
  {
    return m_AirfoilModel.ptShape;
  }
  /**
   * Thickness is the vertical span of the shape points (max Y minus min Y). With no shape the
   * sentinels remain, giving -2000.
   */
  public double getThickness()
  {
    double yMax = -1000.;
    double yMin = 1000.;
    if (m_AirfoilModel.ptShape != null) {
      for (int i = 0; i < m_AirfoilModel.ptShape.length; i++) {
        yMax = Math.max(yMax, m_AirfoilModel.ptShape[i].dY);
        yMin = Math.min(yMin, m_AirfoilModel.ptShape[i].dY);
      }
    }
    return (yMax - yMin);
  }
  public void setTEThickness(final double TEThicknessPercent)
  {
    m_AirfoilModel.setTEThickness(TEThicknessPercent);
  }
  public double getAlfaStall(final int Index)
  {
    return m_AirfoilModel.dAlfaStall[Index];
  }
  public double getCl(final double dAlfaDeg)
  {
    return m_AirfoilModel.getCl(dAlfaDeg);
  }
  /**
   * Only drag is corrected. For example, factor 1.1, delta 0.002 and a model value of 0.010 give
   * 0.013. The defaults 1 and 0 leave the model value unchanged.
   */
  public double getCd(final double dAlfaDeg)
  {
    return m_Cdfactor * m_AirfoilModel.getCd(dAlfaDeg) + m_CdDelta;
  }
  public void setCdFactor(final double CdFactor)
  {
    m_Cdfactor = CdFactor;
  }
  public void setCdDelta(final double CdDelta)
  {
    m_CdDelta = CdDelta;
  }
  public double getReynoldsNumber()
  {
    return m_AirfoilModel.getReynoldsNumber();
  }
  public double getMachNumber()
  {
    return m_AirfoilModel.getMachNumber();
  }
  @Override
  public String toString()
  {
    return getClass().getName() + ": " + m_AirfoilModel.getClass().getName() + ": " + getName();
  }
}
