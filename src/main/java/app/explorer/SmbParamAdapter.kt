/*
 * Lists SmbParam entries as RecyclerView rows showing host and address. Every row's edit button
 * shares this adapter as its click listener. onClick walks up the view tree to find the row's
 * adapter position, then passes that SmbParam to populateFields on the delegate's target, a
 * ServerEditFragment. Clicks do nothing while listener is null.
 */
package app.explorer

import jp.gr.java_conf.dbit.radioplayer.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.handlers.ComponentDelegate
import jp.gr.java_conf.dbit.struct.SmbParam

/**
 * SMBパラメータリストアダプタ
 */
class SmbParamAdapter(
    @JvmField val params: ArrayList<SmbParam>
) : RecyclerView.Adapter<ExplorerViewHolder>(), View.OnClickListener {
    private val itemLayoutId = R.layout.smb_param_cell
    override fun getItemCount(): Int {
        return params.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): ExplorerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return ExplorerViewHolder(view).apply{
            itemView = view
            // The button may be missing from the layout, in which case the row gets no click
            // handling.
            view.findViewById<View>(R.id.smbEditButton)?.setOnClickListener(this@SmbParamAdapter)
        }
    }

    override fun onBindViewHolder(holder: ExplorerViewHolder, position: Int) {
        val param: SmbParam = params[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.host).text = param.host
            findViewById<TextView>(R.id.ipAddress).text = param.address
        }
    }

    override fun onClick(v: View) {
        if (null == listener) return
        //取得したviewの親RecyclerViewを特定する
        var parent: View = v
        // Returns quietly if the button has been detached before reaching a RecyclerView.
        while (parent !is RecyclerView) {
            parent = (parent.parent ?: return) as View
        }
        //RecyclerView直下のセルから位置を取得する
        var item = v
        var idx = 0
        // Climbs from the button to the cell directly under the RecyclerView, since only that cell
        // has an adapter position.
        while (true) {
            val itemParent = item.parent ?: break
            if (itemParent is RecyclerView) {
                idx = itemParent.getChildAdapterPosition(item)
                break
            }
            item = itemParent as View
        }
        // NO_POSITION comes back for a cell that is not bound, for example while it is being
        // removed.
        if (idx == RecyclerView.NO_POSITION) return
        listener?.let { delegate ->
            //クリックイベント通知
            (parent as RecyclerView).getChildAt(idx)
            // The adapter position indexes params directly, because rows map one to one to the
            // list.
            val smbParam = params[idx]
            smbParam?.let {
                (delegate.target as ServerEditFragment).populateFields(it)
            }
        }
    }

    /**
     * Must be set before edit clicks have any effect.
     */
    var listener: ComponentDelegate? = null

    /** The parameters under the name DispatchRunnable reads them by. */
    @JvmField
    val items: ArrayList<SmbParam> = params

    /** Redraws every row after the list was changed wholesale. */
    fun notifyChanged() = notifyDataSetChanged()
}
