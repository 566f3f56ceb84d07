/*
 * Edits a ScaleTable that arrives as JSON in the "json" argument, and shows a live preview of it.
 * onCreate decodes the table, onCreateView wires the fields, fills the form with populateForm and
 * draws the preview. Size fields open a TimeInputDialog and line-count fields open a single-choice
 * list. The size dialog's result goes through collectFormValues, then refreshPreview.
 * collectFormValues copies the form into scaleTable, clamps bad values and refills the form when
 * it changed any. Back navigation saves: the table is re-encoded and returned together with the
 * original arguments.
 */
package app.explorer

import jp.gr.java_conf.dbit.radioplayer.R

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.databinding.ScaleTableBinding
import app.dialog.PlayerAction
import app.dialog.TimeInputDialog
import app.player2.BackHandler
import app.player2.BaseFragment
import jp.gr.java_conf.dbit.struct.ScaleTable

class ScaleTableEditFragment : BaseFragment(), BackHandler, View.OnClickListener {
    /**
     * Only set in onCreate when arguments exist, so the "json" argument must be supplied;
     * populateForm reads this property inside onCreateView.
     */
    lateinit var scaleTable: ScaleTable
    lateinit var binding: ScaleTableBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            //スケールテーブル取り出し
            scaleTable =  ScaleTable.fromJson(it.getString("json"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.scale_table, container, false)
        binding = ScaleTableBinding.bind(view)
        binding.apply {
            //アイコンの処理
            ImgGrp.setOnClickListener{
                // Returns without an intent, so unlike saveAndExit no edited JSON is sent back.
                setFragmentResult(true, null)
            }
            //各イベント処理
            iconHeight.setOnClickListener(this@ScaleTableEditFragment)
            // The listeners do nothing; the check box states take effect only when
            // collectFormValues next reads isChecked.
            artworkCheck.setOnCheckedChangeListener{ _, _ -> }
            titleSize.setOnClickListener(this@ScaleTableEditFragment)
            textViewLineTitle.setOnClickListener{ showOptionDialog(it as TextView) }
            fileNameCheck.setOnCheckedChangeListener{ _, _ -> }
            dateSize.setOnClickListener(this@ScaleTableEditFragment)
            textViewLineDate.setOnClickListener{ showOptionDialog(it as TextView) }
            artistSize.setOnClickListener(this@ScaleTableEditFragment)
            textViewLineArtist.setOnClickListener{ showOptionDialog(it as TextView) }
            //テーブル初期化
            populateForm()
            //プロパティ反映
            refreshPreview()
            //クリック発生エリア割り出し
            setupHitCheck(root)
        }
        return binding.root
    }

    override fun onClick(v: View?) {
        // Only a TextView whose text parses as an Int opens the dialog; for example "12" presets
        // the dialog to 12, while other text does nothing.
        if(v !is TextView) return
        v.text.toString().toIntOrNull()?.also {
            val newFragment = TimeInputDialog().apply {
                arguments = Bundle().apply {
                    putInt("num", it)//現在値設定
                    putString("type", "DECIMAL")
                    // The view id travels with the dialog so its result can be matched to the
                    // field that opened it.
                    putInt("id", v.id)//選択項目TextView
                }
            }
            // The callback writes the number into the field and rebuilds the table from every field
            // on the form.
            bindDataWithRefresh(newFragment, "edit value") { result -> (result as? Bundle)?.let { v.text = "${it.getInt("num")}" }
                collectFormValues()
                refreshPreview()
            }
        }
    }

    /**
     * スケールテーブルを保存して終了
     */
    fun saveAndExit() {
        collectFormValues()
        // The original arguments, including the old "json", are copied first, and putExtra then
        // overwrites "json" with the edited table, so this order matters.
        val intent = Intent().apply { arguments?.also { putExtras(it) } }
        intent.putExtra("json", scaleTable.toJson())
        setFragmentResult(true, intent)
    }

    /**
     * スクロールバー操作
     */
    override fun dispatchOrder(action: PlayerAction){
        when (action) {
            PlayerAction.JUMP_TO_TOP -> binding.scrollView.fullScroll(View.FOCUS_UP)
            PlayerAction.JUMP_TO_BOTTOM -> binding.scrollView.fullScroll(View.FOCUS_DOWN)
            else->super.dispatchOrder(action)
        }
    }

    /**
     * 行数の選択ダイアログを表示
     */
    fun showOptionDialog(v: TextView?) {
        if(v == null) return
        context?.run {
            //アイテムをListに設定
            val itemList= arrayOf<CharSequence>(
                getString(R.string.none),
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
            )
            //ダイアログを開く
            val checkedItem = (v.text as String).toIntOrNull() ?: 0
            activity?.let { AlertDialog.Builder(it) }?.apply {
                // DialogChoiceListener gets both the field and this fragment so it can handle the
                // chosen entry.
                setSingleChoiceItems(itemList, checkedItem, DialogChoiceListener(v, this@ScaleTableEditFragment))
                create().show()
            }
        }
    }

    /**
     * 表に入力されている値をテーブルに格納
     */
    fun collectFormValues() {
        // Labels that are not numbers, such as the no-line label or "error", read back as 0.
        fun TextView.parseTextValue() = (text as String).toIntOrNull() ?: 0
        //エディットの値を取得（不正な場合修正指示）
        var hasError=false
        scaleTable.apply {
           name=binding.nameEdit.text.toString()
            // The size fields are parsed with toInt, so they must hold digits; the onClick dialog
            // only writes integer text into them.
            iconHeight =binding.iconHeight.text.toString().toInt()
            useArtwork =binding.artworkCheck.isChecked
            titleSize =binding.titleSize.text.toString().toInt()
            titleLine =binding.textViewLineTitle.parseTextValue()
            useFileName =binding.fileNameCheck.isChecked
            dateSize =binding.dateSize.text.toString().toInt()
            dateLine =binding.textViewLineDate.parseTextValue()
            artistSize =binding.artistSize.text.toString().toInt()
            artistLine =binding.textViewLineArtist.parseTextValue()
            // The icon height is clamped to 32..160: for example 200 becomes 160 and 10 becomes
            // 32.
            if(iconHeight < 32) {
                iconHeight = 32
                hasError= true
            }
            if(iconHeight > 160) {
                iconHeight = 160
                hasError= true
            }
            // Sizes only have a lower bound: a negative value becomes 0, while large values pass
            // unchanged.
            if(dateSize < 0) {
                hasError= true
                dateSize = 0
            }
            if(titleSize < 0) {
                hasError= true
                titleSize = 0
            }
            if(artistSize < 0) {
                hasError= true
                artistSize = 0
            }
            // The form is refilled only when something was clamped, so the user sees the corrected
            // numbers; line counts are never checked here.
            if(hasError) populateForm()
        }
    }

    companion object {
        /** The label for a number of lines, as populateForm shows it (DialogChoiceListener). */
        @JvmStatic
        fun formatLineValue(value: Int) =
            when (value) {
                // 0 maps to the no-line label and 1..8 to their digits; any other count shows
                // "error", which collectFormValues reads back as 0.
                0 -> "非表示"
                in 1..8 -> "$value"
                else -> "error"
            }
    }

    /**
     * テーブルに格納されている値を表に入力
     */
    private fun populateForm() {
        // This local function hides the companion version of the same mapping inside populateForm.
        fun formatLineValue(value: Int) =
            when(value) {
                0 -> "非表示"
                in 1..8 -> "$value"
                else -> "error"
            }
        binding.apply {
            nameEdit.setText(scaleTable.name)
            iconHeight.text = "${scaleTable.iconHeight}"
            artworkCheck.isChecked = scaleTable.useArtwork
            fileNameCheck.isChecked = scaleTable.useFileName
            titleSize.text = "${scaleTable.titleSize}"
            textViewLineTitle.text = formatLineValue(scaleTable.titleLine)
            dateSize.text = "${scaleTable.dateSize}"
            textViewLineDate.text = formatLineValue(scaleTable.dateLine)
            artistSize.text = "${scaleTable.artistSize}"
            textViewLineArtist.text = formatLineValue(scaleTable.artistLine)
        }
    }

    /**
     * プレビュー画面を更新
     */
    fun refreshPreview(){
        binding.programView.apply{
            // The preview gets a reference to the same ScaleTable object, so each later
            // collectFormValues is seen on the next updateContent.
            this.scaleTable = this@ScaleTableEditFragment.scaleTable
            updateContent()
            invalidate()
        }
    }

    /**
     * Back always saves and reports the press as handled.
     */
    override fun handleBackPress() : Boolean{
        saveAndExit()
        return true
    }    //テンプレートを保存して終了

    /**
     * Saves too, so the screen never leaves without returning the edited table.
     */
    override fun isBackHandled(): Boolean {
        saveAndExit()
        return true
    }   //常に終了イベント処理
}
