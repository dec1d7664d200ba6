/*
 * Writes the stored text unchanged into the file; null content appears as the word null, because
 * that is what StringBuffer.append does.
 */
package MH.AeroTools.Util.x3d;

/**
 * This class simply holds a string.
 * Intention is to have a possible encapsulation of a whole part of a model as string,
 * e.g. given by import of an x3d file.
 */
public class x3dStringNode extends x3dEntity
{
 //
 private String m_NodeContent;
 //
 public x3dStringNode(String content)
 {
  m_NodeContent = content;
 }
 //
 public String toString()
 {
  return m_NodeContent;
 }
}
