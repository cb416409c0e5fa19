/*
 * Reads the public Downloads folder once, when the view is created, and shows the file names in a
 * plain list, newest first. A long press switches the list to multiple choice and toggles that
 * row. A tap that leaves no row checked switches it back.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import gosu.litebrowser.proxybrowser.R;

/**
 * The library's downloads page: the files in the Downloads folder, newest first. A long press
 * starts selecting files; exitSelectionMode clears the selection.
 */
public class DownloadListFragment extends Fragment {
    /**
     * Null until onCreateView runs, which exitSelectionMode checks for.
     */
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.download_fragment, container, false);
        listView = root.findViewById(R.id.downloadList);
        listView.setEmptyView(root.findViewById(R.id.downloadEmptyView));
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles gives null when the folder doesn't exist or can't be read; that case becomes
        // an empty list and the empty view shows.
        List<File> sorted = new ArrayList<>(files == null ? new ArrayList<File>() : Arrays.asList(files));
        // b is compared before a, so larger modification times, the newest files, come first.
        Collections.sort(sorted, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File file : sorted) {
            names.add(file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_activated_1, names));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setItemChecked(position, !listView.isItemChecked(position));
            return true;
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // In multiple choice, ListView has already toggled the tapped row before this listener
            // runs, so unchecking the last checked row gives a count of 0 here.
            if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE && listView.getCheckedItemCount() == 0) {
                exitSelectionMode();
            }
        });
        return root;
    }

    public void exitSelectionMode() {
        if (listView != null) {
            listView.clearChoices();
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            // Lays the rows out again so they drop their activated look.
            listView.requestLayout();
        }
    }
}
