/*
 * Converts strings to and from byte arrays and serializes request messages of the generated
 * XLineProtobuf classes. Each request method lazily creates one static empty builder under its own
 * lock and clones it per call so the shared builder stays empty. It then fills every field from
 * the arguments and returns the encoded bytes, while ByteToReturnobj parses a reply back.
 */
package com.welbelor.line.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 描述:数据转换客户端
 */
public class ProtoComFun {
	/**
	 * 将string按UTF-8转换为byte[]
	 * @param str 原始字符串
	 * @return byte[] 转换后结果
	 */
	public static byte[] stringToByte1(String str) {
		byte[] bStr = null;
		try {
			bStr= str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		
		}

		// Stays null only if UTF-8 were unsupported, and every Java platform must support it.
		return bStr;

	}
	
	/**
	 * 将ByteString转换为string
	 * @param bStr 原始ByteString
	 * @return String 转换后结果
	 */
	public static String byteToString1(com.google.protobuf.ByteString bStr) {
		
		String str = bStr.toStringUtf8();

		return str;

	}
	
	
	/**
	 * 将"[1, 2, 3]"形式的string转换为byte[]
	 * @param str 原始字符串
	 * @return byte[] 转换后结果
	 */
	public static byte[] stringToByte2(String str) {
		
		// Reverses byteToString2: "[1, -2, 3]" loses its brackets and splits on comma-space into
		// 1, -2 and 3. Each part must be a whole number from -128 to 127 or parseByte throws; "[]"
		// leaves one empty part, which also throws.
		String[] strArray = str.replace("[", "").replace("]", "").split(", ");
		byte[] byteResult=new byte[strArray.length];
		
		for (int i = 0; i < byteResult.length; i++) {
			byteResult[i] = Byte.parseByte(strArray[i]);
        }

		return byteResult;

	}
	
	/**
	 * 将byte[]转换为string
	 * @param btr 原始byte[]
	 * @return String 转换后结果
	 */
	public static String byteToString2(byte[] btr) {
		
		// Produces the bracketed comma-space form that stringToByte2 reads back, so {1, -2}
		// becomes "[1, -2]".
		String strReult= Arrays.toString(btr);
		
		return strReult;

	}
	
	private static  XLineProtobuf.RecvMessageBodyReq.Builder builderRecvMessageBodyReq=null;
	
	private static  Object LOCKRECV=new Object();
	/**
	 * 拉取消息Client
	 * @param accessToken
	 * @param checkPoint
     * @param username
     * @param platform
     * @param timestamp
     * @param version
	 * @return
	 */
	public static byte[] recvMessageBodyReqToByte(String accessToken,String username,String checkPoint,
			   String timestamp,String platform,String version)
	{	
		// Double-checked lazy creation: the outer test skips the lock once the template builder
		// exists, and the inner test stops two racing threads from each creating one.
		if (builderRecvMessageBodyReq==null) {
			synchronized (LOCKRECV) {
				if (builderRecvMessageBodyReq==null){
					builderRecvMessageBodyReq = XLineProtobuf.RecvMessageBodyReq.newBuilder();
				}
			}
		}	

		XLineProtobuf.RecvMessageBodyReq.Builder bmb;
		try {
			// Filling a clone keeps the shared template empty between calls; if cloning throws, a
			// fresh builder serves instead.
			bmb = builderRecvMessageBodyReq.clone();
		} catch (Exception e) {
			bmb = XLineProtobuf.RecvMessageBodyReq.newBuilder();
		}
		// Generated protobuf setters throw NullPointerException on null, so every argument must be
		// non-null.
		bmb.setAccessToken(accessToken);
		bmb.setCheckPoint(checkPoint);
		bmb.setUsername(username);
		bmb.setPlatform(platform);
		bmb.setTimestamp(timestamp);
		bmb.setVersion(version);
	     
		XLineProtobuf.RecvMessageBodyReq smb = bmb.build();
		return smb.toByteArray();	     
	}
	
	private static  XLineProtobuf.SendMessageBodyReq.Builder builderSendMessageBodyReq=null;
	
	private static  Object LOCKSEND=new Object();
	
	/**
	 * 发送消息Client
     * @param accessToken
     * @param pID
     * @param PBody
     * @param username
     * @param routerID
     * @param platform
     * @param timestamp
     * @param version
     * @param to
     * @return
	 */
	public static byte[] sendMessageBodyReqToByte(String accessToken,String username,String to,String pID,
			String timestamp,String routerID,String pBody,String platform,String version)
	{	
		// Same lazy template-and-clone scheme as recvMessageBodyReqToByte, with its own builder
		// and lock.
		if (builderSendMessageBodyReq==null) {
			synchronized (LOCKSEND) {
				if (builderSendMessageBodyReq==null){
					builderSendMessageBodyReq = XLineProtobuf.SendMessageBodyReq.newBuilder();
				}
			}
		}		
		XLineProtobuf.SendMessageBodyReq.Builder bmb;
		try {
			bmb = builderSendMessageBodyReq.clone();
		} catch (Exception e) {
			bmb = XLineProtobuf.SendMessageBodyReq.newBuilder();
		}
		bmb.setAccessToken(accessToken);
		bmb.setUsername(username);
		bmb.setTo(to);
		bmb.setPID(pID);
		bmb.setTimestamp(timestamp);
		bmb.setRouterID(routerID);
		bmb.setPBody(pBody);
		bmb.setPlatform(platform);
		bmb.setVersion(version);
	     
		XLineProtobuf.SendMessageBodyReq smb = bmb.build();
		return smb.toByteArray();	     
	}
	
	
	private static  XLineProtobuf.ComitMessageBodyReq.Builder comiMessageBodyReq=null;	
	private static  Object LOCKCommiT=new Object();
	/**
	 * Builds the commit request the same way; msgcomtList goes into the message's receipt-list
	 * field as one string.
	 */
	public static byte[] sendMessageBodyReqToByteCommit(String accessToken,String username,String msgcomtList,String platform,String version)
	{	
		if (comiMessageBodyReq==null) {
			synchronized (LOCKCommiT) {
				if (comiMessageBodyReq==null){
					comiMessageBodyReq = XLineProtobuf.ComitMessageBodyReq.newBuilder();
				}
			}
		}		
		XLineProtobuf.ComitMessageBodyReq.Builder bmb;
		try {
			bmb = comiMessageBodyReq.clone();
		} catch (Exception e) {
			bmb = XLineProtobuf.ComitMessageBodyReq.newBuilder();
		}
		bmb.setAccessToken(accessToken);
		bmb.setUsername(username);
		bmb.setMsgreceiptslist(msgcomtList);
		bmb.setPlatform(platform);
		bmb.setVersion(version);
		XLineProtobuf.ComitMessageBodyReq smb = bmb.build();
		return smb.toByteArray();	     
	}
    
	
	/**
	 * byte[]转换XLineProtobuf.PReturnobjRes
	 * @param protobufstrByte
	 * @return
	 */
	public static XLineProtobuf.PReturnobjRes ByteToReturnobj(byte[] protobufstrByte){
		
		XLineProtobuf.PReturnobjRes smcbProtobuf = null;
		try {
			// Null is returned when the bytes do not parse as a PReturnobjRes, so callers must
			// check for it.
			smcbProtobuf = XLineProtobuf.PReturnobjRes.parseFrom(protobufstrByte);
		} catch (InvalidProtocolBufferException e) {
		}		
		return smcbProtobuf;
	}
}
