/*
 * Supplies BrowserSettings to dependency injection: get and createSettings build a new instance
 * from the Context the supplier returns at that moment, and of wraps a Context provider in such a
 * factory.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class BrowserSettingsFactory implements Provider<BrowserSettings>
{
    private final Provider<Context> contextSupplier;

    public BrowserSettingsFactory(Provider<Context> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    @Override
    public BrowserSettings get() {
        // No instance is cached here, so every call builds a new BrowserSettings.
        return createSettings();
    }

    public BrowserSettings createSettings() {
        return new BrowserSettings(contextSupplier.get());
    }

    public static Provider<BrowserSettings> of(Provider<Context> contextSupplier) {
        return new BrowserSettingsFactory(contextSupplier);
    }
}
