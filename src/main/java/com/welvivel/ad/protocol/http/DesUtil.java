package com.welvivel.ad.protocol.http;

import com.welvivel.ad.protocol.util.StringUtil;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil{
	public static byte[] APPEND = new byte[8];
	static{
		APPEND[0] = (byte)0x80;
	}
	public static byte[] append(byte[] src){
		byte[] dest = null;
		if(src.length%8==0){//补满一行
			dest = new byte[src.length+APPEND.length];
			System.arraycopy(src, 0, dest, 0, src.length);
			System.arraycopy(APPEND, 0, dest, src.length, APPEND.length);
		}
		else{//不满一行，补全
			int fillLen = APPEND.length-src.length%8;
			dest = new byte[src.length+fillLen];
			System.arraycopy(src, 0, dest, 0, src.length);
			System.arraycopy(APPEND, 0, dest, src.length, fillLen);
		}
		return dest;
	}
	/**
	 * des加密
	 */
	protected static byte[] encrypt(byte[] desKey,byte[] source,byte[] iv) throws Exception {
		desKey = DesUtil.append(desKey);
		IvParameterSpec params=new IvParameterSpec(iv);//初始化向量
		Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
		// 创建一个DESKeySpec对象
		DESKeySpec desKeySpec = new DESKeySpec(desKey);
		// 创建一个密匙工厂
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// 将DESKeySpec对象转换成SecretKey对象
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
		// using DES in CBC mode
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, params);
		byte[] encrypted = cipher.doFinal(source);
		System.out.println("使用des加密结果:"+StringUtil.byteArrayToHexString(encrypted));
		return encrypted;
	}
	/**
	 * des解密
	 */
	protected static byte[] decrypt(byte[] desKey,byte[] source,byte[] iv) throws Exception {
		desKey = DesUtil.append(desKey);
		System.out.println("data="+StringUtil.byteArrayToHexString(source));
		IvParameterSpec params=new IvParameterSpec(iv);//初始化向量
		Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
		// 创建一个DESKeySpec对象
		DESKeySpec desKeySpec = new DESKeySpec(desKey);
		// 创建一个密匙工厂
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// 将DESKeySpec对象转换成SecretKey对象
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, secretKey, params);
		byte[] decrypted = cipher.doFinal(source);
		System.out.println("Des解密结果:"+StringUtil.byteArrayToHexString(decrypted));
		return decrypted;
	}
}
