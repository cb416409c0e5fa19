/*
 * Package-private fields, for direct assignment from this package.
 */
package unnamed;

// Compile-only: the fields ItemFieldSetters writes.
public class ItemScreen {
    ItemLoader itemLoader;
    AppRepository appRepository;
    ItemRouter itemRouter;
}
