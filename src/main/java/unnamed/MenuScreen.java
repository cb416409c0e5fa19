/*
 * Package-private fields, for direct assignment within this package.
 */
package unnamed;

// Compile-only: the fields MenuFieldSetters writes.
public class MenuScreen {
    AdsManager adsManager;
    AppRepository appRepository;
    DecisionHandler decisionHandler;
    MenuController menuController;
}
