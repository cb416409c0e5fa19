/*
 * Hosts four list screens in a swipeable pager under a row of four tab labels, a title and a
 * bottom bar. The four fragments are built once in onCreate and handed to the pager by a small
 * adapter that never removes them. Tapping a tab moves the pager and sets the title, while the
 * page-change listener recolors the tabs, sets the title again, shows the bottom bar and ends any
 * selection mode in the fragments. An intent extra picks the starting page, and both the back key
 * and the back button request an interstitial before finishing.
 */
package gosu.litebrowser.proxybrowser.GroupMenu;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gosu.litebrowser.proxybrowser.R;
import unnamed.BaseActivity;
import unnamed.DownloadListFragment;
import unnamed.BookmarkFragment;
import unnamed.HistoryFragment;
import unnamed.MenuFourthFragment;
import unnamed.ResultListener;

public class MenuGroupActivity extends BaseActivity {
    ImageView backButton;
    ViewPager viewPager;
    TextView tabOne, tabTwo, tabThree, tabFour;
    TextView titleText;
    LinearLayout bottomBar;
    private MenuPagerAdapter pagerAdapter;

    /**
     * The four page fragments are created in onCreate before the adapter is attached, and getItem
     * hands out these same instances. Pages 0 to 3 map to firstFragment, secondFragment,
     * thirdFragment and fourthFragment in that order, so page 2 holds the HistoryFragment.
     */
    BookmarkFragment firstFragment;
    HistoryFragment thirdFragment;
    DownloadListFragment secondFragment;
    MenuFourthFragment fourthFragment;
    /**
     * currentTab mirrors the page last requested through a tab tap or the startup extra. tabType
     * holds the "type" extra, or 0 when the intent has no extras.
     */
    int currentTab = 0;
    int tabType = 0;


    /**
     * Serves the activity's prebuilt fragments instead of creating new ones per position, so every
     * page keeps its instance for the activity's lifetime.
     */
    public class MenuPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[0];

        public MenuPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at four, matching the four tab labels and the four fragment fields.
            return 4;
        }

        /**
         * Each position returns a field of the enclosing activity, so the fragments must exist
         * before the pager asks for items.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return firstFragment;
            } else if (position == 1) {
                return secondFragment;
            } else if (position == 2) {
                return thirdFragment;
            } else if (position == 3) {
                return fourthFragment;
            } else {
                return fourthFragment;
            }
        }

        /**
         * The body is empty, so when a page leaves the offscreen window its fragment is not
         * removed from the pager's container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * super.onBackPressed runs before the interstitial is requested. finish is then called from
     * the callback whatever isSuccess reports, so a failed ad still closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.showInterstitial(new ResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                finish();
            }
        });
    }

    // true hides the bottom bar, false shows it
    public void setBottomBarVisible(Boolean hidden) {
        // onPageSelected sets the bar back to visible on every page change, so a hide made here
        // lasts only until the next page is selected.
        if (hidden) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fullscreen setup comes first, then the fragments, views and tab listeners. The adapter
     * and page listener are attached next, and the starting page is applied last. The listener has
     * to be attached before setCurrentItem so that the startup move is reported to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Jelly Bean, fullscreen is set through a window flag. On later versions the system
        // UI visibility flag on the decor view is used instead. Both are applied before
        // setContentView inflates the layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menugroup);

        // These are created before MenuPagerAdapter is attached, because getItem returns them
        // directly.
        firstFragment = new BookmarkFragment();
        thirdFragment = new HistoryFragment();
        secondFragment = new DownloadListFragment();
        fourthFragment = new MenuFourthFragment();
        bottomBar = findViewById(R.id.bottombar);

        backButton = findViewById(R.id.backbutton);
        // Takes the same route as the back key, but without calling super: an interstitial is
        // requested and the activity finishes in the callback.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.showInterstitial(new ResultListener() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        finish();
                    }
                });
            }
        });

        viewPager = findViewById(R.id.viewPager);
        titleText = findViewById(R.id.titleText);

        tabOne = findViewById(R.id.bookmark_tab1);
        tabTwo = findViewById(R.id.bookmark_tab2);
        tabThree = findViewById(R.id.bookmark_tab3);
        tabFour = findViewById(R.id.bookmark_tab4);
        // Each tab sets the pager item and the title itself. ViewPager reports onPageSelected only
        // when the item actually changes, so tapping the tab that is already shown would otherwise
        // leave the title untouched.
        tabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 0;
                viewPager.setCurrentItem(currentTab);
                // Tab one's title uses the same string that onPageSelected and the startup block
                // set for position 0.
                titleText.setText(getResources().getString(R.string.studiosavehistory));

            }
        });

        tabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 1;
                viewPager.setCurrentItem(currentTab);
                titleText.setText(getResources().getString(R.string.menugroupdownload));

            }
        });

        tabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 2;
                viewPager.setCurrentItem(currentTab);
                titleText.setText(getResources().getString(R.string.menugroupdocs));
            }
        });

        tabFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 3;
                viewPager.setCurrentItem(currentTab);
                titleText.setText(getResources().getString(R.string.menugroupother));

            }
        });

        // The adapter receives the support fragment manager. All four pages come from the
        // fragments built above.
        pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());
        // A limit of 3 with four pages keeps every other page in memory from any position. For
        // example, from page 0, pages 1, 2 and 3 all stay created, so switching tabs never
        // rebuilds a fragment.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each branch colors the selected tab red with a red icon and resets the other three
            // to black with black icons. It then sets the title for that page and makes the bottom
            // bar visible. Tab one's icon differs by branch: position 0 uses ic_favourites_red,
            // while the other positions use ic_history_black.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tabOne.setTextColor(getResources().getColor(R.color.red));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_favourites_red);
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabTwo.setTextColor(Color.BLACK);
                    drawable = getResources().getDrawable(R.drawable.ic_downloads_black);
                    tabTwo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabThree.setTextColor(Color.BLACK);
                    drawable = getResources().getDrawable(R.drawable.ic_other_black);
                    tabThree.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabFour.setTextColor(Color.BLACK);
                    drawable = getResources().getDrawable(R.drawable.ic_burger_menu_black);
                    tabFour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    titleText.setText(getResources().getString(R.string.studiosavehistory));
                    bottomBar.setVisibility(View.VISIBLE);
                    // Every branch runs the same three calls whichever page was chosen, so moving
                    // to any page ends the action mode in the first and third fragments and the
                    // selection mode in the second. The null checks guard a selection reported
                    // before onCreate has assigned the fields.
                    if (firstFragment != null) {
                        firstFragment.finishActionMode();
                    }
                    if (thirdFragment != null) {
                        thirdFragment.finishActionMode();
                    }
                    if (secondFragment != null) {
                        secondFragment.exitSelectionMode();
                    }
                } else if (position == 1) {
                    tabOne.setTextColor(Color.BLACK);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_history_black);
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabTwo.setTextColor(getResources().getColor(R.color.red));
                    drawable = getResources().getDrawable(R.drawable.ic_downloads_red);
                    tabTwo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabThree.setTextColor(Color.BLACK);
                    drawable = getResources().getDrawable(R.drawable.ic_other_black);
                    tabThree.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabFour.setTextColor(Color.BLACK);
                    drawable = getResources().getDrawable(R.drawable.ic_burger_menu_black);
                    tabFour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    titleText.setText(getResources().getString(R.string.menugroupdownload));
                    bottomBar.setVisibility(View.VISIBLE);
                    if (firstFragment != null) {
                        firstFragment.finishActionMode();
                    }
                    if (thirdFragment != null) {
                        thirdFragment.finishActionMode();
                    }
                    if (secondFragment != null) {
                        secondFragment.exitSelectionMode();
                    }
                } else if (position == 2) {
                    tabOne.setTextColor(Color.BLACK);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_history_black);
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabTwo.setTextColor(Color.BLACK);
                    drawable = getResources().getDrawable(R.drawable.ic_downloads_black);
                    tabTwo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabThree.setTextColor(getResources().getColor(R.color.red));
                    drawable = getResources().getDrawable(R.drawable.ic_other_red);
                    tabThree.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabFour.setTextColor(Color.BLACK);
                    drawable = getResources().getDrawable(R.drawable.ic_burger_menu_black);
                    tabFour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    titleText.setText(getResources().getString(R.string.menugroupdocs));
                    bottomBar.setVisibility(View.VISIBLE);
                    if (firstFragment != null) {
                        firstFragment.finishActionMode();
                    }
                    if (thirdFragment != null) {
                        thirdFragment.finishActionMode();
                    }
                    if (secondFragment != null) {
                        secondFragment.exitSelectionMode();
                    }
                } else if (position == 3) {
                    tabOne.setTextColor(Color.BLACK);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_history_black);
                    tabOne.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabTwo.setTextColor(Color.BLACK);
                    drawable = getResources().getDrawable(R.drawable.ic_downloads_black);
                    tabTwo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabThree.setTextColor(Color.BLACK);
                    drawable = getResources().getDrawable(R.drawable.ic_other_black);
                    tabThree.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    tabFour.setTextColor(getResources().getColor(R.color.red));
                    drawable = getResources().getDrawable(R.drawable.ic_burger_menu_red);
                    tabFour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                    titleText.setText(getResources().getString(R.string.menugroupother));
                    bottomBar.setVisibility(View.VISIBLE);
                    if (firstFragment != null) {
                        firstFragment.finishActionMode();
                    }
                    if (thirdFragment != null) {
                        thirdFragment.finishActionMode();
                    }
                    if (secondFragment != null) {
                        secondFragment.exitSelectionMode();
                    }
                }
            }

            // Scroll progress and scroll state are ignored. Only the final selected position
            // drives the UI.
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With no extras, tabType stays 0 and no recoloring happens here, so the first tab keeps
        // the look from the layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tabType = bundle.getInt("type", 0);
            // These branches paint the tabs for the requested start page. For a type of 1, 2 or 3,
            // setCurrentItem below moves the pager away from item 0 and fires onPageSelected,
            // which paints the tabs and title again. For type 0 the pager is already on item 0, no
            // selection is reported, and this block alone gives tab one its red state.
            if (tabType == 0) {
                tabOne.setTextColor(getResources().getColor(R.color.red));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_favourites_red);
                tabOne.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabTwo.setTextColor(Color.BLACK);
                drawable = getResources().getDrawable(R.drawable.ic_downloads_black);
                tabTwo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabThree.setTextColor(Color.BLACK);
                drawable = getResources().getDrawable(R.drawable.ic_other_black);
                tabThree.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabFour.setTextColor(Color.BLACK);
                drawable = getResources().getDrawable(R.drawable.ic_burger_menu_black);
                tabFour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                titleText.setText(getResources().getString(R.string.studiosavehistory));
            } else if (tabType == 1) {
                tabOne.setTextColor(Color.BLACK);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_history_black);
                tabOne.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabTwo.setTextColor(getResources().getColor(R.color.red));
                drawable = getResources().getDrawable(R.drawable.ic_downloads_red);
                tabTwo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabThree.setTextColor(Color.BLACK);
                drawable = getResources().getDrawable(R.drawable.ic_other_black);
                tabThree.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabFour.setTextColor(Color.BLACK);
                drawable = getResources().getDrawable(R.drawable.ic_burger_menu_black);
                tabFour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                titleText.setText(getResources().getString(R.string.menugroupdownload));
            } else if (tabType == 2) {
                tabOne.setTextColor(Color.BLACK);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_history_black);
                tabOne.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabTwo.setTextColor(Color.BLACK);
                drawable = getResources().getDrawable(R.drawable.ic_downloads_black);
                tabTwo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabThree.setTextColor(getResources().getColor(R.color.red));
                drawable = getResources().getDrawable(R.drawable.ic_other_red);
                tabThree.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabFour.setTextColor(Color.BLACK);
                drawable = getResources().getDrawable(R.drawable.ic_burger_menu_black);
                tabFour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                titleText.setText(getResources().getString(R.string.menugroupdocs));
            } else if (tabType == 3) {
                tabOne.setTextColor(Color.BLACK);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_history_black);
                tabOne.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabTwo.setTextColor(Color.BLACK);
                drawable = getResources().getDrawable(R.drawable.ic_downloads_black);
                tabTwo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tabThree.setTextColor(Color.BLACK);
                drawable = getResources().getDrawable(R.drawable.ic_other_black);
                tabThree.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                // In this startup branch, tab four's text uses blue_1. The onPageSelected call
                // triggered by setCurrentItem(3) then sets it to red.
                tabFour.setTextColor(getResources().getColor(R.color.blue_1));
                drawable = getResources().getDrawable(R.drawable.ic_burger_menu_red);
                tabFour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                titleText.setText(getResources().getString(R.string.menugroupother));
            }
        }
        // A type outside 0 to 3 skips every branch above, yet is still stored in currentTab and
        // passed on. ViewPager clamps the item into range, so for example a type of 7 opens page 3
        // and onPageSelected colors tab four.
        currentTab = tabType;
        viewPager.setCurrentItem(currentTab);

    }
}
