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
    ProvidedValue value = (ProvidedValue) ValueResolver.resolve(ProviderSources.primary());
    return value;
  }

  @Override
  public ProvidedValue get() {
    return InstanceProvider.provideValue();
  }
}
