package com.dorderex.lookstars;

public final class R {
}
