/*
 * Holds one public field that starts as null; the public constructor chains to an empty private
 * one.
 */
package com.tencent.a.a.d;

public final class f
{
  public cn.com.iresearch.mvideotracker.b.b a = null;

  public f()
  {
    this((byte) 0);
  }

  private f(byte marker)
  {
  }
}
