/*
 * Stand-in for the photo-filter library framework.imageFilter (Gradient): the colour gradients
 * SceneFilter takes. The stand-in filters draw nothing, so a gradient holds nothing.
 */
package framework.imageFilter;

public class Gradient {

	public static Gradient Scene() {
		return new Gradient();
	}

	public static Gradient Scene1() {
		return new Gradient();
	}

	public static Gradient Scene2() {
		return new Gradient();
	}
}
