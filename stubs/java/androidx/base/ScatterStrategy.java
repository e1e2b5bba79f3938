/*
 * Stand-in for the particle-text library's scatter strategy (see Particle): each particle starts
 * at its place in the text, so the text shows at once, and then scatters to a random point.
 */
package androidx.base;

import java.util.Random;

public class ScatterStrategy implements ParticlePlacer {
    private final Random random = new Random();

    @Override
    public void place(Particle particle, int width, int height, double[] point) {
        particle.setX(point[0]);
        particle.setY(point[1]);
        particle.setTargets(new double[][]{point,
                {random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height))}});
    }
}
