/*
 * Static setters each write one dependency straight into an ItemScreen field, with no checks; null
 * is stored as is, over the old value.
 */
package unnamed;

// assigns injected dependencies to the fields of an ItemScreen
public final class ItemFieldSetters {
   public static void setItemLoader(ItemScreen screen, ItemLoader itemLoader) {
      screen.itemLoader = itemLoader;
   }

   public static void setAppRepository(ItemScreen screen, AppRepository appRepository) {
      screen.appRepository = appRepository;
   }

   public static void setItemRouter(ItemScreen screen, ItemRouter itemRouter) {
      screen.itemRouter = itemRouter;
   }
}
