/*
 * Gson model with an enable flag, a full ad id and an integer read from the message key; numbers
 * absent from the JSON read as 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UnityAdConfig {

    public  int getEnabled() {
        return enabled;
    }

    public  String getFullAdId() {
        return fullAdId;
    }

    @SerializedName("enable")
    private int enabled;
    @SerializedName("full")
    private String fullAdId;

    public int getMessageStatus() {
        return messageStatus;
    }

    @SerializedName("message")
    private int messageStatus;
}
