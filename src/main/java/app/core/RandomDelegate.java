/*
 * Adapts a java.util.Random to Kotlin's Random; subclasses supply that Random, and every call asks
 * javaRandom() for it again.
 */
package app.core;

import kotlin.random.Random;

public abstract class RandomDelegate extends Random {
  public abstract java.util.Random javaRandom();

  @Override
  public int nextBits(int bitCount) {
    // Keeps the upper bitCount bits of one random int, so bitCount 8 gives a value from 0 to 255.
    return kotlin.random.RandomKt.takeUpperBits(javaRandom().nextInt(),bitCount);
  }

  @Override
  public boolean nextBoolean() {
    return javaRandom().nextBoolean();
  }

  @Override
  public double nextDouble() {
    return javaRandom().nextDouble();
  }

  @Override
  public int nextInt() {
    return javaRandom().nextInt();
  }

  @Override
  public int nextInt(int until) {
    return javaRandom().nextInt(until);
  }

  @Override
  public long nextLong() {
    return javaRandom().nextLong();
  }
}
