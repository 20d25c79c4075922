/*
 * ImageView subclass for an advert slot, built from code only.
 */
package com.galvovex.minjinzhongyang.view;

import android.content.Context;
import android.widget.ImageView;

/** 广告位 */
public class AdvertView extends ImageView {

	public AdvertView(Context context) {
		super(context);
	}
}
