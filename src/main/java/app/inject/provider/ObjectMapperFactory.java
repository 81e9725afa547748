/*
 * Provider for the Jackson ObjectMapper that ignores unknown JSON properties; each get() goes
 * through provideObjectMapper, so every caller receives a separately built mapper, and a null
 * result throws NullPointerException.
 */
package app.inject.provider;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObjectMapperFactory implements Provider {
  public final AppModule appModule;

  public ObjectMapperFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public ObjectMapper get() {
    return proxyProvideObjectMapper(appModule);
  }

  public static ObjectMapperFactory create(AppModule appModule) {
    return new ObjectMapperFactory(appModule);
  }

  public static ObjectMapper proxyProvideObjectMapper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideObjectMapper());
  }
}
