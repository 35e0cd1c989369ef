package com.github.dormedex.core;

/**
 * Scale conversion between Overworld and Nether coordinates.
 * One Nether block = {@value #FACTOR} Overworld blocks.
 */
final class NetherScale {

    /** Overworld-to-Nether coordinate ratio. */
    static final double FACTOR = 8.0;

    private NetherScale() {}

    static double toNether(double coord) {
        // For example, Overworld x of 800 becomes Nether x of 100; fractional results are kept,
        // not rounded.
        return coord / FACTOR;
    }

    static double toOverworld(double coord) {
        // For example, Nether z of -12.5 becomes Overworld z of -100.
        return coord * FACTOR;
    }
}
