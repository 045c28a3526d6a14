/*
 * Converts bytes to hexadecimal text and back, writing the results to an OutputStream. Each
 * instance keeps its own encoding and decoding lookup tables. The decode overloads take either a
 * byte range or a String, and the private ignore(char) method is there to check single characters
 * while decoding.
 */
package com.alibaba.cchannel.security.encryption.blackbox;

import com.ali.fixHelper;

import java.io.IOException;
import java.io.OutputStream;

public class HexEncoder{
   
    /**
     * Protected lookup tables, so subclasses can read or replace them.
     */
    protected  byte[]   encodingTable;
    protected  byte[]   decodingTable;


    static {
        fixHelper.fixfunc(new int[]{10127, 10128, 10129, 10130, 10131, 10132});//'com/alibaba/cchannel/security/encryption/blackbox/HexEncoder.java'
    }

    
    /**
     * Builds the decoding table in the constructor, so it is ready before any encode or decode
     * call on the instance.
     */
    public HexEncoder()
    {
        initialiseDecodingTable();
    }

    protected native void initialiseDecodingTable();

    public native int encode(
        byte[]  data,
        int     off,
        int     length,
        OutputStream    out) throws IOException;

    private native boolean ignore(char c);

    public native int decode(byte[]  data, int  off, int  length, OutputStream    out) throws IOException;

    public native int decode(String data, OutputStream    out) throws IOException;
}
