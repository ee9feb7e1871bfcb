/*
 * Builds signed query strings for login, registration and verification requests. Each builder
 * joins parameter arrays with separators and encrypts one value with a fixed public key through
 * encryptByPublicKey. That value is a device id or a joined parameter list, and its URL-encoded
 * Base64 result is placed among the other parameters. Finally it computes an MD5 over the string
 * plus a suffix and appends the hash after another separator. getURLEncoded does most of the
 * joining, and encryption failures are only printed, so the builders carry on with an empty or
 * null encrypted value.
 */
package com.elnorix.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import static com.elnorix.stringfog.StringDecryptor.decrypt;

public class RequestSigner {
    /**
     * Algorithm name used to build the KeyFactory in both encryption overloads; the byte-array
     * overload also reuses it as the cipher transformation through keyFactory.getAlgorithm().
     */
    public final static String KEY_FACTORY_ALGORITHM = decrypt(new byte[]{
    },new byte[]{
    });

    /**
     * Decodes publicKeyStr from Base64 into an X.509 key spec and encrypts data in chunks of at
     * most 117 bytes. It concatenates the chunk outputs and returns them Base64-encoded without
     * line breaks, and any key, algorithm or cipher failure propagates to the caller.
     */
    public static String encryptByPublicKey(String publicKeyStr, String data) throws Exception {
        byte[] publicKeyBytes = Base64.decode(publicKeyStr,Base64.NO_WRAP);
        // The text is turned into bytes with the platform default charset.
        byte[] dataByte = data.getBytes();
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        // Here the cipher transformation is its own constant rather than the key factory's
        // algorithm name.
        Cipher cipher =Cipher.getInstance(decrypt(new byte[]{
        },new byte[]{
        }));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);// cipher 为加密的方法
        int inputLen = dataByte.length;// 待加密数据长度
        int offset = 0;
        byte[] resultBytes = {};
        byte[] cache = {};
        // Each doFinal call gets at most this many input bytes; 250 bytes of data run the loop
        // three times with 117, 117 and 16 bytes.
        int MAX_ENCRYPT_BLOCK=117;
        int i=0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data skips the loop entirely, so the result is the Base64 of an empty array, which
        // is an empty string.
        while (inputLen - offset > 0) {
            if(inputLen - offset > MAX_ENCRYPT_BLOCK){
                // doFinal resets the cipher after each call, so every chunk is encrypted on its
                // own and the output is the plain concatenation of the chunk results.
                cache=cipher.doFinal(dataByte, offset, MAX_ENCRYPT_BLOCK);
            }else{
                cache = cipher.doFinal(dataByte, offset, inputLen - offset);
            }
            out.write(cache,0,cache.length);
            i++;
            // offset is recomputed from the chunk count rather than incremented, giving 0, 117,
            // 234 and so on.
            offset=MAX_ENCRYPT_BLOCK*i;
        }
        resultBytes=out.toByteArray();
        out.close();
        return new String(Base64.encode(resultBytes, Base64.NO_WRAP));
    }
    /**
     * Same chunked encryption as the String overload, but it takes raw bytes first and the Base64
     * key second. It also uses the key factory's own algorithm name as the cipher transformation.
     */
    public static String encryptByPublicKey(byte[] dataByte, String publicKey) throws Exception {
        byte[] publicKeyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);// cipher 为加密的方法
        int inputLen = dataByte.length;// 待加密数据长度
        int offset = 0;
        byte[] resultBytes = {};
        byte[] cache = {};
        int MAX_ENCRYPT_BLOCK=117;
        int i=0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (inputLen - offset > 0) {
            if(inputLen - offset > MAX_ENCRYPT_BLOCK){
                cache=cipher.doFinal(dataByte, offset, MAX_ENCRYPT_BLOCK);
            }else{
                cache = cipher.doFinal(dataByte, offset, inputLen - offset);
            }
            out.write(cache,0,cache.length);
            i++;
            offset=MAX_ENCRYPT_BLOCK*i;
        }
        resultBytes=out.toByteArray();
        out.close();
        return new String(Base64.encode(resultBytes, Base64.NO_WRAP));
    }

    /**
     * Appends each element, unencoded, followed by a separator. The MD5 is taken over the join
     * minus its final character plus a fixed suffix, yet the returned string keeps that final
     * character before the appended hash.
     */
    public static String getDecodeParams(String[] decodeParams){
        String str = "";
        for (int i = 0; i < decodeParams.length; i++) {
            str += decodeParams[i]+decrypt(new byte[]{
            },new byte[]{
            });
        }
        String test = str.substring(0, str.length()-1);
        String forsign = test + decrypt(new byte[]{
        },new byte[]{
        });
        String md5old = Md5Util.getMD5(forsign);
        str += md5old;
        return str;
    }
    /**
     * Encrypts deviceId with a fixed public key; if that throws, the stack trace is printed and
     * the encrypted part stays empty. The result is the URL-encoded parameter list, then a
     * separator and the URL-encoded ciphertext, then a separator and an MD5 of everything before
     * it plus a suffix.
     */
    public static String getMobileVerifyCode(String deviceId,String[] finalDicToArray){
        String enrepStr = "";
        try {
            enrepStr = encryptByPublicKey(decrypt(new byte[]{
            },new byte[]{
            }), deviceId);

        }  catch (Exception e) {
            e.printStackTrace();
        }
        String originParams = getURLEncoded(finalDicToArray);
        // getURLEncoded returns "" for a null or empty array, which selects the else branch so
        // only the ciphertext remains.
        if(!originParams.equals("") && originParams != null){
            originParams += decrypt(new byte[]{
            },new byte[]{
            }) + Utils.toURLEncoded(enrepStr);
        }else{
            originParams = Utils.toURLEncoded(enrepStr);
        }
        String notSign = originParams + decrypt( new byte[]{
        },new byte[]{
        });
        // The hash covers originParams plus the suffix only; the returned string is originParams,
        // a separator and this hash.
        notSign = Md5Util.getMD5(notSign);
        String end = originParams + decrypt(new byte[]{
        },new byte[]{
        }) + notSign;
        return end;
    }
    /**
     * Joins baseParams unencoded, drops the final character and encrypts the join with a fixed
     * public key. With non-empty params the result is params, ciphertext and mobile, each
     * URL-encoded and separated. With empty params only the ciphertext is kept, and in both cases
     * the MD5 signature follows.
     */
    public static String getPhoneRegistParams(String baseParams[],String params[],String mobile,Boolean debug){
        String baseString = "";
        for (int i = 0; i < baseParams.length; i++) {
            baseString += baseParams[i] + decrypt(new byte[]{
            },new byte[]{
            });
        }
        if (!baseString.equals("")){
            baseString = baseString.substring(0,baseString.length() - 1);
        }
        String s2 = null;
        try {
            s2 = encryptByPublicKey(decrypt(new byte[]{
            },new byte[]{
            }), baseString);
        } catch (Exception e) {

            // On failure s2 stays null and is still handed to Utils.toURLEncoded below.
            e.printStackTrace();
        }
        String seg2 = getURLEncoded(params);
        String secString = "";
        if(!seg2.equals("") && seg2 != null){
            secString = seg2 + decrypt(
                    new byte[]{
                    },new byte[]{
                    }) + Utils.toURLEncoded(s2) + decrypt(new byte[]{
            },new byte[]{
            }) + Utils.toURLEncoded(mobile);
        }else{
            // With no params, mobile is left out of the signed string.
            secString = Utils.toURLEncoded(s2);
        }
        String seg3 = secString + decrypt(new byte[]{
        },new byte[]{
        });
        seg3 = Md5Util.getMD5(seg3);
        String signString = secString + decrypt(new byte[]{
        },new byte[]{
        }) + seg3;
        return signString;
    }
    /**
     * A null allParams leaves originParams empty, and finalDicToArray is joined unencoded, trimmed
     * and encrypted with a fixed public key. When advise parameters exist, the mobile flag sets
     * the order: true puts them before the ciphertext, false after it. The MD5 signature is
     * appended as in the other builders.
     */
    public static String getRegisterAndLoginParams(String[] allParams,String[] finalDicToArray,String[] adviseParams,Boolean mobile){
        String originParams = "";
        if(allParams != null)
            originParams = getURLEncoded(allParams);
        String originDicJsonstring = "";
        for (int i = 0; i < finalDicToArray.length; i++) {
            originDicJsonstring += finalDicToArray[i] + decrypt(new byte[]{
            },new byte[]{
            });
        }
        if(!originDicJsonstring.equals("")){
            // Drops the final character; an empty array skips this, so substring is never called
            // with -1.
            originDicJsonstring = originDicJsonstring.substring(0,originDicJsonstring.length() - 1);
        }
        String jsonEnRes = null;
        try {
            jsonEnRes = encryptByPublicKey(decrypt(new byte[]{
            },new byte[]{
            }),originDicJsonstring);
        } catch (Exception e) {
            // jsonEnRes stays null after a failure.
            e.printStackTrace();
        }
        String adviseString = getURLEncoded(adviseParams);
        if(!adviseString.equals("") && adviseString != null){
            if(mobile){
                if(originParams.equals("")){
                    originParams = adviseString + decrypt(
                            new byte[]{
                            },new byte[]{
                            }) + Utils.toURLEncoded(jsonEnRes);
                }else{
                    originParams += decrypt(new byte[]{
                    },new byte[]{
                    }) + adviseString + decrypt(new byte[]{
                    },new byte[]{
                    }) + Utils.toURLEncoded(jsonEnRes);
                }
            }else{
                if(originParams.equals("")){
                    originParams = Utils.toURLEncoded(jsonEnRes) + decrypt(
                            
                            new byte[]{
                            },new byte[]{
                            }) + adviseString;
                }else{
                    originParams += decrypt(new byte[]{
                    },new byte[]{
                    }) + Utils.toURLEncoded(jsonEnRes) + decrypt(new byte[]{
                    },new byte[]{
                    }) + adviseString;
                }
            }
        }else{
            if(originParams.equals("")){
                originParams = Utils.toURLEncoded(jsonEnRes);
            }else{
                if(!(jsonEnRes == null) && !jsonEnRes.equals("")){
                    originParams += decrypt(new byte[]{
                    },new byte[]{
                    }) + Utils.toURLEncoded(jsonEnRes);
                }
            }
        }
        String notSign = originParams + decrypt(new byte[]{
        },new byte[]{
        });
        notSign = Md5Util.getMD5(notSign);
        String end = originParams + decrypt(new byte[]{
        },new byte[]{
        }) + notSign;
        return end;
    }
    /**
     * URL-encodes each element through Utils.toURLEncoded, joins them with a separator and drops
     * the final character; a null or empty array yields "".
     */
    public static String getURLEncoded(String[] allParams) {
        String originParams = "";
        if (allParams != null) {
            for (int i = 0; i < allParams.length; i++) {
                originParams += Utils.toURLEncoded(allParams[i]) + decrypt(new byte[]{
                }, new byte[]{
                });
            }
            if (!originParams.equals("")) {
                originParams = originParams.substring(0, originParams.length()-1);
            }
        } else {
            originParams = "";
        }
        return originParams;
    }

    /**
     * Works like getMobileVerifyCode, but also appends mobile unencoded after a separator whether
     * or not finalDicToArray is empty. Because mobile comes before the MD5 suffix, the hash covers
     * it.
     */
    public static String mobileLogin(String deviceId,String[] finalDicToArray,String mobile){
        String s2 = "";
        try {
            s2 = encryptByPublicKey(decrypt(new byte[]{
            },new byte[]{
            }), deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String seg2 = getURLEncoded(finalDicToArray);
        String secString;
        if(!seg2.equals("") && seg2 != null){
            secString = seg2 + decrypt(new byte[]{
            },new byte[]{
            }) + Utils.toURLEncoded(s2);
        }else{
            secString = Utils.toURLEncoded(s2);
        }
        secString = secString + decrypt(
                
                new byte[]{
                },new byte[]{
                }) + mobile;
        String seg3 = secString + decrypt(new byte[]{
        },new byte[]{
        });
        seg3 = Md5Util.getMD5(seg3);
        String signString = secString + decrypt(new byte[]{
        },new byte[]{
        }) + seg3;
        return signString;
    }
}
