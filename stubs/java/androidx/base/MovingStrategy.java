/*
 * Stand-in for the particle-text library's moving strategy (see Particle): each particle starts
 * at a random point of the view and flies to its place in the text.
 */
package androidx.base;

import java.util.Random;

public class MovingStrategy implements ParticlePlacer {
    private final Random random = new Random();

    @Override
    public void place(Particle particle, int width, int height, double[] point) {
        particle.setX(random.nextInt(Math.max(1, width)));
        particle.setY(random.nextInt(Math.max(1, height)));
        particle.setTargets(new double[][]{point});
    }
}
