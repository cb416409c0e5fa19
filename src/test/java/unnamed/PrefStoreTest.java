/*
 * Checks that PrefStore, initialised on the Robolectric application before each test, returns
 * values in the type they were put and returns the given default for an unknown key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

    @Before
    public void setUp() {
        PrefStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesKeepTheirBoxedTypeAndMissingKeysGiveTheDefault() {
        PrefStore.put("long", 5L);
        PrefStore.put("int", 7);
        PrefStore.put("bool", true);
        PrefStore.put("text", "abc");

        // assertEquals compares boxed objects, so a value stored as Long and read back as Integer
        // would fail here.
        assertEquals(Long.valueOf(5L), PrefStore.get("long", 0L));
        assertEquals(Integer.valueOf(7), PrefStore.get("int", 0));
        assertEquals(Boolean.TRUE, PrefStore.get("bool", false));
        assertEquals("abc", PrefStore.get("text", ""));
        assertEquals("none", PrefStore.get("missing", "none"));
    }
}
