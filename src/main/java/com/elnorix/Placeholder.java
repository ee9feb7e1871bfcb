/*
 * Declares an empty public class with no fields or methods.
 */
package com.elnorix;

public class Placeholder {
}
