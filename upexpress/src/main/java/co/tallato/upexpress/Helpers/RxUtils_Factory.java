package co.tallato.upexpress.Helpers;

import dagger.internal.Factory;

/**
 * RxUtils takes no dependencies, so one stateless factory serves every component.
 */
public enum RxUtils_Factory implements Factory<RxUtils> {
  INSTANCE;

  @Override
  public RxUtils get() {
    return new RxUtils();
  }

  public static Factory<RxUtils> create() {
    return INSTANCE;
  }
}
