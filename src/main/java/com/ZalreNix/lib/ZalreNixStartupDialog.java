/*
 * Full-screen dialog with no title bar that shows the activity's startup image on the given
 * background colour. With pStretch the image fills the dialog; otherwise it is centred and shrunk
 * only if it is larger, keeping its proportions.
 */
package com.ZalreNix.lib;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

public class ZalreNixStartupDialog extends Dialog {
	public ZalreNixStartupDialog(Context pContext, int pBgClr, boolean pStretch) {
		super(pContext, android.R.style.Theme_NoTitleBar_Fullscreen);
		ImageView img = new ImageView(pContext);
		img.setImageResource(ZalreNixActivity.getInstance().getStartupImgId());
		img.setBackgroundColor(pBgClr);
		img.setScaleType(pStretch ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_INSIDE);
		setContentView(img);
	}
}
