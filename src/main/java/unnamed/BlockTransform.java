/*
 * All three defaults do nothing, so calling an entry point that an implementation didn't override
 * leaves the output array untouched.
 */
package unnamed;

// A transform over one block: each implementation overrides the one entry point it runs through.
interface BlockTransform {
    default void transform(byte[] input, byte[] output) {
    }

    default void process(byte[] input, byte[] output) {
    }

    default void apply(byte[] input, byte[] output) {
    }
}
