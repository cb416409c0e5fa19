package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import gosu.litebrowser.proxybrowser.R;
import ixbezo.bananaone.data.model.DudeModel;

/** The cached cross-promo app list (AppsForApp "datas") as cards on a horizontal pager. */
public class DudeFragment extends BaseOwnerFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dude;
    }

    @Override
    protected List<DudeModel> loadDudes() {
        try {
            DataListResponse response = CachedResponseReader.readDataResponse(getContext());
            return response == null ? null : response.getDatas();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void showCards(View view, DudeCardAdapter adapter) {
        ViewPager pager = view.findViewById(R.id.owner_pager);
        pager.setAdapter(adapter);
    }
}
