/*
 * Declares a final class whose only constructor is empty and package-private, so only code in this
 * package can create it.
 */
package com.tencent.a.a.b;

public final class b
{
  b()
  {
  }
}
