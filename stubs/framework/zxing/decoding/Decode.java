/*
 * Stand-in for framework.zxing.decoding.Decode, the QR-decoding helper of the app's copy of the
 * zxing Android sample, which is not in the tree. The app only holds a field of this type
 * (AnswerMainActivityNew.mDecodeth, never assigned); decoding itself is zxing core's.
 */
package framework.zxing.decoding;

public class Decode {
}
