/*
 * Static setters each write one dependency straight into a MenuScreen field, so outside code can
 * fill its four collaborators. Nothing is checked or copied, and null is stored as is.
 */
package unnamed;

// assigns injected dependencies to the fields of a MenuScreen
public final class MenuFieldSetters {
   public static void setAdsManager(MenuScreen screen, AdsManager adsManager) {
      screen.adsManager = adsManager;
   }

   public static void setAppRepository(MenuScreen screen, AppRepository appRepository) {
      screen.appRepository = appRepository;
   }

   public static void setDecisionHandler(MenuScreen screen, DecisionHandler decisionHandler) {
      screen.decisionHandler = decisionHandler;
   }

   public static void setMenuController(MenuScreen screen, MenuController menuController) {
      screen.menuController = menuController;
   }
}
