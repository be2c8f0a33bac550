/*
 * Global pixel offset, shared by every ButtonPositioner, added to each measured button width.
 */
package com.ixdera.share.view;

public class ButtonOffsets {
    public static int offset;
}
