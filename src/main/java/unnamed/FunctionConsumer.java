package unnamed;

// adapts a function object to the gje callback interface
final class FunctionConsumer implements gje {
    private final gpk function;

    FunctionConsumer(gpk function) {
        this.function = function;
    }

    @Override
    public final void a(Object obj) {
        // Passes each value on unchanged to the wrapped function.
        this.function.a(obj);
    }
}
