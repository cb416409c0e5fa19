package unnamed;

import android.content.Context;

public final class ContextHelperFactory implements Provider<ContextHelper>
{
    private final ContextSupplier<Context> contextSupplier;

    public ContextHelperFactory(ContextSupplier<Context> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    @Override
    public ContextHelper get() {
        return createHelper();
    }

    public ContextHelper createHelper() {
        return new ContextHelper(contextSupplier.get());
    }

    public static Provider<ContextHelper> of(ContextSupplier<Context> contextSupplier) {
        return new ContextHelperFactory(contextSupplier);
    }
}
