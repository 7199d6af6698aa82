/*
 * Single Provider whose get resolves the primary provider source through ValueResolver on every
 * call; the nested holder creates the instance on first getInstance.
 */
package provider;

import inject.ValueResolver;
import javax.inject.Provider;

public final class InstanceProvider implements Provider {
  private static abstract class InstanceHolder {
    private static final InstanceProvider INSTANCE = new InstanceProvider();
  }

  public static InstanceProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ProvidedValue provideValue() {
    return ValueResolver.resolve(ProviderSources.primary());
  }

  @Override
  public ProvidedValue get() {
    return InstanceProvider.provideValue();
  }
}
