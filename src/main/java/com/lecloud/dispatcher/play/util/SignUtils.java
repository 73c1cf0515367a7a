/*
 * Static helpers that derive identifiers for the running app: an MD5 hex digest of a string, the
 * app's package name, and the decimal modulus of the RSA public key in the app's first signing
 * certificate. getLiveKey uses the certificate only as a gate: it returns the package name when
 * both values are non-empty and "" otherwise. Failures are swallowed and reported as empty
 * strings.
 */
package com.lecloud.dispatcher.play.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class SignUtils {

	private static final String ALGORITHM = "MD5";  
	
	public static String encodeByMD5(String src) {   
        if (src == null)  
            return null;  
        String dstr = null;  
        try {
	        MessageDigest md = MessageDigest.getInstance(ALGORITHM);
	        // getBytes uses the platform default charset, so the digest of non-ASCII input depends
	        // on it.
	        md.update(src.getBytes());  
	        byte[] digest = md.digest();
	        dstr = getString(digest);
        }catch (Exception e){
        	e.printStackTrace();
        	// Null comes back only for null input; a digest failure yields "".
        	dstr = "";
        }
        return dstr;
    }

	public static String getLiveKey(Context context) {
		String signatures = getSignaturesFromPackage(context);
		String packageName = getPackageName(context);
		if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(signatures)) {
			return "";
		}else {
			// The signature modulus is only checked for being non-empty; the key returned is the
			// package name alone.
			return packageName;
		}
	}

	public static String getPackageName(Context mContext){
		if (mContext != null){
			return mContext.getApplicationInfo().packageName;
		}else {
			return "";
		}	
	}  

	public static String getSignaturesFromPackage(Context mContext) {   
		String rsaMudulus = "";
		try {
	        
	        //包管理操作管理类
			PackageManager pm = mContext.getPackageManager();
			//获取到包的signature信息
			PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 
					PackageManager.GET_SIGNATURES);
			//签名
			Signature[] signatures = packageInfo.signatures;
			// Only the first signature is used; an empty array throws here and the catch returns
			// "".
			Signature signature = signatures[0];
			//构建X509类型的证书生成工厂
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			//生成X509类型的证书
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(
					new ByteArrayInputStream(signature.toByteArray()));
			//公钥
			RSAPublicKey rsaPublicKey = (RSAPublicKey) cert.getPublicKey();
			//模
			BigInteger modulus = rsaPublicKey.getModulus();
			//模 值编码成字符串
			rsaMudulus = modulus.toString();
		} catch (Exception e) {
			rsaMudulus = "";
			e.printStackTrace();
		}
        return rsaMudulus;
    }
	
	/**
	 * Writes each byte as two lowercase hex digits, so a 16-byte MD5 digest gives 32 characters.
	 */
	private static String getString(byte[] bytes) {   
        StringBuffer buf = new StringBuffer("");  
        for (int offset = 0; offset < bytes.length; offset++) {  
            int i = bytes[offset];  
            // Java bytes are signed, so -1 becomes 255 here and is written as "ff".
            if (i < 0)  
                i += 256;  
            // Only the zero padding is under this if; the hex append below runs for every byte, so
            // 10 becomes "0a".
            if (i < 16)  
                buf.append("0");  
                buf.append(Integer.toHexString(i));  
            }  
        return buf.toString();  
    } 

}
