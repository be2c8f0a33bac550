/*
 * Builds a signature string: whitespace is stripped, the remaining characters are sorted, and the
 * MD5 digest is written as hex. sign chains these three steps and uppercases the result.
 */
package com.ixdera.util;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MD5算法
 */
public class DigestUtils {

	/**
	 * md5
	 */
	public static String md5Hex(byte[] content) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		char str[];
		try {
			
			MessageDigest mdInst = MessageDigest.getInstance("MD5");  
            //使用指定的字节更新摘要  
            mdInst.update(content);  
            //获得密文  
            byte[] md = mdInst.digest();  
            //str是一个新的长度为32的数  
            str = new char[32];  
            int k = 0;  
            /*
            *将密文转换成十六进制的字符串形式 
            */  
            for(int i = 0; i < 16; i ++){  
                  byte byte0 = md[i];  
                  // The byte is sign-extended to int, but masking with 0xf keeps only the high
                  // nibble, so 0xAB yields 'a' and then 'b'.
                  str[k ++]=hexDigits[byte0 >>> 4 & 0xf];  
                  str[k ++]=hexDigits[byte0 & 0xf];  
            }  
		
			return new String(str);
		
		} catch (Exception e) {
			// Rethrows the caught exception unchanged with no checked throws clause. The outer
			// throw only satisfies Java's need for a result.
			throw DigestUtils.<RuntimeException>sneakyThrow(e);
		}
	}

	public static String removeWhitespace(String str) {
		String ret = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			// Every whitespace character is removed, and null input yields an empty string.
			ret = m.replaceAll("");
		}
		return ret;
	}



	public static String sortChars(String src) {
		char[] chars = src.toCharArray();
		// Each char is compared with every earlier one and swapped when smaller, which gives
		// ascending order: "cab" becomes "acb" and then "abc".
		for (int i = 0; i < chars.length; i++) {

			for (int j = 0; j < i; j++) {
				if (chars[i] < chars[j]) {
					char temp = chars[i];
					chars[i] = chars[j];
					chars[j] = temp;
				}
			}
		}

		return new String(chars);
	}
	
	
	public static String sign(String src){
		String result = null;
		try {
			// getBytes uses the platform default charset. Any exception is printed and null is
			// returned.
			result = md5Hex(sortChars(removeWhitespace(src)).getBytes()).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
