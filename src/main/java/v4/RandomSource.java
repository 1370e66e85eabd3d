/*
 * Abstract source of random ints. A single default instance is obtained from m4.b_2.a.b() when the
 * class is initialised. The nested Default object forwards both nextInt calls to that instance, so
 * RandomSource.Companion can be used wherever a RandomSource is expected.
 */
package v4;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSource {
  private static final RandomSource defaultImpl = m4.b_2.a.b();
  
  public static final Default Companion = new Default(null);
  
  public static final RandomSource getDefaultImpl() {
    return defaultImpl;
  }
  
  public abstract int nextInt();
  
  public abstract int nextInt(int until);
  
  public static final class Default extends RandomSource implements Serializable {
    private Default() {}
    
    public Default(DefaultConstructorMarker marker) {
      this();
    }
    
    @Override
    public int nextInt() {
      return RandomSource.getDefaultImpl().nextInt();
    }
    
    @Override
    public int nextInt(int until) {
      return RandomSource.getDefaultImpl().nextInt(until);
    }
  }
}
