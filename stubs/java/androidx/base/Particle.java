/*
 * Stand-in for the particle-text library the app's CustomParticleTextView draws with (the code's
 * copy of it is not served): one particle, a dot of a size and colour that eases from where it is
 * towards the current one of its targets; nextTarget sends it on to the next.
 */
package androidx.base;

public class Particle {
    private final float size;
    private final String color;
    private double x;
    private double y;
    private double vx;
    private double vy;
    private double[][] targets = new double[][]{{0, 0}};
    private int targetIndex;

    public Particle(float size, String color) {
        this.size = size;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    /** Step per frame, set by the view from the distance to the target. */
    public double getVx() {
        return vx;
    }

    public void setVx(double vx) {
        this.vx = vx;
    }

    public double getVy() {
        return vy;
    }

    public void setVy(double vy) {
        this.vy = vy;
    }

    /** The points ({x, y}) the particle goes to, one after the other. */
    public double[][] getTargets() {
        return targets;
    }

    public void setTargets(double[][] targets) {
        this.targets = targets;
        targetIndex = 0;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public double getTargetX() {
        return targets[targetIndex][0];
    }

    public double getTargetY() {
        return targets[targetIndex][1];
    }

    /** On to the next target; the last one stays. */
    public void nextTarget() {
        if (targetIndex < targets.length - 1) {
            targetIndex++;
        }
    }
}
