/*
 * Lets the user add a new shipping address or edit an existing one from one form with six text
 * fields. The launching intent carries a bundle under "bean_name" whose "type" picks the mode: 1
 * adds and 2 edits. initView reads the mode, initData fills the form when editing, and
 * initListener routes the save button to save or update. Both paths check the fields, build a
 * parameter map, post it with an md5 of that map, and show the server's message as a toast.
 */
package com.dorvidex.taoke.ui.act.my

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.StringUtilss
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.taoke.Bean.MyAddressTKBean
import com.dorvidex.taoke.R
import com.dorvidex.taoke.ui.baseui.BaseCoreActivity
import com.dorvidex.taoke.utils.Extension.defaultHashMap
import com.dorvidex.taoke.utils.Extension.setOnDoubleClickListener
import com.dorvidex.taoke.utils.Extension.stringText
import com.dorvidex.taoke.utils.Extension.yxsText
import com.dorvidex.taoke.utils.FunctionTKUtils
import com.dorvidex.taoke.utils.Urls

@ContentView(R.layout.act_add_address)
class AddAddressTKActivity : BaseCoreActivity() {

    /**
     * Assigned only in initData when type is 2; update is the only reader and runs only in that
     * same mode, so it is never read unset.
     */
    lateinit var bean: MyAddressTKBean.DataBean
    /**
     * Stays 0 until initView runs; with any value other than 1 or 2 the save button does nothing.
     */
    var type = 0

    override fun initView(savedInstanceState: Bundle?) {
        // Bundle.getInt gives 0 when "type" is missing, which leaves the activity in the
        // do-nothing mode.
        type = intent.getBundleExtra("bean_name").getInt("type")

        FunctionTKUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.MyShippingAddress))

    }

    override fun initData() {

        // In edit mode the button label changes to save, and every field is prefilled from the
        // serialized address under "data" in the same bundle.
        if (type == 2) {


            val saveBut = findViewById<TextView>(R.id.Act_MyAddress_Save)
            saveBut.text = UIUtils.getString(R.string.save)


            val bundle_data = intent.getBundleExtra("bean_name")
            bean = bundle_data.getSerializable("data") as MyAddressTKBean.DataBean


            findViewById<EditText>(R.id.Act_AddAddress_Person).yxsText(bean.uname)
            findViewById<EditText>(R.id.Act_AddAddress_Phone).yxsText(bean.utel)
            findViewById<EditText>(R.id.Act_AddAddress_Email).yxsText(bean.email)
            findViewById<EditText>(R.id.Act_AddAddress_City).yxsText(bean.city)
            findViewById<EditText>(R.id.Act_AddAddress_Address).yxsText(bean.address)
            findViewById<EditText>(R.id.Act_AddAddress_CompanyAddress).yxsText(bean.dw_address)


        }


    }

    override fun initListener() {


        // One listener serves both modes; the type value read at start decides which request is
        // sent.
        findViewById<TextView>(R.id.Act_MyAddress_Save).setOnDoubleClickListener {

            if (type == 1) {

                save()

            } else if (type == 2) {

                update()

            }


        }


    }

    /**
     * Adds an address from the current form contents; no id is sent, unlike update.
     */
    private fun save() {


        val person = findViewById<EditText>(R.id.Act_AddAddress_Person).stringText()
        val Phone = findViewById<EditText>(R.id.Act_AddAddress_Phone).stringText()
        val Email = findViewById<EditText>(R.id.Act_AddAddress_Email).stringText()
        val City = findViewById<EditText>(R.id.Act_AddAddress_City).stringText()
        val Address = findViewById<EditText>(R.id.Act_AddAddress_Address).stringText()
        val CompanyAddress = findViewById<EditText>(R.id.Act_AddAddress_CompanyAddress).stringText()


        // The checks run in order, and the first failure shows its toast and returns, so only one
        // warning appears. For example, an empty city together with a bad phone shows only
        // Input_Null.
        if (person == "" || Phone == "" || Email == "" || City == "" || Address == "" || CompanyAddress == "") {

            RxToast.warning(UIUtils.getString(R.string.Input_Null))
            return

        }

        if (!StringUtilss.isMobile(Phone)) {

            RxToast.warning(UIUtils.getString(R.string.PhoneFormatError))
            return
        }

        if (!StringUtilss.isEmail(Email)) {

            RxToast.warning(UIUtils.getString(R.string.EmailFormatError))
            return

        }


        // defaultHashMap supplies the base entries; the six form fields are added on top, and they
        // use the same keys update sends.
        val map = defaultHashMap()
        map["uname"] = person
        map["utel"] = Phone
        map["email"] = Email
        map["city"] = City
        map["address"] = Address
        map["dw_address"] = CompanyAddress


        // Utils.md5 receives the map only after every field has been put into it.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.ADD_ADDRESS, map,
                Utils.md5(map),
                object : MyStringCallBack() {


                    override fun success(body: String?) {

                        // A code of 100 means success; any other code shows the server's own
                        // message as a warning. The screen stays open in both cases.
                        if (YxsUtils.getCode(body) == 100) {

                            RxToast.success(YxsUtils.getMessage(body))

                        } else {

                            RxToast.warning(YxsUtils.getMessage(body))
                        }

                        KLog.e("yxs", "新增收货地址：" + body)

                    }
                })


    }

    /**
     * Same validation and request as save, but it adds the id of the address being edited and
     * posts to the edit URL.
     */
    private fun update() {


        val person = findViewById<EditText>(R.id.Act_AddAddress_Person).stringText()
        val Phone = findViewById<EditText>(R.id.Act_AddAddress_Phone).stringText()
        val Email = findViewById<EditText>(R.id.Act_AddAddress_Email).stringText()
        val City = findViewById<EditText>(R.id.Act_AddAddress_City).stringText()
        val Address = findViewById<EditText>(R.id.Act_AddAddress_Address).stringText()
        val CompanyAddress = findViewById<EditText>(R.id.Act_AddAddress_CompanyAddress).stringText()


        if (person == "" || Phone == "" || Email == "" || City == "" || Address == "" || CompanyAddress == "") {

            RxToast.warning(UIUtils.getString(R.string.Input_Null))
            return

        }

        if (!StringUtilss.isMobile(Phone)) {

            RxToast.warning(UIUtils.getString(R.string.PhoneFormatError))
            return
        }

        if (!StringUtilss.isEmail(Email)) {

            RxToast.warning(UIUtils.getString(R.string.EmailFormatError))
            return

        }


        val map = defaultHashMap()
        // The id comes from the prefilled bean, so the server changes that record rather than
        // making a new one.
        map["id"] = bean.id
        map["uname"] = person
        map["utel"] = Phone
        map["email"] = Email
        map["city"] = City
        map["address"] = Address
        map["dw_address"] = CompanyAddress


        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.EDIT_ADDRESS, map,
                Utils.md5(map),
                object : MyStringCallBack() {

                    override fun success(body: String?) {

                        // The same code-100 rule as save, but the response body is not logged
                        // here.
                        if (YxsUtils.getCode(body) == 100) {

                            RxToast.success(YxsUtils.getMessage(body))

                        } else {

                            RxToast.warning(YxsUtils.getMessage(body))
                        }


                    }
                })


    }


}
