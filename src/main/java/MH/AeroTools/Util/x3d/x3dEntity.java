/*
 * Entities are written only through their toString, which x3dFile concatenates into the scene.
 */
package MH.AeroTools.Util.x3d;

/**
 * Base class of the entities written to an x3d file.
 */
public abstract class x3dEntity
{


 public x3dEntity()
 {
}
}
