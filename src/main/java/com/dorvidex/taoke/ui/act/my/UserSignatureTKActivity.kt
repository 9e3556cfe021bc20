/*
 * Shows an electronic agreement in an embedded web page, collects one handwritten bitmap per
 * character of a name, joins them side by side into one image and uploads it. initView reads the
 * contract id and wires the list and dialog, then initData requests the agreement, whose response
 * sets the page, xid, the per-character list and the dialog's name. The dialog's position-keyed
 * bitList is the shared state: clicking an empty slot opens the dialog, deleting removes an entry,
 * and dismissing copies bitmaps back into the adapter items. Posting only succeeds after the
 * agreement response has filled the name.
 */
package com.dorvidex.taoke.ui.act.my

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.just.agentweb.AgentWeb
import com.lzy.okgo.OkGo
import com.socks.library.KLog
import com.vondear.rxtools.RxImageTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.taoke.Bean.ElectronicAgreementTKBean
import com.dorvidex.taoke.Bean.StringBitmapTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.adapter.my.UserSignatureTKAdapter
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.horizontalManager
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.YxsTKDisplay
import com.dorvidex.taoke.utils.dialog.UserSignatureTKDialog

@ContentView(R.layout.act_user_signature)
class UserSignatureTKActivity : BaseCoreActivity() {
    /**
     * Empty until a successful agreement response sets it, so a post sent before that sends an
     * empty xid.
     */
    private var xid: String = ""
    private var mAgentWeb: AgentWeb? = null
    private lateinit var mDialog: UserSignatureTKDialog
    /**
     * Set in initView and sent with both the agreement request and the upload.
     */
    private lateinit var htID: String
    private val mAdapter: UserSignatureTKAdapter by lazy {
        UserSignatureTKAdapter(mActivity, arrayListOf())
    }

    override fun initView(bundle: Bundle?) {
        FunctionTKUtils.setTitleAndFinish(mActivity, "电子协议")
        // The non-null assertions throw if the "bean_name" bundle or its "htID" key is missing.
        htID = intent.getBundleExtra("bean_name")!!.getString("htID")!!
        mDialog = UserSignatureTKDialog(mActivity)
        findViewById<RecyclerView>(R.id.Act_UserSignature_Recy).horizontalManager()
        findViewById<RecyclerView>(R.id.Act_UserSignature_Recy).adapter = mAdapter
    }

    override fun initData() {
        //加载协议
        requestData()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.Act_UserSignature_Post).setOnDoubleClickListener {
            // Requires one stored bitmap per character, e.g. a three-character name needs exactly
            // three entries in bitList.
            if (mDialog.name.isNotEmpty() && mDialog.bitList.size == mDialog.name.length) {
                // Bitmaps are joined in the map's iteration order.
                val list: List<Bitmap> = mDialog.bitList.map { it.value }
                if (list.isNotEmpty())
                    postBitmap(bitmapSynthetic(list))
                else
                    RxToast.error("签名尚未书写完毕～")
            } else {
                RxToast.error("签名尚未书写完毕～")
            }
        }
        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<StringBitmapTKBean> {
            override fun click(bean: StringBitmapTKBean, position: Int) {
                //position 是点击的位置
                if (mDialog.bitList[position] == null) {
                    mDialog.index = position
                    mDialog.show()
                } else {
                    RxImageTool.showBigImageView(mActivity, mDialog.bitList[position])
                }
            }

            override fun other(bean: StringBitmapTKBean, position: Int) {
                //position 是删除的条目
                if (mDialog.bitList.containsKey(position))
                    mDialog.bitList.remove(position)
            }
        })
        //Dialog dismiss监听
        mDialog.setOnDismissListener {
            // Every stored key is written back into the adapter item at the same index, so the
            // list shows each signed character.
            for (integer in mDialog.bitList.keys) {
                mAdapter.updateItem(
                    integer,
                    mAdapter.l[integer].apply {
                        bitmap = mDialog.bitList[integer]
                    })
            }
        }
    }

    /**
     * 加载电子协议
     */
    private fun requestData() {
        loading.showD()
        val map = defaultHashMap()
        map.put("ht_id", htID)
        // The request map and its md5 are both passed to the post call.
        MyOkGoUtils.getInstance().postloadData(
            Urls.SHIFT_ELECTRONIC_AGREEMENT,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "获取的电子协议具体内容：" + body)
                    // A code of 100 is treated as success; any other code leaves the list empty
                    // and only hides the loading view.
                    if (YxsUtils.getCode(body) == 100) {
                        val bean = ElectronicAgreementTKBean.objectFromData(body)
                        mAgentWeb =
                            AgentWeb.with(mActivity)
                                .setAgentWebParent(
                                    findViewById<LinearLayout>(R.id.Act_UserSignature_Lin),
                                    ViewGroup.LayoutParams(-1, -1)
                                )
                                .useDefaultIndicator()
                                .createAgentWeb()
                                .ready()
                                .go(bean.data!!.url)

                        xid = bean.data.xid
                        // One item per character with no bitmap yet, e.g. name "abc" gives items
                        // "a", "b" and "c".
                        val list = arrayListOf<StringBitmapTKBean>()
                        bean.data.name.forEach {
                            list.add(StringBitmapTKBean(it.toString(), null))
                        }
                        mAdapter.updateList(list)
                        // The name's length sets how many bitmaps the post button requires.
                        mDialog.name = bean.data.name
                    }
                    loading.dismiss()
                }
            })
    }

    /**
     * 合成签名
     */
    private fun bitmapSynthetic(list: List<Bitmap>): Bitmap {
        // The first bitmap's size sets the layout; with three 200x100 bitmaps the result is
        // 600x100 and they are drawn at x = 0, 200 and 400.
        val mBitmapWidth = list[0].width
        val mBitmapHeight = list[0].height
        //设置矩阵宽度为bitmpa的宽*个数
        val mBitmap =
            Bitmap.createBitmap(mBitmapWidth * list.size, mBitmapHeight, Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(mBitmap)
        for (i in list.indices) {
            mCanvas.drawBitmap(list[i], (i * mBitmapWidth).toFloat(), 0f, null)
        }
        mCanvas.save()
        mCanvas.restore()
        return mBitmap
    }

    /**
     * 上传合成签名
     */
    private fun postBitmap(bit: Bitmap) {
        loading.showD()
        // The image is written to a file for the multipart upload; DeleteCacheFile runs after the
        // response.
        val list = arrayListOf(YxsUtils.BitmapToFile(mActivity, bit))
        OkGo.post<String>(Urls.POST_SIGNATURE)
            .params("user_id", YxsSpUtils.getString("user_ID"))
            .params("contract_id", htID)
            .params("xid", xid)
            .addFileParams("uploadfile", list)
            .execute(object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "上传签名文件返回：" + body)
                    if (YxsUtils.getCode(body) == 100) {
                        RxToast.success("上传签名成功，请耐心等待审核～")
                        // Hands the returned picture url and status back to the calling screen
                        // under result code 999.
                        setResult(999, Intent().apply {
                            putExtra("url", YxsUtils.getMessage(body, "user_pic"))
                            putExtra("status", YxsUtils.getMessage(body, "status"))
                        })
                        YxsTKDisplay.finish(mActivity)
                    } else {
                        RxToast.error(UIUtils.getString(R.string.Net_error))
                    }
                    // Runs after both success and failure codes.
                    YxsUtils.DeleteCacheFile()
                    loading.dismiss()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view only exists after a successful agreement load, hence the null-safe call.
        mAgentWeb?.destroy()
    }
}
