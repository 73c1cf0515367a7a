package com.torvidor.laikanxing.adapter;

/**
 * Receives the full-list index of a star whose check mark was just shown.
 */
public interface AppAdapter$ICheckedListener 
{
   public void OnChecked(int index);
}
