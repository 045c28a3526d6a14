/*
 * Stand-in for the photo-filter library framework.imageFilter (IImageFilter): a filter turns an
 * Image into a filtered one. The stand-in filters all return the image unchanged.
 */
package framework.imageFilter;

public interface IImageFilter {
	Image process(Image image);
}
