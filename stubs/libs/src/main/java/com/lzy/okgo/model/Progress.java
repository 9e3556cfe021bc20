// Stand-in for OkGo 3 (not served here): download progress, fraction from 0 to 1.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
}
