/*
 * Decides whether a value or class counts as a "simple" type: a Java primitive, String, or one of
 * the eight primitive wrapper classes. The class loads the names of these types into static
 * fields, and the is* helpers compare a class name against them. Because the checks compare names
 * as strings, the static initializer must have filled the fields before any helper is called.
 */
package com.alibaba.cchannel.utils;

import com.ali.fixHelper;

public class ClassUtils {
    /**
     * These fields are not final and start as null; initClassNames fills them while the class
     * loads, and a helper called with a null field would just not match its type.
     */
    static String STRING;
    static String BYTE;
    static String BYTE_WRAPPER;
    static String SHORT;
    static String SHORT_WRAPPER;
    static String INTEGER;
    static String INTEGER_WRAPPER;
    static String LONG;
    static String LONG_WRAPPER;
    static String CHAR;
    static String CHAR_WRAPPER;
    static String FLOAT;
    static String FLOAT_WRAPPER;
    static String DOUBLE;
    static String DOUBLE_WRAPPER;
    static String BOOLEAN;
    static String BOOLEAN_WRAPPER;
    
    static {
        fixHelper.fixfunc(new int[]{13990, 1});//'com/alibaba/cchannel/utils/ClassUtils.java'
        initClassNames();
    }

    /**
     * Primitive classes report plain names such as "int" and "boolean", while wrappers report
     * "java.lang.Integer", so each type needs both a primitive name and a wrapper name.
     */
    static void initClassNames(){
        STRING = String.class.getName() ;

        BYTE = byte.class.getName() ;
        BYTE_WRAPPER = Byte.class.getName() ;
        SHORT = short.class.getName() ;
        SHORT_WRAPPER = Short.class.getName() ;
        INTEGER = int.class.getName() ;
        INTEGER_WRAPPER = Integer.class.getName() ;
        LONG  = long.class.getName() ;
        LONG_WRAPPER = Long.class.getName() ;
        CHAR = char.class.getName() ;
        CHAR_WRAPPER = Character.class.getName() ;
        FLOAT = float.class.getName() ;
        FLOAT_WRAPPER = Float.class.getName() ;
        DOUBLE = double.class.getName() ;
        DOUBLE_WRAPPER = Double.class.getName() ;
        BOOLEAN = boolean.class.getName() ;
        BOOLEAN_WRAPPER = Boolean.class.getName() ;
    }
    
    public ClassUtils(){
    }

    /**
     * Throws IllegalArgumentException for null, then checks the runtime class. For example, an int
     * argument is boxed, getClass gives java.lang.Integer, and isInteger matches; a List gives
     * false.
     */
    public static final boolean isSimpleObject(Object instance) {
        if (instance == null) {
            throw new IllegalArgumentException("instance is null.") ;
        }

        Class<?> clz = instance.getClass() ;

        return isPrimitiveType(clz) ;
    }

    /**
     * clz.isPrimitive() also accepts void.class, so isPrimitiveType(void.class) is true even
     * though no named check covers void. Any other class, such as BigDecimal, fails every check
     * and returns false.
     */
    public static boolean isPrimitiveType(Class<?> clz) {
        String clzName = clz.getName() ;
        return clz.isPrimitive()
                || isString(clzName)
                || isByte(clzName)
                || isShort(clzName)
                || isInteger(clzName)
                || isLong(clzName)
                || isChar(clzName)
                || isFloat(clzName)
                || isDouble(clzName)
                || isBoolean(clzName);
    }

    /**
     * Each name check like this one accepts either the primitive name or the wrapper name, so
     * isBoolean("boolean") and isBoolean("java.lang.Boolean") are both true.
     */
    public static boolean isBoolean(final String clzName) {
        return clzName.equals(BOOLEAN) || clzName.equals(BOOLEAN_WRAPPER) ;
    }

    public static boolean isDouble(final String clzName) {
        return clzName.equals(DOUBLE) || clzName.equals(DOUBLE_WRAPPER) ;
    }

    public static boolean isFloat(final String clzName) {
        return clzName.equals(FLOAT) || clzName.equals(FLOAT_WRAPPER) ;
    }

    public static boolean isChar(final String clzName) {
        return clzName.equals(CHAR) || clzName.equals(CHAR_WRAPPER) ;
    }

    public static boolean isLong(final String clzName) {
        return clzName.equals(LONG) || clzName.equals(LONG_WRAPPER) ;
    }

    public static boolean isInteger(final String clzName) {
        return clzName.equals(INTEGER) || clzName.equals(INTEGER_WRAPPER) ;
    }

    public static boolean isShort(final String clzName) {
        return clzName.equals(SHORT) || clzName.equals(SHORT_WRAPPER) ;
    }

    public static boolean isByte(final String clzName) {
        return clzName.equals(BYTE) || clzName.equals(BYTE_WRAPPER) ;
    }

    /**
     * String has no primitive counterpart, so only the single class name is compared.
     */
    public static boolean isString(final String clzName) {
        return clzName.equals(STRING) ;
    }
}
