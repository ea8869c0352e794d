/*
 * Computes the MD5 digest of an installed package's signing certificate, logs it and returns it as
 * a lowercase hex string. getMD5Info looks up the package's signatures, and getMd5 passes the
 * first one's bytes to encryptionMD5, which hashes and hex-encodes them.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetMD5Info {

    public static String getMD5Info(Context context, String packageName){
        try{
            PackageManager manager = context.getPackageManager();
            // Only signatures[0] is used. An unknown package name or any other exception is
            // printed, and the method returns an empty string.
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            String sig = getMd5(info.signatures[0]);
            Log.e("Project MD5 :",sig.trim());
            return sig;
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private static String getMd5(Signature sig) {
        return encryptionMD5(sig.toByteArray());
    }

    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try{
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // Pads one-digit hex bytes so each byte yields two characters: 0x0A gives "a",
                // which is written as "0a". The 16-byte digest thus becomes 32 characters.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1){
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e){
            // If MD5 is unavailable, the buffer stays empty and an empty string is returned.
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }
}
