/*
 * Runs a real-name verification screen: it loads any existing verification record, lets the user
 * photograph the front and back of an ID card and a face photo, and submits them. Each capture
 * stores its file path in a field before the camera starts, and onActivityResult reads it back
 * using the request code 1, 2 or 3. The two card photos are sent to an ID-card OCR service, whose
 * parsed beans fill the form and are later reused as submission data. postInfo checks that all
 * three captures and both OCR results are present, uploads the three images one after another, and
 * then posts the collected fields with the returned image URLs. isRequestSuccess and isCanEdit
 * gate every capture, and setNotCanEdit locks the form once a record exists or a submission
 * succeeds.
 */
package com.dorvidex.taoke.ui.act.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.AutoCardView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.socks.library.KLog
import com.vondear.rxtools.RxTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.IdBackInfoTKBean
import com.dorvidex.taoke.Bean.IdFaceInfoTKBean
import com.dorvidex.taoke.Bean.RealNameInfoTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.gone
import com.dorvidex.taoke.utils.Extension.invisi
import com.dorvidex.taoke.utils.Extension.setMargin
import com.dorvidex.taoke.utils.Extension.setNotCanEdit
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.visi
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls
import com.dorvidex.taoke.utils.ali.AliFaceContrastTKUtils

import java.io.File
import java.util.HashMap

import org.json.JSONObject

/**
 * description: 实名认证界面
 */
@ContentView(R.layout.act_real_name_auth)
class RealNameAuthTKActivity : BaseCoreActivity() {
    /**
     * OCR result for the card front; postInfo requires it with isSuccess true, and post reads
     * name, number, address and the other personal fields from it.
     */
    private var faceBean: IdFaceInfoTKBean? = null
    /**
     * OCR result for the card back; only its issue field is shown and submitted.
     */
    private var backBean: IdBackInfoTKBean? = null
    /**
     * Scaled capture of the card front, kept so postInfo can upload it later.
     */
    private var faceBitmap: Bitmap? = null
    var backBitmap: Bitmap? = null
    var personBitmap: Bitmap? = null
    /**
     * Becomes true once getUserInfo gets any successful HTTP callback, whatever the server code;
     * until then canEdit refuses all captures.
     */
    var isRequestSuccess = false
    /**
     * Cleared by setNotCanEdit and never set back to true here, so once locked the screen stays
     * read-only until it is recreated.
     */
    var isCanEdit: Boolean = true

    /**
     * Target file for each capture, set by toTakePhoto just before the camera starts; an empty
     * value means that photo has not been taken.
     */
    private var fileFacePath: String = ""
    private var fileBackPath: String = ""
    private var personPath: String = ""
    private val apiCode: String = "YOUR_ALIYUN_APPCODE"

    override fun initData() {
        getUserInfo()
    }

    override fun initListener() {
        // Each of the three image views starts a capture with its own request code: 1 for the card
        // front, 2 for the back, 3 for the face photo. The same code comes back in
        // onActivityResult.
        FunctionTKUtils.setTitleAndFinish(mActivity as AppCompatActivity, UIUtils.getString(R.string.real_name))
        findViewById<ImageView>(R.id.Act_RealName_Ids_Face).setOnDoubleClickListener {
            // Both the editable state and the camera permission must pass before any file path is
            // assigned.
            if (canEdit())
                Utils.requestCameraPermission {
                    if (it) toTakePhoto(1)
                    else RxToast.error(UIUtils.getString(R.string.SD_permission_error))
                }
        }
        findViewById<ImageView>(R.id.Act_RealName_Ids_Back).setOnDoubleClickListener {
            if (canEdit())
                Utils.requestCameraPermission {
                    if (it) toTakePhoto(2)
                    else RxToast.error(UIUtils.getString(R.string.SD_permission_error))
                }
        }
        findViewById<ImageView>(R.id.Act_RealName_Scale).setOnDoubleClickListener {
            if (canEdit())
                Utils.requestCameraPermission {
                    if (it) toTakePhoto(3)
                    else RxToast.error(UIUtils.getString(R.string.SD_permission_error))
                }
        }
        // Submission is not gated by canEdit; once setNotCanEdit runs, this button is hidden
        // instead.
        findViewById<TextView>(R.id.Act_RealName_Post).setOnDoubleClickListener {
            postInfo()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Logs the request code, result code and whether the intent is null.
        KLog.e("yxs", "Activity返回：" + requestCode + "---" + resultCode + "---" + (data == null))
        // Only an explicit cancel is skipped; any other result code goes on to decode the file at
        // the stored path.
        if (resultCode != Activity.RESULT_CANCELED) {
            when (requestCode) {
                // Only the card images go to OCR. Each decoded bitmap replaces the older one, so a
                // retake overwrites both the bitmap and the later OCR bean.
                1
                -> {
                    if (fileFacePath.isNotEmpty()) {
                        // The file is decoded and scaled through RxTool with bounds of 1050 by
                        // 1050. A null result, for example from the empty file created in
                        // toTakePhoto when the camera wrote nothing, leaves the preview and OCR
                        // untouched.
                        faceBitmap = RxTool.FormatBitmap(mActivity as Context, 1050F, 1050F, 50, fileFacePath)
                        KLog.e("yxs", "保存图片地址：" + fileFacePath + "---" + (faceBitmap == null))
                        if (faceBitmap != null) {
                            getIdInfo(faceBitmap!!, "face")
                            findViewById<ImageView>(R.id.Act_RealName_Ids_Face).setImageBitmap(faceBitmap)
                        }
                    }
                }
                2
                -> {
                    if (fileBackPath.isNotEmpty()) {
                        backBitmap = RxTool.FormatBitmap(mActivity as Context, 1050F, 1050F, 50, fileBackPath)
                        KLog.e("yxs", "保存图片地址：$fileBackPath")
                        if (backBitmap != null) {
                            getIdInfo(backBitmap!!, "back")
                            findViewById<ImageView>(R.id.Act_RealName_Ids_Back).setImageBitmap(backBitmap)
                        }
                    }
                }
                3
                -> {
                    // The face photo is only previewed and kept for upload; it is not sent to OCR
                    // here.
                    if (personPath.isNotEmpty()) {
                        personBitmap = RxTool.FormatBitmap(mActivity as Context, 1050F, 1050F, 50, personPath)
                        KLog.e("yxs", "保存图片地址：$personPath")

                        if (personBitmap != null) {
                            findViewById<ImageView>(R.id.Act_RealName_Scale).setImageBitmap(personBitmap)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one card image to the ID-card OCR endpoint. type must be "face" or "back"; any value
     * other than "face" is stored as a back result.
     */
    private fun getIdInfo(bitmap: Bitmap, type: String) {
        val configure = JSONObject()
        configure.put("side", type)
        // configure is sent as a JSON string nested inside the body, e.g. image: <base64>,
        // configure: the text {"side":"face"}.
        val configureBase64 = configure.toString()
        //将图片转为base64
        val imgFile = YxsUtils.getDiskBitmap2Base64(bitmap)
        //拼接请求体
        val bodys: MutableMap<String, String> = HashMap()
        bodys["image"] = imgFile
        bodys["configure"] = configureBase64
        val object2 = JSONObject(bodys)
        //接口请求地址
        val url = "https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json"
        // The response is handled asynchronously, so the bean fields may still hold old results
        // while a new request is pending.
        OkGo
            .post<String>(url)
            .headers("Authorization", "APPCODE $apiCode")
            .headers("Content-Type", "application/json charset=UTF-8")
            .upJson(object2.toString())
            .execute(object : StringCallback() {
                // A null body is ignored silently. A parsed bean that is missing or not successful
                // is kept in the field but not shown; postInfo rejects a side that is not successful.
                override fun onSuccess(response: Response<String?>?) {
                    KLog.e("yxs", "身份证信息识别返回：" + response?.body())
                    val body = response?.body()
                    if (body != null) {
                        if (type == "face") {
                            faceBean = IdFaceInfoTKBean.objectFromData(body)
                            if (faceBean != null && faceBean?.isSuccess == true)
                                setFaceData(faceBean)
                            else RxToast.error("信息识别失败，请拍摄清晰的图片～")
                        } else {
                            backBean = IdBackInfoTKBean.objectFromData(body)
                            if (backBean != null && backBean?.isSuccess == true)
                                setBackData(backBean)
                            else RxToast.error("信息识别失败，请拍摄清晰的图片～")
                        }
                    }
                }
            })
    }

    /**
     * Fills the form from a front-side OCR result. The phone comes from the locally stored
     * user_phone rather than the card.
     */
    private fun setFaceData(bean: IdFaceInfoTKBean?) {
        findViewById<TextView>(R.id.Act_RealName_Name).setText(bean?.name)
        findViewById<TextView>(R.id.Act_RealName_Sex).setText(bean?.sex)
        // Only the address view is an EditText, so it is the one field the user can correct after
        // OCR.
        findViewById<TextView>(R.id.Act_RealName_Phone).setText(YxsSpUtils.getString("user_phone"))
        findViewById<TextView>(R.id.Act_RealName_IdCardNum).setText(bean?.num)
        findViewById<TextView>(R.id.Act_RealName_Birth).setText(bean?.birth)
        findViewById<TextView>(R.id.Act_RealName_Nationol).setText(bean?.nationality)
        findViewById<EditText>(R.id.Act_RealName_Address).setText(bean?.address)
    }

    private fun setBackData(bean: IdBackInfoTKBean?) {
        findViewById<TextView>(R.id.Act_RealName_Issuance).setText(bean?.issue)

    }


    /**
     * Builds a unique file name from the current millisecond time, e.g. <pictures
     * dir>/ImgCache/<millis>.jpg, stores it in the field that matches type, and then launches the
     * camera with type as the request code.
     */
    fun toTakePhoto(type: Int) {
        val mSavePath: String
        when (type) {
            1
            -> {
                mSavePath = Utils.getDownloadAddressForAndroidVersion(mActivity as Context, Environment.DIRECTORY_PICTURES) + "/ImgCache/"
                fileFacePath = mSavePath + System.currentTimeMillis() + ".jpg"
            }
            2
            -> {
                mSavePath = Utils.getDownloadAddressForAndroidVersion(mActivity as Context, Environment.DIRECTORY_PICTURES) + "/ImgCache/"
                fileBackPath = mSavePath + System.currentTimeMillis() + ".jpg"
            }
            else -> {
                mSavePath = Utils.getDownloadAddressForAndroidVersion(mActivity as Context, Environment.DIRECTORY_PICTURES) + "/ImgCache/"
                personPath = mSavePath + System.currentTimeMillis() + ".jpg"
            }
        }

        // Creates the parent folder and an empty file in advance so the camera app has a target to
        // write to.
        val file = File(getPath(type))
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
        // On API 24 and above, a plain file Uri cannot be handed to another app, so capture goes
        // through the YxsUtils helper. Below that, a file Uri goes directly into EXTRA_OUTPUT.
        if (Build.VERSION.SDK_INT >= 24)
        //版本判断
            YxsUtils.takePhotoBiggerThan7(mActivity as Activity, getPath(type), type)
        else {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val uri = Uri.fromFile(File(getPath(type)))
            //指定存储路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // For the face photo (type 3), the front camera is requested through an extra that the
            // camera app may ignore.
            if (type == 3)
                intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT)
            startActivityForResult(intent, type)
        }
    }

    /**
     * 根据拍摄类型获取拍摄照片的地址
     */
    private fun getPath(type: Int): String {
        // Any type other than 1 or 2 maps to the face photo path, matching the else branch in
        // toTakePhoto.
        return when (type) {
            1 -> {
                fileFacePath
            }
            2 -> {
                fileBackPath
            }
            else -> {
                personPath
            }
        }
    }

    //测试
    private fun test() {
        loading.showD()
        loading.setText("正在认证")
        val face = YxsUtils.getDiskBitmap2Base64(
            RxTool
                .FormatBitmap(mActivity as Context, 720F, 960F, 50, fileFacePath)
        )
        val person = YxsUtils.getDiskBitmap2Base64(
            RxTool
                .FormatBitmap(mActivity as Context, 720F, 960F, 50, personPath)
        )

        val params = HashMap<String, String>()

        params["type"] = "1"
        params["content_1"] = face
        params["content_2"] = person
        val json = JSONObject(params)

        Thread {
            val host = "https://dtplus-cn-shanghai.data.aliyuncs.com"
            val path = "/face/verify"
            val appKey = "YOUR_ACCESS_KEY_ID"
            val appSecret = "YOUR_ACCESS_KEY_SECRET"

            AliFaceContrastTKUtils.sendPost(
                host + path, json.toString(),
                appKey, appSecret
            )
        }.start()
    }

    /**
     * Checks run in a fixed order (front, then back, then face photo, then address), so the user
     * sees only the first missing item.
     */
    private fun postInfo() {
        if (faceBean == null || faceBean?.isSuccess != true || fileFacePath.isEmpty() || faceBitmap == null)
            RxToast.error("请上传身份证正面，如已上传请重试～")
        else if (backBean == null || backBean?.isSuccess != true || fileBackPath.isEmpty() || backBitmap == null)
            RxToast.error("请上传身份证背面，如已上传请重试～")
        else if (personPath.isEmpty() || personBitmap == null)
            RxToast.error("请上传人脸照片，如已上传请重试～")
        else {
            // The address view is only checked for being empty here. post sends faceBean.address,
            // not this view's text.
            if (findViewById<EditText>(R.id.Act_RealName_Address).text == null || findViewById<EditText>(R.id.Act_RealName_Address).text.isEmpty())
                RxToast.error("地址不能为空～")
            else {
                loading.showD()
                loading.setText("正在上传")
                // The three uploads are chained so each starts only after the previous one returns
                // a URL. If one fails, postPhoto dismisses the loading dialog and the rest of the
                // chain never runs.
                postPhoto(faceBitmap) { face ->
                    loading.setText("正在上传 30%")
                    postPhoto(backBitmap) { back ->
                        loading.setText("正在上传 60%")
                        postPhoto(personBitmap) { person ->
                            loading.setText("正在上传 90%")
                            post(face, back, person)
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds the submission from the OCR beans and the three uploaded image URLs. Null bean fields
     * become empty strings, and the params map is signed with Utils.md5 before posting.
     */
    fun post(face: String, back: String, person: String) {
        val params: MutableMap<String, String> = defaultHashMap(this)
        params["name"] = if (faceBean?.name == null) "" else faceBean!!.name
        params["phone"] = YxsSpUtils.getString("user_phone")
        params["address"] = if (faceBean?.address == null) "" else faceBean!!.address
        params["card_num"] = if (faceBean?.num == null) "" else faceBean!!.num
        params["nationality"] = if (faceBean?.nationality == null) "" else faceBean!!.nationality
        params["sex"] = if (faceBean?.sex == null) "" else faceBean!!.sex
        params["birth"] = if (faceBean?.birth == null) "" else faceBean!!.birth
        params["issue"] = if (backBean?.issue == null) "" else backBean!!.issue

        params["face_url"] = face
        params["back_url"] = back
        params["hand_url"] = person

        MyOkGoUtils.getInstance().postloadData(
            mActivity as Context,
            Urls.MY_POST_REAL_NAME,
            params,
            Utils.md5(params),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "实名认证上传数据返回：$body")
                    // Server code 100 means accepted. In that case the form is locked without
                    // switching the layout, because isPost is true. On either outcome the dialog
                    // is closed and cached files are deleted.
                    if (YxsUtils.getCode(body) == 100) {
                        loading.setText("正在上传 100%")
                        setNotCanEdit(true, "0")
                        RxToast.success("上传成功～")
                    } else RxToast.error(YxsUtils.getMessage(body))
                    loading.dismiss()
                    YxsUtils.DeleteCacheFile()
                }
            }
        )


    }

    /**
     * Converts the bitmap to a file, uploads it under "uploadfile" together with the stored
     * user_ID, and on code 100 passes the response's card_url value to onSuccess.
     */
    fun postPhoto(bit: Bitmap?, onSuccess: (String) -> Unit) {
        OkGo.post<String>(Urls.A_LI_POST_PHOTO)
            .tag(mActivity)
            .params("user_id", YxsSpUtils.getString("user_ID"))
            .addFileParams(
                "uploadfile", mutableListOf(
                    YxsUtils
                        .BitmapToFile(
                            mActivity as Context,
                            bit
                        )
                )
            )
            .execute(object : MyStringCallBack() {
                override fun success(body: String) {
                    if (YxsUtils.getCode(body) == 100) {
                        val message = YxsUtils.getMessage(body, "card_url")
                        onSuccess.invoke(message)
                    } else {
                        loading.dismiss()
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }


    /**
     * Returns true only when the record has loaded and editing is still allowed. If both
     * conditions fail, both toasts are shown.
     */
    fun canEdit(): Boolean {
        if (!isCanEdit)
            RxToast.info("信息正在审核中，不可编辑哦～")
        if (!isRequestSuccess)
            RxToast.info("请等待信息加载完成哦～")
        return if (!isRequestSuccess) false else isCanEdit
    }

    /**
     * Always disables the address, clears isCanEdit and hides the submit button. Only a loaded
     * record (isPost false) with status "1" also hides the step and card sections, shows Card4 and
     * restyles the title bar.
     */
    private fun setNotCanEdit(isPost: Boolean = false, state: String) {
        if (!isPost && state == "1") {
            findViewById<ImageView>(R.id.Act_RealName_BG).gone()
            findViewById<ImageView>(R.id.Act_RealName_Steps).gone()
            findViewById<TextView>(R.id.Act_RealName_Info).gone()
            findViewById<AutoCardView>(R.id.Act_RealName_Card1).gone()
            findViewById<AutoCardView>(R.id.Act_RealName_Card2).gone()
            findViewById<AutoCardView>(R.id.Act_RealName_Card3)
                .setMargin(UIUtils.getDimention(R.dimen.dp_15), UIUtils.getDimention(R.dimen.dp_30), UIUtils.getDimention(R.dimen.dp_15), 0)
            FunctionTKUtils.setLeftImage(mActivity as AppCompatActivity, R.mipmap.secondary_return)
            FunctionTKUtils.setTitle(mActivity as AppCompatActivity, null, false, R.color.color_333333)

            findViewById<AutoCardView>(R.id.Act_RealName_Card4).visi()
        }
        findViewById<EditText>(R.id.Act_RealName_Address).setNotCanEdit()
        isCanEdit = false
        findViewById<TextView>(R.id.Act_RealName_Post).invisi()
    }


    /**
     * Asks the server for the user's existing verification record, building defaultHashMap twice:
     * once as the parameters and once as the input to the signature.
     */
    private fun getUserInfo() {

        MyOkGoUtils.getInstance()
            .postloadData(
                mActivity as Context,
                Urls.MY_GET_REAL_NAME_INFO,
                defaultHashMap(this),
                Utils.md5(defaultHashMap(this)),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "获取的用户认证信息：" + body)
                        isRequestSuccess = true
                        // Any code 100 response locks editing, whatever its status. The status
                        // value only decides whether the layout switches, so an empty record must
                        // come back with a different code to keep the form editable.
                        if (YxsUtils.getCode(body) == 100) {
                            val bean = RealNameInfoTKBean.objectFromData(body)
                            val status = bean.data.status

                            setNotCanEdit(isPost = false, state = status)
                            setData(bean = bean)

                        }
                    }
                }
            )
    }

    /**
     * Shows a stored record with all text in gray, and loads the three stored images through
     * Glide, each with its own placeholder image.
     */
    private fun setData(bean: RealNameInfoTKBean) {

        findViewById<TextView>(R.id.Act_RealName_Name).text = bean.data.name
        findViewById<TextView>(R.id.Act_RealName_Name).setTextColor(UIUtils.getColor(R.color.black_999999))
        findViewById<TextView>(R.id.Act_RealName_Sex).text = bean.data.sex
        findViewById<TextView>(R.id.Act_RealName_Sex).setTextColor(UIUtils.getColor(R.color.black_999999))
        findViewById<TextView>(R.id.Act_RealName_Phone).text = bean.data.phone
        findViewById<TextView>(R.id.Act_RealName_Phone).setTextColor(UIUtils.getColor(R.color.black_999999))
        findViewById<TextView>(R.id.Act_RealName_IdCardNum).text = bean.data.card_num
        findViewById<TextView>(R.id.Act_RealName_IdCardNum).setTextColor(UIUtils.getColor(R.color.black_999999))
        findViewById<TextView>(R.id.Act_RealName_Birth).text = bean.data.birth
        findViewById<TextView>(R.id.Act_RealName_Birth).setTextColor(UIUtils.getColor(R.color.black_999999))
        findViewById<TextView>(R.id.Act_RealName_Nationol).text = bean.data.nationality
        findViewById<TextView>(R.id.Act_RealName_Nationol).setTextColor(UIUtils.getColor(R.color.black_999999))
        // The address is set on the EditText, but it stays read-only because setNotCanEdit runs
        // just before setData.
        findViewById<EditText>(R.id.Act_RealName_Address).setText(bean.data.address)
        findViewById<EditText>(R.id.Act_RealName_Address).setTextColor(UIUtils.getColor(R.color.black_999999))
        findViewById<TextView>(R.id.Act_RealName_Issuance).text = bean.data.issue
        findViewById<TextView>(R.id.Act_RealName_Issuance).setTextColor(UIUtils.getColor(R.color.black_999999))
        GlideUtils.load(
            mActivity as Context,
            bean.data.face_url,
            R.mipmap.card_front,
            findViewById<ImageView>(R.id.Act_RealName_Ids_Face)
        )
        GlideUtils.load(
            mActivity as Context,
            bean.data.back_url,
            R.mipmap.card_contrary,
            findViewById<ImageView>(R.id.Act_RealName_Ids_Back)
        )
        GlideUtils.load(
            mActivity as Context,
            bean.data.hand_url,
            R.mipmap.face_id,
            findViewById<ImageView>(R.id.Act_RealName_Scale)
        )
    }


}
