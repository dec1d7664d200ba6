/*
 * Collects entities in insertion order; addEntity drops null entities. toString writes the XML and
 * X3D header with a Head and a Scene background, then each entity's own text, then the closing
 * Scene and X3D tags. dump prints that text to standard output.
 */
package MH.AeroTools.Util.x3d;

import java.util.ArrayList;

public class x3dFile
{
 private String m_lineSeparator;
 private ArrayList<x3dEntity> m_entities;
 public x3dFile()
 {
  // Every header and trailer line ends with the platform line separator.
  m_lineSeparator = java.lang.System.getProperty("line.separator");
  m_entities = new ArrayList<x3dEntity>();
 }
 private String getHeaderSection()
 {
  StringBuffer sBuffer = new StringBuffer();

  // init
  sBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + m_lineSeparator);
  sBuffer.append("<!DOCTYPE X3D PUBLIC \"ISO//Web3D//DTD X3D 3.1//EN\" \"http://www.web3d.org/specifications/x3d-3.1.dtd\">" + m_lineSeparator);
  sBuffer.append("<X3D profile=\"Immersive\" version=\"3.2\">" + m_lineSeparator);

  // headerDummy
  sBuffer.append("<Head>" + m_lineSeparator);
  sBuffer.append(" <meta name=\"generator\" content=\"Wing Suite, http://www.wingsuite.example\"></meta>" + m_lineSeparator);
  sBuffer.append("</Head>" + m_lineSeparator);

  // scene header
  sBuffer.append("<Scene>" + m_lineSeparator);
  sBuffer.append(" <Background groundColor=\"0.5 0.25 0.2\" skyColor=\"0.6 0.7 1\"></Background>" + m_lineSeparator);
  //
  return sBuffer.toString();
 } // getHeaderSection
 //
 private String getTrailerSection()
 {
  StringBuffer sBuffer = new StringBuffer();
  sBuffer.append("</Scene>" + m_lineSeparator);
  sBuffer.append("</X3D>" + m_lineSeparator);
  return sBuffer.toString();
 }
 //
 public void addEntity(x3dEntity theCurve)
 {
  if (theCurve != null)
  {
   m_entities.add(theCurve);
  }
 }
 public String toString()
 {
  StringBuffer sBuffer = new StringBuffer();
  sBuffer.append(getHeaderSection());
  //
  for (x3dEntity theEntity : m_entities)
  {
   // Entity text is inserted verbatim, so each entity must produce complete, well-formed scene
   // nodes itself.
   sBuffer.append(theEntity.toString());
  }
  //
  sBuffer.append(getTrailerSection());
  return sBuffer.toString();
 }
 public void dump()
 {
  System.out.println(toString());
 }
}
