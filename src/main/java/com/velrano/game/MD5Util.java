package com.velrano.game;

import java.security.MessageDigest;

public class MD5Util {
	private static final String[] hexDigits={"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};  
	/** 
	 * 把字节数组转换为十六进制字符串 
	 */  
	private static String byteArrayToHexString(byte[] b) {  
		StringBuffer resultSb = new StringBuffer();  
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	/**
	 * Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example, -1 becomes 255,
	 * giving "ff". Output is always two lowercase hex digits.
	 */
	private static String byteToHexString(byte b) {  
		int n = b;  
		if (n < 0){
			n = 256 + n;
		}
		int d1 = n/16;  
		int d2 = n%16;  
		return hexDigits[d1] + hexDigits[d2];
	}
	
	public static String MD5Encode(String origin, String charsetname) {  
	   	String resultString = null;  
	   	try {  
	    	resultString = new String(origin);  
	    	MessageDigest md = MessageDigest.getInstance("MD5");  
	    	
	   	
	    	// A null or empty charset name falls back to the platform default charset.
	    	if (charsetname == null || "".equals(charsetname))  
	      		resultString = byteArrayToHexString(md.digest(resultString.getBytes()));  
	    	else  
	      		resultString = byteArrayToHexString(md.digest(resultString.getBytes(charsetname)));  
	   	
	   	} catch (Exception exception) { 
	   		// Any failure, such as an unknown charset name, returns null instead of throwing.
	   		resultString = null;
	   		} 
	   	
	   return resultString;  
	} 

}
