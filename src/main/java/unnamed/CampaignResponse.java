/*
 * Gson model for the cached campaign response: a list of DudeModel campaigns under the key
 * campaings, an integer status and a sign string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;

public class CampaignResponse {
    public List<DudeModel> getCampaigns() {
        return campaigns;
    }

    @SerializedName("campaings")
    private List<DudeModel> campaigns;

    public int getStatus() {
        return status;
    }

    @SerializedName("status")
    private int status;

    public String getSign() {
        return sign;
    }

    @SerializedName("sign")
    private String sign;
}
