package util.random;

import com.google.android.gms.internal.measurement.RandomPool;

import java.util.Random;

import checks.Assertions;

/**
 * Random source used below API 34; takes its {@link Random} from {@code RandomPool}.
 */
public final class PooledRandomSource extends RandomSource {
    public final RandomPool pool = new RandomPool(10);

    @Override
    public final Random getRandom() {
        Object obj = this.pool.get();
        Assertions.checkNotNull("get(...)", obj);
        // The cast assumes the pool holds only Random objects; anything else throws
        // ClassCastException.
        return (Random) obj;
    }
}
