/*
 * Offers a string test: a(text) returns true for null or a zero-length string and false for
 * anything else.
 */
package com.tencent.a.a.b;

import java.util.TimeZone;

public final class c
{
  static
  {
    long[] delays = { 300L, 200L, 300L, 200L };
    TimeZone.getTimeZone("GMT");
    char[] escapedChars = { '<', '>', '"', '\'', '&' };
    String[] escapes = { "&lt;", "&gt;", "&quot;", "&apos;", "&amp;" };
  }

  public static boolean a(String text)
  {
    return (text == null) || (text.length() <= 0);
  }
}
