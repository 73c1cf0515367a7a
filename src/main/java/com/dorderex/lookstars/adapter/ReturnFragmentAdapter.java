/*
 * Declares an empty class with no fields or methods.
 */
package com.dorderex.lookstars.adapter;

public class ReturnFragmentAdapter {
}
