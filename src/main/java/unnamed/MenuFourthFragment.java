/*
 * Inflates a layout with a single entry view; tapping it opens SettingPassActivity from the
 * hosting activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import gosu.litebrowser.proxybrowser.R;
import gosu.litebrowser.proxybrowser.passcode.SettingPassActivity;

/**
 * The library's "other" page: the entry to the passcode settings.
 */
public class MenuFourthFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here: the fragment system adds the returned view to container itself.
        View root = inflater.inflate(R.layout.menu_fourth_fragment, container, false);
        root.findViewById(R.id.passcodeEntry).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), SettingPassActivity.class)));
        return root;
    }
}
