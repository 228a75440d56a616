/*
 * Subclasses decide how Random instances are shared between threads.
 */
package util.random;

import java.util.Random;

/**
 * Gives the Random to use on the current thread.
 */
public abstract class RandomSource {
    public abstract Random getRandom();
}
