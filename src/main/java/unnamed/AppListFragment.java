/*
 * Base fragment for a list screen. It inflates a light or dark layout and wires a loading widget,
 * a swipe-to-refresh control and a sectioned RecyclerView adapter. Subclasses set lightTheme
 * before onCreateView, override loadData and may extend initViews. The retry button and
 * pull-to-refresh both lead into loadData, each with its own mode. The show and hide helpers
 * switch the loading widget between its states, and updateScreenSize must run before
 * getTargetWidth so the width comes from the real display size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gosu.litebrowser.proxybrowser.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import ixbezo.bananaone.ui.widget.LoadingWidget;

public class AppListFragment extends Fragment {
    protected SectionedRecyclerViewAdapter adapter;
    protected RecyclerView recyclerView;

    protected SwipeRefreshLayout swipeRefresh;
    protected LoadingWidget loadingWidget;

    protected int headerId;
    protected int itemId;
    protected int defaultIcon;

    /**
     * Drawable resource id that subclasses hand to their sections as the placeholder for the
     * header's ad layout.
     */
    protected int adsPlace;
    /**
     * Subclasses set this while a request is in flight, so that repeated triggers do not start a
     * second request.
     */
    protected boolean loading = false;
    protected boolean lightTheme = false;
    private Point screenSize = new Point();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;

        // Read here, so it must already be set before the view is created; GridAppsFragment sets
        // it in onCreate from its arguments.
        if (lightTheme) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_app_list_light, container, false);
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_app_list, container, false);
        }

        initViews(rootView);
        return rootView;
    }

    protected void initViews(View rootView) {
        loadingWidget = rootView.findViewById(R.id.loading_widget);
        // Retry always reloads with GETNEW, which shows the full loading state rather than the
        // refresh spinner.
        loadingWidget.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    loadData(LoadMode.GETNEW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);

        adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        // The widget starts hidden; loadData decides later whether to show it.
        showContent();

        // Pull-to-refresh stays off until a load finishes; the subclass's response callbacks turn
        // it back on.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        try {
                            loadData(LoadMode.REFRESH);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If loadData throws, the spinner is abandoned and the widget switches
                            // to its error state.
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * Does nothing in the base class; subclasses build and send the request here.
     */
    protected void loadData(LoadMode loadMode) throws Exception {

    }

    protected void showLoading() {
        if (loadingWidget != null) {
            loadingWidget.showLoading();
        }
    }

    /**
     * Switches the widget to its error state; subclasses route their failure paths through this
     * method.
     */
    protected void hideLoading() {
        if (loadingWidget != null) {
            loadingWidget.showError();
        }
    }

    protected void showError(String message) {
        if (loadingWidget != null) {
            loadingWidget.showMessage(message);
        }
    }

    protected void showContent() {
        if (loadingWidget != null) {
            loadingWidget.hide();
        }
    }

    /**
     * Fills screenSize from the default display. On API 19 and above it uses getRealSize, which
     * includes system decorations; older versions fall back to getSize, which leaves them out.
     */
    protected void updateScreenSize() {
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(screenSize);
        } else {
            display.getSize(screenSize);
        }
    }

    /**
     * Takes the long side in landscape and the short side in portrait, converts it to dp and
     * returns at least 360. For example, a side that converts to 320dp still yields 360.
     */
    protected int getTargetWidth() {
        boolean isHorizontal = ScreenUtils.isLandscape(getResources());
        int w = isHorizontal ? Math.max(screenSize.x, screenSize.y) : Math.min(screenSize.x, screenSize.y);
        int width = (int) ScreenUtils.pxToDp(w, getActivity());
        if (width < 360) {
            return 360;
        } else {
            return width;
        }
    }

    /**
     * Selects how loadData shows progress; GridAppsFragment.loadData shows the two presentations.
     */
    public enum LoadMode {
        GETNEW,
        REFRESH,
    }
}
