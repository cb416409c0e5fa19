package unnamed;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

// adapts a function object to the Consumer callback interface
final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        // Passes each value on unchanged to the wrapped function.
        this.function.invoke(value);
    }
}
