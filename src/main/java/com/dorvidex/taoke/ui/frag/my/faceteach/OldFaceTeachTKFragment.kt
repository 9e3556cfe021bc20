package com.dorvidex.taoke.ui.frag.my.faceteach

/**
 * 我的面授：历史面授（MyFaceTeachTKActivity 设 type "2"），列表逻辑同 NewFaceTeachTKFragment
 */
class OldFaceTeachTKFragment : NewFaceTeachTKFragment()
