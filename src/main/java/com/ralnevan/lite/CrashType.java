/*
 * Three kinds of crash: Java, native and launch.
 */
package com.ralnevan.lite;

public enum CrashType {
    JAVA,
    NATIVE,
    LAUNCH
}
