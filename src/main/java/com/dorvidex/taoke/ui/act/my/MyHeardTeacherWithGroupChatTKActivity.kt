/*
 * Reuses the parent head-teacher screen as it is, only switching its withGroup flag on and fixing
 * the title.
 */
package com.dorvidex.taoke.ui.act.my

/**
 * 我的班主任：与 MyHeardTeacherTKActivity 相同，另外列出群聊会话
 */
class MyHeardTeacherWithGroupChatTKActivity : MyHeardTeacherTKActivity() {
    override val withGroup = true
    override val screenTitle: String get() = "我的班主任"
}
