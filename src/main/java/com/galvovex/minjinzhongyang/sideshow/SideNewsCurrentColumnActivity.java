package com.galvovex.minjinzhongyang.sideshow;

import com.galvovex.minjinzhongyang.firstissue.HomeSideShowActivity;

/** 一个栏目的页面: 以 intent 的参数(thisAttID 为该栏目)显示它的子栏目 */
public class SideNewsCurrentColumnActivity extends HomeSideShowActivity {
}
