/*
 * Concrete subclass of c.a whose Bundle constructor runs the inherited a(Bundle).
 */
package com.tencent.a.a.d;

import android.os.Bundle;

public final class b extends com.tencent.a.a.c.a
{
	public b()
	{
	}
	public b(Bundle bundle)
	{
		this.a(bundle);
	}
}
