package caldebex.module.iovation.private_

public interface FiveArgFunction<P1, P2, P3, P4, P5, R> : Function<R> {
    /**
     * Five-argument form of Kotlin's Function; arguments are passed in their declared order.
     */
    public abstract fun apply(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R
}
