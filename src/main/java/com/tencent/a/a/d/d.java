/*
 * Subclass of c.b whose a() always returns 2 and whose a(Bundle) passes the Bundle straight to the
 * base class.
 */
package com.tencent.a.a.d;

import android.os.Bundle;

public final class d extends com.tencent.a.a.c.b
{
  public d()
  {
  }

  public d(Bundle bundle)
  {
    super.a(bundle);
  }

  @Override
  public final int a()
  {
    return 2;
  }

  @Override
  public final void a(Bundle bundle)
  {
    super.a(bundle);
  }
}
