/*
 * Gson-bound holder of one integer read from the JSON key duration, which is 0 when the key is
 * absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdInterval {

    public int getDuration() {
        return duration;
    }
    @SerializedName("duration")
    private int duration;

}
