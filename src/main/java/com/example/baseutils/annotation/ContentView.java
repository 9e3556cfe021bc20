/*
 * A class annotation holding one int. RUNTIME retention is what lets reflection read it.
 */
package com.example.baseutils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面布局注解：Activity/Fragment 基类通过反射读取 value 作为布局文件 id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    int value();
}
