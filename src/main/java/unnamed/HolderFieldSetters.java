/*
 * Static setters each write one dependency straight into a HolderScreen field, so code outside the
 * screen can fill its four collaborators. Nothing is checked, and a null argument is stored as is.
 */
package unnamed;

// assigns injected dependencies to the fields of a HolderScreen
public final class HolderFieldSetters {
   public static void setAppRepository(HolderScreen screen, AppRepository appRepository) {
      screen.appRepository = appRepository;
   }

   public static void setHolderController(HolderScreen screen, HolderController holderController) {
      screen.holderController = holderController;
   }

   public static void setAdsManager(HolderScreen screen, AdsManager adsManager) {
      screen.adsManager = adsManager;
   }

   public static void setHolderNavigator(HolderScreen screen, HolderNavigator holderNavigator) {
      screen.holderNavigator = holderNavigator;
   }
}
