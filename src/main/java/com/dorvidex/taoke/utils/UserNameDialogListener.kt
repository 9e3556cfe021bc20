/*
 * Drives the nickname edit dialog: Sure rejects an empty entry with a warning toast and otherwise
 * starts the update through FunctionTKUtils, while Cancel only closes the dialog.
 */
package com.dorvidex.taoke.utils

import com.vondear.rxtools.view.RxToast
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel
import com.dorvidex.taoke.utils.Extension.stringText

class UserNameDialogListener(private val dialogEditSureCancel: RxDialogEditSureCancel, private val succ: () -> Unit) : RxDialogEditSureCancel.OnDialogClickListener {
    override fun Sure() {
        // Only an exactly empty string is rejected; input made only of spaces passes.
        if (dialogEditSureCancel.editText.text.toString() == "") {
            RxToast.warning("请输入昵称")
            return
        }
        // UpdateUserNameCallback closes the dialog once the name is saved.
        FunctionTKUtils.updateUserName(dialogEditSureCancel.editText.stringText(), dialogEditSureCancel, succ)
    }

    override fun Cancel() {
        dialogEditSureCancel.dismiss()
    }

}
