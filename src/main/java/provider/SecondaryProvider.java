/*
 * Same shape as the primary provider but resolves ProviderSources.secondary(); the nested holder
 * class creates the one instance when getInstance first runs, and class initialization guarantees
 * that happens once.
 */
package provider;

import inject.ValueResolver;
import javax.inject.Provider;

public final class SecondaryProvider implements Provider {
  private static abstract class SecondaryInstanceHolder {
    private static final SecondaryProvider INSTANCE = new SecondaryProvider();
  }

  public static SecondaryProvider getInstance() {
    return SecondaryInstanceHolder.INSTANCE;
  }

  public static ProvidedValue provideValue() {
    return ValueResolver.resolve(ProviderSources.secondary());
  }

  @Override
  public ProvidedValue get() {
    return SecondaryProvider.provideValue();
  }
}
