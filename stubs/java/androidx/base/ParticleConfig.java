/*
 * Stand-in for the particle-text library's configuration (see Particle): how densely the text is
 * sampled (columnStep, rowStep: pixels between particles), how fast particles ease to their
 * targets (easeFactor: share of the distance per frame; below threshold they have arrived), the
 * text and its size, the particles' size and colours, how they are placed, and how long
 * (duration, ms) they hold still before they go on to their next target.
 */
package androidx.base;

public class ParticleConfig {
    private final int columnStep;
    private final int rowStep;
    private final double easeFactor;
    private final double threshold;
    private final String text;
    private final int textSize;
    private final float particleSize;
    private final String[] colors;
    private final ParticlePlacer placer;
    private final long duration;

    private ParticleConfig(ParticleConfigBuilder builder) {
        columnStep = builder.columnStep;
        rowStep = builder.rowStep;
        easeFactor = builder.easeFactor;
        threshold = builder.threshold;
        text = builder.text;
        textSize = builder.textSize;
        particleSize = builder.particleSize;
        colors = builder.colors;
        placer = builder.placer;
        duration = builder.duration;
    }

    public int getColumnStep() {
        return columnStep;
    }

    public int getRowStep() {
        return rowStep;
    }

    public double getEaseFactor() {
        return easeFactor;
    }

    public double getThreshold() {
        return threshold;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public float getParticleSize() {
        return particleSize;
    }

    /** Null: each particle gets a random colour. */
    public String[] getColors() {
        return colors;
    }

    public ParticlePlacer getPlacer() {
        return placer;
    }

    public long getDuration() {
        return duration;
    }

    public static class ParticleConfigBuilder {
        private int columnStep = 4;
        private int rowStep = 4;
        private double easeFactor = 0.1;
        private double threshold = 0.5;
        private String text = "";
        private int textSize = 100;
        private float particleSize = 2;
        private String[] colors;
        private ParticlePlacer placer = new MovingStrategy();
        private long duration = 1000;

        public ParticleConfigBuilder columnStep(int columnStep) {
            this.columnStep = columnStep;
            return this;
        }

        public ParticleConfigBuilder rowStep(int rowStep) {
            this.rowStep = rowStep;
            return this;
        }

        public ParticleConfigBuilder easeFactor(double easeFactor) {
            this.easeFactor = easeFactor;
            return this;
        }

        public ParticleConfigBuilder threshold(double threshold) {
            this.threshold = threshold;
            return this;
        }

        public ParticleConfigBuilder text(String text) {
            this.text = text;
            return this;
        }

        public ParticleConfigBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public ParticleConfigBuilder particleSize(float particleSize) {
            this.particleSize = particleSize;
            return this;
        }

        public ParticleConfigBuilder colors(String[] colors) {
            this.colors = colors;
            return this;
        }

        public ParticleConfigBuilder placer(ParticlePlacer placer) {
            this.placer = placer;
            return this;
        }

        public ParticleConfigBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public ParticleConfig build() {
            return new ParticleConfig(this);
        }
    }
}
