/*
 * Shows the game catalog as a grid of app tiles with one full-width header row, and caches the
 * list on the application object. initViews builds the grid, then either renders the cached list
 * or starts a request. loadData decrypts the response, parses its data_apps member into a
 * GameListResponse, stores it on SmartApp and rebuilds the adapter's single AppsSection. Layout
 * resources come from the fragment arguments read in onCreate, and a configuration change
 * recomputes the column count and rebuilds the section. Tile taps go to an AppSelectionListener,
 * and scroll movement is reported to a PagingListener.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;

import gosu.litebrowser.proxybrowser.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GridAppsFragment extends AppListFragment {
    private SmartApp app;
    private Gson gson;
    private AppsSection appsSection;
    private GridLayoutManager layoutManager;
    private AppSelectionListener selectionListener;
    private PagingListener pagingListener;

    /**
     * Scroll bookkeeping for the near-end test; loadThreshold is the number of extra items before
     * the end that still count as near.
     */
    private int firstVisibleItem = 0;
    private int visibleCount = 0;
    private int totalCount = 0;
    private int loadThreshold = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any key that is missing falls back to the same resource used when there are no arguments
        // at all; KEY_THEME defaults to false through getBoolean.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            adsPlace = bundle.getInt("KEY_ADS_PLACE", R.drawable.ads_place_default);
            itemId = bundle.getInt("KEY_ITEM_ID", R.layout.item_app);
            headerId = bundle.getInt("KEY_HEADER_ID", R.layout.item_app_header);
            defaultIcon = bundle.getInt("KEY_DEFAULT_ICON", R.drawable.default_app_icon);
            lightTheme = bundle.getBoolean("KEY_THEME");
        } else {
            // Default values if no arguments are provided
            adsPlace = R.drawable.ads_place_default;
            itemId = R.layout.item_app;
            headerId = R.layout.item_app_header;
            defaultIcon = R.drawable.default_app_icon;
            lightTheme = false;
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        gson = new Gson();
        // The cached list lives on the Application object, so it outlives this fragment and can be
        // read by any other code that reaches SmartApp.
        app = (SmartApp) getActivity().getApplication();
        // Must run before configureGrid, which reads screenSize through getTargetWidth.
        updateScreenSize();

        configureGrid();

        // When a list is already cached, no request is made and pull-to-refresh stays off.
        if (app.getGameList() != null) {
            swipeRefresh.setEnabled(false);
            refreshAppList();
        } else {
            try {
                loadData(LoadMode.GETNEW);
            } catch (Exception e) {
                e.printStackTrace();
                // The request could not be built (no key for its payload): the grid shows its error.
                loading = false;
                hideLoading();
            }
        }

        setupScrollListener();
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scroll: measures how close the view is to the end. With 20 items, 8
                // visible and first visible 11, the test is 20-8=12 <= 11+1, so onNearEnd fires;
                // with first visible 10 it is 12 > 11, so onFarFromEnd fires.
                if (dy < 0) {
                    visibleCount = recyclerView.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (totalCount - visibleCount <= firstVisibleItem + loadThreshold) {
                        if (pagingListener != null) {
                            pagingListener.onNearEnd();
                        }
                    } else {
                        if (pagingListener != null) {
                            pagingListener.onFarFromEnd();
                        }
                    }
                } else if (dy > 0) {
                    // Any downward scroll reports near-end without measuring the position.
                    if (pagingListener != null) {
                        pagingListener.onNearEnd();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData(LoadMode loadMode) throws Exception {
        // Calls made while a request is in flight are ignored. Both callbacks clear loading, and
        // so does initViews' catch when the request cannot be built.
        if (!loading) {
            loading = true;

            // GETNEW covers the grid with the loading widget and locks pull-to-refresh; REFRESH
            // keeps the grid visible and shows only the swipe spinner.
            if (loadMode == LoadMode.GETNEW) {
                showLoading();
                swipeRefresh.setEnabled(false);
                swipeRefresh.setRefreshing(false);
            } else {
                showContent();
                swipeRefresh.setRefreshing(true);
            }

            // The payload comes from RequestPayloadBuilder, and the token comes from
            // ScreenUtils.createToken applied to the current Unix time in whole seconds as a
            // decimal string.
            Call<DataResponse> call =
                    ApiClient.getInstance().getService().fetchData(
                            ApiEndpoints.gameApiUrl, // url
                            RequestPayloadBuilder.buildTimePayload(getActivity()), // data
                            ScreenUtils.createToken(System.currentTimeMillis() / 1000L + ""));

            // Retrofit's enqueue runs the call off the main thread and on Android delivers the
            // callbacks on the main thread, so the views can be updated directly.
            call.enqueue(
                    new Callback<DataResponse>() {
                        @Override
                        public void onResponse(
                                final Call<DataResponse> call, final Response<DataResponse> response) {
                            // Both callbacks first restore the idle state: new loads are allowed,
                            // pull-to-refresh is enabled and the loading widget is hidden, before
                            // they decide whether to show the error.
                            loading = false;
                            swipeRefresh.setEnabled(true);
                            swipeRefresh.setRefreshing(false);
                            showContent();

                            if (response == null
                                    || response.body() == null) {
                                hideLoading();
                                return;
                            }

                            DataResponse body = response.body();

                            try {
                                // The data field is URL-safe encrypted text; a decryption, JSON or
                                // Gson failure lands in the catch below and shows the error state.
                                String jsonStr = UrlSafeCrypto.decodeUrlSafe(body.getData());

                                JSONObject jsonObject = new JSONObject(jsonStr);
                                // Only the data_apps member is mapped into the game list; any
                                // other members of the decrypted object are not read here.
                                GameListResponse gameList =
                                        gson.fromJson(
                                                jsonObject.optString("data_apps"), GameListResponse.class);

                                // Stored even when null, so this replaces any earlier cache before
                                // the null check below.
                                app.setGameList(gameList);
                                if (gameList != null) {
                                    if (gameList.getHeaderLog() != null) {
                                        // The header log is written only when present; otherwise
                                        // the value already stored in AppPrefs is left as it was.
                                        AppPrefs.getInstance(getActivity()).setGameDataHeader(gameList.getHeaderLog());
                                    }
                                    refreshAppList();
                                } else {
                                    hideLoading();
                                }
                            } catch (Exception error) {
                                hideLoading();
                            }
                        }

                        @Override
                        public void onFailure(final Call<DataResponse> call, final Throwable t) {
                            loading = false;
                            swipeRefresh.setEnabled(true);
                            swipeRefresh.setRefreshing(false);
                            showContent();

                            // On a network failure a non-empty cached list stays on screen; the
                            // error state appears only when there is nothing to show.
                            if (app.getGameList() == null
                                    || app.getGameList().getGames() == null
                                    || app.getGameList().getGames().isEmpty()) {
                                hideLoading();
                            }
                        }
                    });
        }
    }

    private void refreshAppList() {
        // Rebuilds from scratch each time: the single section is removed and then recreated from
        // the cached list.
        adapter.removeAllSections();
        if (app.getGameList() == null
                || app.getGameList().getGames() == null
                || app.getGameList().getGames().isEmpty()) {
            // The message replaces the loading widget's content over the empty grid.
            showError(getString(R.string.no_apps_found));
        } else {
            appsSection =
                    new AppsSection(
                            app.getGameList().getGames(),
                            headerId,
                            itemId,
                            defaultIcon,
                            adsPlace,
                            position -> {
                                // The position is looked up in the cached list at tap time, not in
                                // the list the section was built with.
                                if (selectionListener != null) {
                                    selectionListener.onAppSelected(app.getGameList().getGames().get(position));
                                }
                            });
            adapter.addSection(appsSection);
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectionListener(AppSelectionListener listener) {
        this.selectionListener = listener;
    }

    private void configureGrid() {
        int w = getTargetWidth();
        // The item width is turned from px back to dp so that it divides the dp target width.
        // Example: a 360dp target with a 90dp item gives 4 columns; a result below 2 is raised to
        // 2.
        int iconWidth = (int) (getResources().getDimension(R.dimen.app_item_width) / getResources().getDisplayMetrics().density);
        int columns = w / iconWidth;
        if (columns < 2) {
            columns = 2;
        }

        layoutManager = new GridLayoutManager(getActivity(), columns);

        // columns is reassigned above, so the anonymous lookup needs this separate copy, which is
        // never reassigned.
        int gridSpan = columns;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header rows span the whole grid
                int type = adapter.getSectionItemViewType(position);
                if (type != SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                    return 1;
                }
                return gridSpan;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screenSize is not re-read here; getTargetWidth picks its long or short side by the new
        // orientation, so the column count still follows the rotation.
        configureGrid();
        refreshAppList();
    }

    public interface AppSelectionListener {
        void onAppSelected(AppItem app);
    }

    public interface PagingListener {
        void onNearEnd();
        void onFarFromEnd();
    }

    /**
     * Values left at -1 are not written to the arguments, so onCreate's defaults apply to them;
     * KEY_THEME is always written.
     */
    public static class Builder {
        private int adsPlace = -1;
        private int itemId = -1;
        private int headerId = -1;
        private int defaultIcon = -1;
        private boolean lightTheme = false;

        public Builder setItemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public GridAppsFragment build() {
            GridAppsFragment fragment = new GridAppsFragment();
            Bundle args = new Bundle();

            if (adsPlace != -1) args.putInt("KEY_ADS_PLACE", adsPlace);
            if (itemId != -1) args.putInt("KEY_ITEM_ID", itemId);
            if (defaultIcon != -1) args.putInt("KEY_DEFAULT_ICON", defaultIcon);
            args.putBoolean("KEY_THEME", lightTheme);

            fragment.setArguments(args);
            return fragment;
        }
    }
}
