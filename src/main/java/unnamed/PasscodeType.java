/*
 * With NUMBER the only constant, no other entry kind can be chosen.
 */
package unnamed;

/** The kind of entry a lock view takes; the passcode screens use digits only. */
public enum PasscodeType {
    NUMBER
}
