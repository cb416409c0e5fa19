package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gosu.litebrowser.proxybrowser.BrowserApp
import gosu.litebrowser.proxybrowser.GroupMenu.MenuGroupActivity
import gosu.litebrowser.proxybrowser.R

class HistoryFragment2 : Fragment() {


    lateinit var databaseScheduler: gio
    lateinit var historyModel: HistoryModel
    lateinit var application: Application

    private var rootView: View? = null
    lateinit var listView: RecyclerView
    private var emptyView: TextView? = null

    private var callback: HistoryActionCallback? = null
    private var actionMode: ad? = null

    private var items: List<HistoryItem> = ArrayList()

    lateinit var adapter: HistoryAdapter
    lateinit var dialogListener: DialogResultListener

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

    /**
     * Injection runs in the constructor, so the lateinit dependencies are set before onCreateView
     * uses them.
     */
    init {
        BrowserApp.Companion.getAppComponent().inject(this)
    }


    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        this.rootView = inflater.inflate(R.layout.history_fragment, group, false) as View?
        this.listView = rootView!!.findViewById(R.id.recyclerView)
        this.emptyView = rootView!!.findViewById(R.id.historyEmptyView)
        this.dialogListener = object : DialogResultListener {
            override fun onResult(i: Int) {
                j()
                p()?.finish()
            }
        }
        // The adapter starts with the current list, which is empty until the load below delivers.
        this.adapter = HistoryAdapter(p() as Activity?, items)
        listView.adapter = adapter
        this.adapter.setDialogResultListener(this.dialogListener)
        adapter.setItemClickListener(object : HistoryAdapter.ItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // Once any item is selected, taps extend or shrink the selection instead of
                // opening the entry.
                if (adapter.getSelectedItemCount() > 0) {
                    startSelection(i)
                } else {
                    val item: HistoryItem = adapter.getItem(i)
                    // Both preferences are written before the activity finishes, so the URL is
                    // already stored once the screen closes.
                    PrefStore.put("LoadHistory", true)
                    PrefStore.put("HistoryUrl", item.url)
                    p()?.finish()
                }
            }

            override fun onItemLongClick(view: View?, i: Int) {
                startSelection(i)
            }
        })
        listView.layoutManager = LinearLayoutManager(p())
        listView.a(true)
        this.callback = HistoryActionCallback()
        val history: gip<List<HistoryItem>> = loadHistory()
        // Loading is scheduled on databaseScheduler. Results are delivered through the second
        // scheduler before views are touched.
        val scheduled = history.b(databaseScheduler)
        scheduled.a(git.a()).a(object : gje<List<HistoryItem>> {
            override fun a(t: List<HistoryItem>) {
                setItems(gnl.b(t))
                val itemCount: Int = getItems().size
                // 0 is View.VISIBLE and 8 is View.GONE. The empty view shows only when no history
                // entries exist.
                if (itemCount == 0) {
                    getEmptyView()!!.visibility = 0
                } else {
                    getEmptyView()!!.visibility = 8
                }
                adapter.setItems(getItems())
                adapter.notifyDataSetChanged()
            }

        })

        return rootView
    }

    override fun A() {
        super.A()
    }

    private fun removeSelected() {
        val selection: List<Int> = adapter.getSelectedItems()
        // Walk from the last selected position down so removals don't shift the ones still to remove
        var size: Int = selection.size - 1

        while (size >= 0) {
            val position: Int = selection.get(size)
            val item: HistoryItem = adapter.getItem(position)
            val model: HistoryModel = historyModel
            val deletion: ghy = model.deleteEntry(item.url)

            // The row is removed from the adapter right away. Nothing here checks whether the
            // delete succeeded.
            deletion.b(databaseScheduler).a(git.a()).a()
            adapter.removeItem(position)
            // Visibility is rechecked on every removal, so deleting the last entry reveals the
            // empty view.
            if (adapter.getItems().size == 0) {
                emptyView!!.visibility = 0
            } else {
                emptyView!!.visibility = 8
            }
            size--
        }
        adapter.notifyDataSetChanged()
    }

    private fun startSelection(i: Int) {
        // Only one action mode exists at a time. Later selections reuse it until it is destroyed.
        if (actionMode == null) {
            // The host must be a MenuGroupActivity, or this cast throws.
            val menuActivity: MenuGroupActivity = p() as MenuGroupActivity
            val actionCallback: ad.a = callback!!
            this.actionMode = menuActivity.b(actionCallback)
        }
        toggleSelection(i)
    }

    private fun toggleSelection(i: Int) {
        adapter.toggleSelection(i)
        val count: Int = adapter.getSelectedItemCount()
        // Deselecting the last item closes the action mode and hides the bottom bar.
        if (count == 0) {
            val menuActivity: MenuGroupActivity = p() as MenuGroupActivity
            menuActivity.setBottomBarVisible(false)
            actionMode?.c()
        }
        else {
            actionMode?.b(count.toString())
            actionMode?.d()
        }
    }

    fun loadHistory(): gip<List<HistoryItem>> {
        return this.historyModel.loadEntries()
    }

    fun finishActionMode() {
        actionMode?.c()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun h() {
        super.h()
        clearViewCache()
    }

    inner class HistoryActionCallback: ad.a {
        override fun b(mode: ad, menu: Menu): Boolean {
            return false
        }

        override fun a(mode: ad, menu: Menu): Boolean {
            mode.a().inflate(2131623938, menu)
            val menuActivity = p() as MenuGroupActivity
            menuActivity.setBottomBarVisible(true)
            return true
        }

        override fun a(mode: ad, item: MenuItem): Boolean {
            if (item.itemId == 2131361824) {
                removeSelected()
                mode.c()
            }
            else return false
            return true
        }

        override fun a(mode: ad) {
            adapter.clearSelections()
            val menuActivity = p() as MenuGroupActivity
            menuActivity.setBottomBarVisible(false)
            // Clearing the reference lets the next selection open a new action mode.
            actionMode = null
        }
    }

}
