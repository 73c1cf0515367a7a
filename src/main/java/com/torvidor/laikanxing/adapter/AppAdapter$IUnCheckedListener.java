package com.torvidor.laikanxing.adapter;

/**
 * Receives the full-list index of a star whose check mark was just hidden.
 */
public interface AppAdapter$IUnCheckedListener 
{
   public void OnUnChecked(int index);
}
