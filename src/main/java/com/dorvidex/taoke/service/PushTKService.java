package com.dorvidex.taoke.service;

import cn.jpush.android.service.JCommonService;

/**
 * 用于接收极光推送的Service
 */
public class PushTKService extends JCommonService {

}
