// Stand-in for the measurement library's random pool: a ThreadLocal that gives each thread its own Random.
package com.google.android.gms.internal.measurement;

import java.util.Random;

public final class RandomPool extends ThreadLocal<Object> {
    public final int kind;

    public RandomPool(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        return new Random();
    }
}
