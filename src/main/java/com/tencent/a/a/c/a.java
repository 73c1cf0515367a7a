/*
 * Abstract base whose a(Bundle) reads two string keys from a Bundle, which must be non-null.
 */
package com.tencent.a.a.c;

import android.os.Bundle;

public abstract class a
{
  public void a(Bundle bundle)
  {
    bundle.getString("_wxapi_basereq_transaction");
    bundle.getString("_wxapi_basereq_openid");
  }
}
