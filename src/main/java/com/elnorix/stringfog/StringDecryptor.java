/*
 * Gives all callers one static method that turns byte arrays into strings through a single shared
 * StringFog XOR implementation.
 */
package com.elnorix.stringfog;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringDecryptor {

    private final static StringFogImpl impl = new StringFogImpl();

    public static String decrypt(byte[] data, byte[] key) {
        return impl.decrypt(data, key);
    }

}
