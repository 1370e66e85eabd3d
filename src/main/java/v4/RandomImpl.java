/*
 * Returns the java.util.Random held by ImplStorage on each getImpl call, with a null check that
 * fails at once if the storage yields null.
 */
package v4;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class RandomImpl extends PlatformRandom {
  private final ImplStorage implStorage = new ImplStorage();
  
  @Override
  public Random getImpl() {
    Object object = this.implStorage.get();
    Intrinsics.checkNotNullExpressionValue(object, "implStorage.get()");
    return (Random)object;
  }
}
