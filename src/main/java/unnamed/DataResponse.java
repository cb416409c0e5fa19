/*
 * Gson model for one string under the key data, which stays null when the response omits it.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataResponse {
    public String getData() {
        return data;
    }

    @Expose
    @SerializedName("data")
    private String data=null;
}
