/*
 * Hashes a string with the MessageDigest algorithm named by the decrypt call and returns the
 * digest as lowercase hex, two characters per byte. getBytes uses the platform's default charset.
 * Any exception, including one from a null message, prints the trace and returns null.
 */
package com.elnorix.util;

import com.elnorix.stringfog.StringDecryptor;

import java.security.MessageDigest;

public class Md5Util {  
	  
    /** 
     * 生成md5 
     */  
    public static String getMD5(String message) {
    	String md5str = null;
    	char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };  
    	try {  
            byte[] input = message.getBytes();  
            // 获取摘要算法的 MessageDigest 对象  
            MessageDigest mdInst = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[] {  
				(byte) 0xf6, (byte) 0x9c, (byte) 0x8e }, 
			new byte[] { (byte) 0xbb, (byte) 0xd8 }));
        
            // 使用指定的字节更新摘要  
            mdInst.update(input);  
            // 获取摘要   
            byte[] md = mdInst.digest();  
            // 把摘要转换成十六进制的字符串形式  
            int j = md.length;  
            char str[] = new char[j * 2];  
            int k = 0;  
            for (int i = 0; i < j; i++) {  
                byte byte0 = md[i];  
                // The byte is sign-extended when widened to int, so the mask keeps only the high
                // nibble. For example, 0xA7 becomes 0xFFFFFFA7; shifting right by 4 and masking
                // with 0xf gives 0xA, written 'a', and the next line writes 7 as '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                str[k++] = hexDigits[byte0 & 0xf];  
            }  
            md5str = new String(str);  
        } catch (Exception e) {  
            e.printStackTrace();
        }
        return md5str;  
    }  
  
}
