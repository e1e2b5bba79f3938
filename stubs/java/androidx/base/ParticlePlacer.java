/*
 * Stand-in for the particle-text library's placing strategy (see Particle): where a particle of
 * the text starts and which targets it goes to, given its point in the text.
 */
package androidx.base;

public interface ParticlePlacer {
    /**
     * @param point the particle's place in the text, {x, y} in the view
     */
    void place(Particle particle, int width, int height, double[] point);
}
