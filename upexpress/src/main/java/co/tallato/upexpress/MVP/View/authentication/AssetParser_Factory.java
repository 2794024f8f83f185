/*
 * Dagger factory that builds a new AssetParser from the provided Application on every get() call;
 * the assert checks the provider only when assertions are enabled.
 */
package co.tallato.upexpress.MVP.View.authentication;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetParser_Factory implements Factory<AssetParser> {
  private final Provider<Application> applicationProvider;

  public AssetParser_Factory(Provider<Application> applicationProvider) {
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AssetParser get() {
    return new AssetParser(applicationProvider.get());
  }

  public static Factory<AssetParser> create(Provider<Application> applicationProvider) {
    return new AssetParser_Factory(applicationProvider);
  }
}
