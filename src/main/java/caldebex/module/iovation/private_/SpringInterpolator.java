/*
 * Simulates a damped spring as an interpolator. configure sets the start position and velocity,
 * the target and the physical constants. Each getInterpolation call then advances the simulation
 * by the change in input since the previous call and returns the new position. Optional bounce
 * modes reflect the motion at 0 and at 1, and isFinished compares an energy-based distance to the
 * stop threshold.
 */
package caldebex.module.iovation.private_;

public class SpringInterpolator implements InterpolationEngine {

    /**
     * Set from dampingRatio in configure and used directly as the coefficient c in the force -k·x
     * - c·v.
     */
    double damping = .5;
    private double targetPosition;
    private boolean settled = false;
    private float settleThreshold;
    private float position;
    private float lastInput;
    private double stiffness;
    private float velocity;
    private float mass;
    /**
     * Bit 1 reflects positions below 0, bit 2 reflects positions above 1, and 3 does both.
     */
    private int bounceMode = 0;
    private double startValue;

    private void advanceSimulation(double dur) {
        // No time passed, nothing to simulate; the sub-step count below would be unbounded.
        if (dur == 0) return;
        double stiffness = this.stiffness;
        double damping = this.damping;
        double mass = this.mass;
        // Sub-step count is int(9 / (4·ω·dur)) + 1 with ω = sqrt(k/m); for k=100, m=1 and
        // dur=0.01, ω=10 and 9/0.4 = 22.5, giving 23 steps of about 0.000435 each.
        int period = (int) ((9 / (Math.sqrt(stiffness / mass) * dur * 4)) + 1);
        double timeStep = dur / period;

        for (int i = 0; i < period; i++) {
            // Midpoint-style step: velocity and position are advanced half a step, the
            // acceleration there is computed, and that acceleration drives the full-step update.
            double restDistance = position - targetPosition;
            double accel = (-stiffness * restDistance - damping * velocity) / mass;
            double v1 = velocity + accel * timeStep / 2;
            double x = position + v1 * timeStep / 2;
            double a1 = (-stiffness * (x - targetPosition) - v1 * damping) / mass;
            double v2 = velocity + a1 * timeStep / 2;
            velocity += a1 * timeStep;
            position += v2 * timeStep;
            if (bounceMode > 0) {
                // Mirrors across the boundary and reverses direction: position -0.1 becomes 0.1
                // and the velocity flips sign.
                if (position < 0 && (bounceMode & 1) == 1) {
                    position = -position;
                    velocity = -velocity;
                }
                if (position > 1 && (bounceMode & 2) == 2) {
                    position = 2 - position;
                    velocity = -velocity;
                }
            }
        }
    }

    @Override
    public float getInterpolation(float input) {
        // lastInput is reset to 0 in configure, so the first call after it advances by the whole
        // input value.
        advanceSimulation((input - lastInput));
        lastInput = input;
        return position;
    }

    @Override
    public float getVelocity() {
        return velocity;
    }

    @Override
    public boolean isFinished() {
        double x1 = this.position - this.targetPosition;
        // Sums k·x² and m·v², which is twice the spring's energy; sqrt(v/k) turns that into an
        // equivalent amplitude. With x=0.1 and v=0, dist is 0.1.
        double v = this.stiffness * x1 * x1 + (double) this.velocity * this.velocity * this.mass;
        double dist = Math.sqrt(v / this.stiffness);
        return dist <= this.settleThreshold;
    }

    public void configure(float initialPosition, float targetPosition,
                          float initialVelocity, float mass, float stiffness,
                          float dampingRatio, float stopThreshold, int boundaryMode) {
        this.position = initialPosition;
        this.velocity = initialVelocity;
        this.targetPosition = targetPosition;

        // Resets the input reference so the next getInterpolation measures time from 0.
        this.lastInput = 0;
        this.damping = dampingRatio;
        this.stiffness = stiffness;
        this.mass = mass;
        this.settleThreshold = stopThreshold;
        this.bounceMode = boundaryMode;
        this.settled = false;
    }
}
