/*
 * Shows the browser history in a RecyclerView, opens an entry when it is tapped, and lets the user
 * select entries and delete them. onCreateView wires the adapter and click handling, then loads
 * entries from historyModel on databaseScheduler and applies them on the main thread. A long
 * press, or a tap while something is selected, starts a support action mode on the host activity,
 * and that mode's delete item removes the selected rows. When the mode is destroyed, the selection
 * is cleared and actionMode is reset so that the next selection opens a fresh mode. The host
 * activity must be a MenuGroupActivity, because each selection path casts to it.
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
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class HistoryFragment : Fragment() {


    /**
     * These three fields are filled by the inject call in init, so they are set before
     * onCreateView reads databaseScheduler or historyModel.
     */
    lateinit var databaseScheduler: Scheduler
    lateinit var historyModel: HistoryModel
    lateinit var application: Application

    private var rootView: View? = null
    lateinit var listView: RecyclerView
    private var emptyView: TextView? = null

    private var callback: HistoryActionCallback? = null
    private var actionMode: ActionMode? = null

    /**
     * Starts empty, so the adapter is first built with no rows. The list loaded from the database
     * replaces it later.
     */
    private var items: List<HistoryItem> = ArrayList()

    lateinit var adapter: HistoryAdapter
    lateinit var dialogListener: DialogListener

    fun getItems(): List<HistoryItem> {
        return items
    }

    fun setItems(items: List<HistoryItem>) {
        this.items = items
    }

    fun getEmptyView(): TextView? {
        return emptyView
    }

    private var viewCache: HashMap<*, *>? = null

    init {
        BrowserApp.appComponent.inject(this)
    }


    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        this.rootView = inflater.inflate(R.layout.history_fragment, group, false)
        this.listView = rootView!!.findViewById(R.id.recyclerView)!!
        this.emptyView = rootView!!.findViewById(R.id.historyEmptyView)
        // Whatever result code the adapter passes, this listener only closes the host activity.
        this.dialogListener = object : DialogListener {
            override fun onResult(i: Int) {
                activity?.finish()
            }
        }
        this.adapter = HistoryAdapter(activity, items, 0)
        listView.adapter = adapter
        this.adapter.setDialogListener(this.dialogListener)
        adapter.setItemClickListener(object : HistoryAdapter.ItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // Once any row is selected, a tap toggles that row's selection instead of opening
                // it.
                if (adapter.getSelectionCount() > 0) {
                    startSelection(i)
                } else {
                    val item: HistoryItem = adapter.getItem(i)
                    // The URL is handed over through PrefStore, and the activity is then finished.
                    // The screen that resumes can read the LoadHistory flag and the HistoryUrl
                    // value.
                    PrefStore.put("LoadHistory", true)
                    PrefStore.put("HistoryUrl", item.url)
                    activity?.finish()
                }
            }

            override fun onItemLongClick(view: View?, i: Int) {
                startSelection(i)
            }
        })
        listView.layoutManager = LinearLayoutManager(activity)
        listView.setHasFixedSize(true)
        this.callback = HistoryActionCallback()
        val history: Single<List<HistoryItem>> = loadHistory()
        // The query runs on databaseScheduler, and the result is delivered on the main thread,
        // because the views and the adapter are touched in accept.
        val scheduled = history.subscribeOn(databaseScheduler)
        scheduled.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<List<HistoryItem>> {
            override fun accept(t: List<HistoryItem>) {
                // Keeps a mutable copy, which is then passed to the adapter.
                setItems(t.toMutableList())
                val itemCount: Int = getItems().size
                // The empty view shows only when no history entries exist.
                if (itemCount == 0) {
                    getEmptyView()!!.visibility = View.VISIBLE
                } else {
                    getEmptyView()!!.visibility = View.GONE
                }
                adapter.setItems(getItems())
                adapter.notifyDataSetChanged()
            }

        })

        return rootView
    }

    override fun onStart() {
        super.onStart()
    }

    private fun removeSelected() {
        val selection: List<Int> = adapter.getSelectedPositions()
        // Walk from the last selected position down so removals don't shift the ones still to remove
        var size: Int = selection.size - 1

        while (size >= 0) {
            val position: Int = selection.get(size)
            val item: HistoryItem = adapter.getItem(position)
            // The database delete runs on databaseScheduler without being awaited, while the row
            // leaves the adapter at once. For a selection of [1, 4], row 4 is removed first and
            // then row 1.
            val deletion: Completable = historyModel.deleteEntry(item.url)

            deletion.subscribeOn(databaseScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe()
            adapter.removeItem(position)
            if (adapter.getItems().size == 0) {
                emptyView!!.visibility = View.VISIBLE
            } else {
                emptyView!!.visibility = View.GONE
            }
            size--
        }
        // A full refresh is done after the loop, because several positions may have changed.
        adapter.notifyDataSetChanged()
    }

    private fun startSelection(i: Int) {
        if (actionMode == null) {
            val menuActivity: MenuGroupActivity = activity as MenuGroupActivity
            // callback is assigned in onCreateView, so it is set before any click can arrive here.
            this.actionMode = menuActivity.startSupportActionMode(callback!!)
        }
        toggleSelection(i)
    }

    private fun toggleSelection(i: Int) {
        adapter.toggleSelection(i)
        val count: Int = adapter.getSelectionCount()
        // Deselecting the last row ends the mode. onDestroyActionMode then clears the selection
        // and resets actionMode.
        if (count == 0) {
            val menuActivity: MenuGroupActivity = activity as MenuGroupActivity
            menuActivity.setBottomBarVisible(false)
            actionMode?.finish()
        }
        else {
            // The title shows the number of selected rows, for example "3" when three rows are
            // selected.
            actionMode?.title = count.toString()
            actionMode?.invalidate()
        }
    }

    fun loadHistory(): Single<List<HistoryItem>> {
        return this.historyModel.loadEntries()
    }

    fun finishActionMode() {
        actionMode?.finish()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    inner class HistoryActionCallback: ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false tells the framework that the menu was not changed here.
            return false
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.menu_context_history, menu)
            val menuActivity = activity as MenuGroupActivity
            menuActivity.setBottomBarVisible(true)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            if (item.itemId == R.id.item_delete) {
                removeSelected()
                // Finishing the mode calls onDestroyActionMode, which clears the selection that
                // has just been deleted.
                mode.finish()
            }
            else return false
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            adapter.clearSelection()
            val menuActivity = activity as MenuGroupActivity
            menuActivity.setBottomBarVisible(false)
            // Without this reset, startSelection would not open a new mode after this one ends.
            actionMode = null
        }
    }

}
