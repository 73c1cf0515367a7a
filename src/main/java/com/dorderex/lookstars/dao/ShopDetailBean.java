package com.dorderex.lookstars.dao;

// Nothing in the project stores this entity yet, so it holds only its key.
public class ShopDetailBean extends KeyOnlyBean {
}
