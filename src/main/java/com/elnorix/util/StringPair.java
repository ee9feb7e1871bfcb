/*
 * Two public, mutable strings with no behavior; callers set and read first and second directly.
 */
package com.elnorix.util;

/**
 * 两个String的组合
 */
public class StringPair {
    public String first;
    public String second;
}
