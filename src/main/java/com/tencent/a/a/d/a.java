/*
 * Concrete subclass of c.a; the Bundle constructor and the override both hand the Bundle to the
 * base a(Bundle).
 */
package com.tencent.a.a.d;

import android.os.Bundle;

public final class a extends com.tencent.a.a.c.a
{
  public a()
  {
  }

  public a(Bundle bundle)
  {
    super.a(bundle);
  }

  @Override
public final void a(Bundle bundle)
  {
    super.a(bundle);
  }
}
