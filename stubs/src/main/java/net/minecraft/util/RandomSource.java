// Stand-in for the game's random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Backed by java.util.Random; the game's interface also offers nextLong, nextGaussian and
     * fork.
     */
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
            public void setSeed(long seed) { r.setSeed(seed); }
        };
    }

    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    boolean nextBoolean();
    void setSeed(long seed);
}
