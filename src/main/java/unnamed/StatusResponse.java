/*
 * Gson model for a single integer status, which reads as 0 when the response omits it.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    public int getStatus()
    {
        return status;
    }

    @Expose
    @SerializedName("status")
    private int status;
}
