/*
 * Gson model that wraps the datas array of DudeModel entries; getDatas returns null when the key
 * is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;

public class DataListResponse {
    public List<DudeModel> getDatas() {
        return datas;
    }

    @SerializedName("datas")
    private List<DudeModel> datas;
}
