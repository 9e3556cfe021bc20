/*
 * Wraps the system ClipboardManager to put plain text or a raw URI on the clipboard and to read
 * them back. Each call fetches the service again from the given Context. The readers take only
 * item 0 of the primary clip, and only when its MIME type matches.
 */
package com.dorvidex.taoke.utils

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri

object CopyUtils {
    /**
     * The label defaults to "描述" and may be passed as null; msg becomes the single plain-text item
     * of a new primary clip, replacing any previous one.
     */
    fun copyString(context: Context,label:String?="描述",msg:String){
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, msg)
        clipboard.setPrimaryClip(clip)
    }

    fun copyUri(context: Context,uri: Uri){
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newRawUri("描述", uri)
        clipboard.setPrimaryClip(clip)
    }

    fun pasteString(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // An empty clipboard or a non-text clip yields "", not null, even though the return type
        // is nullable.
        var resultString = ""
        if (!clipboard.hasPrimaryClip()) {
            return resultString
        } else if(clipboard.primaryClip != null){
            //从数据集合中获取当前粘贴数据
            if(clipboard.primaryClip!!.itemCount>0 && clipboard.primaryClipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){ //先判断需要粘贴的数据类型再拿出来
                val item=clipboard.primaryClip!!.getItemAt(0)
                // An item can match the text MIME type yet hold no text, and then "" is still
                // returned.
                item?.run { if (text!=null) resultString=text.toString() }
            }
        }
        return resultString
    }

    fun pasteUri(context: Context): Uri? {
         val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        var resultUri:Uri?=null
        if (!clipboard.hasPrimaryClip()) {
            return resultUri
        } else if(clipboard.primaryClip != null){
            // Item 0 needs a non-null uri and the clip needs the text/uri-list type, which
            // newRawUri in copyUri sets; anything else gives null.
            if(clipboard.primaryClip!!.itemCount>0 && clipboard.primaryClip!!.getItemAt(0)!=null && clipboard.primaryClip!!.getItemAt(0).uri!=null && clipboard.primaryClipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)){
                resultUri=clipboard.primaryClip!!.getItemAt(0).uri
            }
        }
        return resultUri
    }
}
