/*
 * Shows the saved bookmarks in a RecyclerView and lets the user open one or delete several.
 * onCreateView builds the list around an empty adapter, then loads the bookmarks from
 * bookmarkModel off the main thread and fills the adapter when they arrive. A tap leaves the
 * entry's URL and a flag in PrefStore and finishes the host activity, which reads them on resume.
 * A long press starts a support action mode held in actionMode; from then on, taps toggle rows
 * until the selection is empty or the mode ends. The mode's delete item removes the selected rows
 * from the database and the adapter, and ending the mode clears the selection and hides the host's
 * bottom bar.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gosu.litebrowser.proxybrowser.BrowserApp
import gosu.litebrowser.proxybrowser.GroupMenu.MenuGroupActivity
import gosu.litebrowser.proxybrowser.R
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import javax.inject.Inject

/**
 * The host activity must be a MenuGroupActivity: startSelection, toggleSelection and
 * ActionModeCallback cast activity to it to start the mode and to show or hide the bottom bar.
 */
class BookmarkFragment : Fragment() {

    /**
     * Injection runs in init, before any lifecycle callback, so bookmarkModel and
     * databaseScheduler are set by the time onCreateView uses them.
     */
    init {
        BrowserApp.appComponent.inject(this)
    }

    @Inject
    lateinit var bookmarkModel: BookmarkModel
    @Inject
    lateinit var databaseScheduler: Scheduler
    @Inject
    lateinit var application: Application

    lateinit var adapter: HistoryAdapter
    /**
     * Starts empty so the adapter can be built before the query returns; each emitted list then
     * replaces it with a copy.
     */
    var items: List<HistoryItem> = ArrayList()
    private var mRootView: View? = null
    lateinit var listView: RecyclerView
    private var emptyView: TextView? = null
    private var actionMode: ActionMode? = null
    private var callback: ActionModeCallback? = null
    lateinit var dialogListener: DialogListener
    private var viewCache: HashMap<Any, Any>? = null

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.bookmark_fragment, container, false)

        listView = mRootView!!.findViewById(R.id.recyclerView)!!
        emptyView = mRootView!!.findViewById(R.id.empty_view)
        // Whatever result the adapter's dialog reports, the host activity is finished.
        dialogListener = object : DialogListener {
            override fun onResult(result: Int) {
                activity?.finish()
            }
        }
        // The adapter starts with the still-empty items; the real rows arrive later through
        // setItems in the subscriber below.
        adapter = HistoryAdapter(activity, items, 2)
        listView.adapter = adapter
        adapter.setDialogListener(dialogListener)
        adapter.setItemClickListener(object : HistoryAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // While any item is selected, a tap toggles that row's selection instead of
                // opening the entry.
                if(adapter.selectionCount > 0){
                    startSelection(position)
                }else{
                    // Hand the chosen entry to the browser and close this screen
                    val item = adapter.getItem(position)
                    // The flag and the URL are both stored before finish(), so they are in place
                    // when this screen closes.
                    PrefStore.put("LoadHistory", true)
                    PrefStore.put("HistoryUrl", item.url)
                    activity?.finish()
                }
            }

            override fun onItemLongClick(view: View, position: Int) {
                startSelection(position)
            }
        })

        listView.layoutManager = LinearLayoutManager(activity)
        // The list's own size does not depend on its contents, so RecyclerView can skip relaying
        // out the view itself when rows change.
        listView.setHasFixedSize(true)

        // Built once and reused by every action mode that startSelection opens.
        callback = ActionModeCallback()

        // The query runs on databaseScheduler and the result arrives on the main thread, because
        // accept touches emptyView and the adapter.
        getBookmarks()
            .subscribeOn(databaseScheduler)
            .observeOn(AndroidSchedulers.mainThread()).subscribe (object : Consumer<List<HistoryItem>> {
                override fun accept(item: List<HistoryItem>) {
                    // toMutableList makes a copy, so items does not share the emitted list.
                    items = item.toMutableList()
                    if (items.size == 0) {
                        emptyView!!.visibility = View.VISIBLE
                    } else {
                        emptyView!!.visibility = View.GONE
                    }
                    // The adapter gets the new list first and is redrawn after, so the refresh
                    // shows the loaded rows.
                    adapter.setItems(items)
                    adapter.refresh()
                }
            })
        return mRootView
    }

    /**
     * If the selected positions come in ascending order, e.g. [1, 4], row 4 is removed first, so
     * row 1 is still at index 1 when its turn comes.
     */
    private fun deleteSelectedItems() {
        val selectedItemPositions = adapter.getSelectedPositions()
        var i = selectedItemPositions.size

        // Walk backwards so removals don't shift the remaining positions
        while (--i >= 0) {
            // The item is read before removeItem, because after the removal the same position
            // holds a different row.
            val item = adapter.getItem(selectedItemPositions[i])

            // Each removal is started and not awaited; the row is taken out of the adapter
            // straight away on the main thread.
            bookmarkModel.removeBookmark(item)
                .subscribeOn(databaseScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()


            adapter.removeItem(selectedItemPositions[i])

            // Checked after every removal, so after the last one the empty view matches the final
            // row count.
            if (adapter.items.size == 0) {
                emptyView!!.visibility = View.VISIBLE
            } else {
                emptyView!!.visibility = View.GONE
            }
        }

        // A single refresh after the loop redraws the list once for all removals.
        adapter.refresh()
    }

    private fun startSelection(position: Int) {
        // Only one action mode runs at a time; later selections reuse it and just toggle the row.
        if (actionMode == null) {
            // Starting the mode calls onCreateActionMode, which inflates the delete menu and shows
            // the bottom bar.
            actionMode = (activity as MenuGroupActivity).startSupportActionMode(callback!!)
        }
        toggleSelection(position)
    }

    private fun toggleSelection(position: Int) {
        adapter.toggleSelection(position)
        val count = adapter.selectionCount

        // Deselecting the last item hides the bottom bar and ends the mode, which resets
        // actionMode to null.
        if (count == 0) {
            (activity as MenuGroupActivity).setBottomBarVisible(false)
            actionMode?.finish()
        } else {
            // The title shows the selection count, e.g. three selected rows give "3".
            actionMode?.title = count.toString()
            actionMode?.invalidate()
        }
    }

    /**
     * Returns bookmarkModel's Single; the database is read only when it is subscribed, as
     * onCreateView does.
     */
    fun getBookmarks() = this.bookmarkModel.bookmarks

    override fun onStart() {
        super.onStart()
    }

    /**
     * Ending the mode runs onDestroyActionMode, which clears the selection; with no mode open this
     * does nothing.
     */
    fun finishActionMode() {
        actionMode?.finish()
    }

    fun getEmptyView(): TextView? {
        return emptyView
    }

    fun clearViewCache() {
        // The null check keeps onDestroyView from failing when no cache was created.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    inner class ActionModeCallback : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            val inflater = mode.menuInflater
            inflater.inflate(R.menu.menu_context_history, menu)
            (activity as MenuGroupActivity).setBottomBarVisible(true)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // False tells the framework the menu was not changed.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val id = item.itemId
            // Any other item returns false, so it is not treated as handled here.
            if (id == R.id.item_delete) {
                deleteSelectedItems()
                // Finishing the mode calls onDestroyActionMode, which clears the selection and
                // hides the bottom bar after the delete.
                mode.finish()
                return true
            }
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            adapter.clearSelection()
            (activity as MenuGroupActivity).setBottomBarVisible(false)
            // Reset so the next startSelection opens a new action mode.
            this@BookmarkFragment.actionMode = null
        }
    }
}
