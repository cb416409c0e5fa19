package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ContextHelperFactory implements Provider<ContextHelper>
{
    private final Provider<Context> contextSupplier;

    public ContextHelperFactory(Provider<Context> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    @Override
    public ContextHelper get() {
        return createHelper();
    }

    public ContextHelper createHelper() {
        return new ContextHelper(contextSupplier.get());
    }

    public static Provider<ContextHelper> of(Provider<Context> contextSupplier) {
        return new ContextHelperFactory(contextSupplier);
    }
}
