/*
 * Two-step placement contract: measure caches sizes, then computePosition writes x into
 * position[0] and y into position[1] for a given mode.
 */
package com.ixdera.share.view;

public interface PositionCallback {
    void computePosition(int mode, int x, int y, int[] position);

    void measure();
}
