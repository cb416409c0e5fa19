/*
 * Template for a promo page. A subclass supplies the layout and how the cards are placed, and may
 * override where the apps come from. onCreateView wires the close button, loads the apps, and then
 * either hands an adapter to showCards or schedules the screen's close.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import gosu.litebrowser.proxybrowser.R;
import ixbezo.bananaone.data.model.DudeModel;

/**
 * A promo screen's page: the cached cross-promo apps as cards (DudeCardAdapter) and a close
 * button. With no app to show the screen closes itself. Closing goes through the activity's back
 * press, so the activity reports its result as it does for the back key.
 */
public abstract class BaseOwnerFragment extends Fragment {

    protected abstract int getLayoutId();

    /** Puts the cards on the page's pager. */
    protected abstract void showCards(View view, DudeCardAdapter adapter);

    /** The owner apps, as the interstitial's owner branch sees them. */
    protected List<DudeModel> loadDudes() {
        return ScreenUtils.getOwnerAds(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Every subclass layout must contain R.id.btn_close, or findViewById gives null and this
        // line throws.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        List<DudeModel> dudes = loadDudes();
        if (dudes == null || dudes.isEmpty()) {
            // posted: the fragment is still being added while this runs
            view.post(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
            // The view is still returned, so the fragment finishes attaching before the posted
            // close runs.
            return view;
        }
        showCards(view, new DudeCardAdapter(getActivity(), dudes));
        return view;
    }

    private void close() {
        // Does nothing once the activity is gone or finishing, so the button and the posted close
        // can't press back on a screen that is already closing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().onBackPressed();
        }
    }
}
