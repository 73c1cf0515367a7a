/*
 * Interface with one method, a, which takes a single com.tencent.a.a.c.b argument.
 */
package com.tencent.a.a.f;

public abstract interface b
{
  public abstract void a(com.tencent.a.a.c.b response);
}
