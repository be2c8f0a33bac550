/*
 * Computes a position next to a button. measure caches the button's measured width plus
 * ButtonOffsets.offset, and computePosition uses that cached width.
 */
package com.ixdera.share.view;

import android.widget.Button;

public class ButtonPositioner implements PositionCallback {
    private Button button;
    private int buttonWidth;

    public ButtonPositioner(Button button) {
        this.button = button;
    }

    @Override
    public void measure() {
        // getMeasuredWidth is 0 until the button has been measured, so call this after layout and
        // before computePosition; a width of 120 with an offset of 10 caches 130.
        this.buttonWidth = this.button.getMeasuredWidth() + ButtonOffsets.offset;
    }

    // Unless mode is 1, x is shifted left by the button width
    @Override
    public void computePosition(int mode, int x, int y, int[] position) {
        // With 130 cached, mode 0 and x 300 give position[0] 170, while mode 1 keeps 300; y is
        // copied unchanged, and position needs at least two slots.
        position[0] = x;
        position[1] = y;
        if (mode != 1) {
            position[0] = x - this.buttonWidth;
        }

    }
}
