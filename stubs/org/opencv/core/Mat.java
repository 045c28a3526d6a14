/*
 * Stand-in for OpenCV's org.opencv.core.Mat (an image matrix held in native memory). The app only
 * passes Mats along (the answer-card recognition that fills them is the vendor's native library,
 * which does not exist here), so this plain stand-in holds no pixels.
 */
package org.opencv.core;

public class Mat {
}
