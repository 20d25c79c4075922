/*
 * Hosts a SideColumnLocalFragment that fills the content area. The fragment receives the launching
 * intent's extras, plus a new HomeSideShowView under "myMoveView" when the caller supplied none.
 */
package com.galvovex.minjinzhongyang.firstissue;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvovex.minjinzhongyang.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.minjinzhongyang.sideshow.SideColumnLocalFragment;

/** 启动页面: 显示栏目页, 参数取自 intent (没有 thisAttID 时为顶级栏目) */
public class HomeSideShowActivity extends BaseSlidingFragmentActivity {

	public static boolean isMainView = false;
	public static boolean isDestory = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would place a second copy over it.
		if (savedInstanceState == null) {
			Bundle arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
			if (!arguments.containsKey("myMoveView"))
				arguments.putParcelable("myMoveView", new HomeSideShowView());
			Fragment fragment = new SideColumnLocalFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
