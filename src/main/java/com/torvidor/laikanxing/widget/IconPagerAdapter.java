/*
 * Contract for adapters that give a total count and an icon resource id for each index.
 */
package com.torvidor.laikanxing.widget;

public abstract interface IconPagerAdapter
{
  public abstract int getCount();

  public abstract int getIconResId(int index);
}
