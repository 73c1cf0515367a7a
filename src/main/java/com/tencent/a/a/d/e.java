/*
 * Subclass of c.a whose a(Bundle) runs the base reading first and then passes the same Bundle to
 * DataUtil.readBundle; the Bundle constructor goes through this override.
 */
package com.tencent.a.a.d;

import android.os.Bundle;

import com.base.common.util.DataUtil;

public final class e extends com.tencent.a.a.c.a
{
  public e()
  {
  }

  public e(Bundle bundle)
  {
    this.a(bundle);
  }

  @Override
  public final void a(Bundle bundle)
  {
    super.a(bundle);
    DataUtil.readBundle(bundle);
  }
}
