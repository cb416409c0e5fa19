/*
 * Package-private fields, so code in this package assigns them directly.
 */
package unnamed;

// Compile-only: the fields HolderFieldSetters writes.
public class HolderScreen {
    AppRepository appRepository;
    HolderController holderController;
    AdsManager adsManager;
    HolderNavigator holderNavigator;
}
