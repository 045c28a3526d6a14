/*
 * Stand-in for the packer's runtime hook (com.ali.fixHelper). The real one restored packed
 * method bodies from a native library that is gone; here it does nothing, and the bodies
 * that the jobs run through are written in Java in their classes.
 */
package com.ali;

public class fixHelper {
    public static void fixfunc(int[] ids) {
    }
}
