/*
 * Stand-in for the photo-filter library framework.imageFilter (Textures.CloudsTexture): the
 * clouds texture TexturerFilter takes. The stand-in filters draw nothing, so it holds nothing.
 */
package framework.imageFilter.Textures;

public class CloudsTexture {
}
