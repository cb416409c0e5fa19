/*
 * Throws an unchecked RuntimeException when the given object is null, and otherwise returns
 * without doing anything.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class Preconditions {

    public static void checkNotNull(@Nullable Object object) {
        if (object == null) {
            throw new RuntimeException("Object must not be null");
        }

    }
}
