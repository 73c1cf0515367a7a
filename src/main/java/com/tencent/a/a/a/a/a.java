/*
 * Holds three public string fields and has no behavior of its own.
 */
package com.tencent.a.a.a.a;

public final class a
{
  public String a;
  public String b;
  public String c;
}
