package com.beltavex.name.Filter.TextDemo_New;

/** Told when a tap outside the stickers should take the edit border off the current one. */
public interface OnTouch {
    void removeBorder();
}
