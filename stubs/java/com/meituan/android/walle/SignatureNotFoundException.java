/*
 * Stand-in for walle's com.meituan.android.walle.SignatureNotFoundException (Meituan walle, not
 * served by any registry here): the APK carries no APK Signing Block to write a channel into.
 */
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
