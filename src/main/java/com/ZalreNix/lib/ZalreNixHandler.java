/*
 * Runs dialog requests on the main thread. Message 257 carries a MsgBoxMessage and shows an alert,
 * 258 carries an EditDialogMessage and shows a ZalreNixEditDialog, and any other code is ignored.
 */
package com.ZalreNix.lib;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ZalreNixHandler extends Handler {
	/**
	 * Plain holders that carry the request fields as the message object.
	 */
	public static class MsgBoxMessage {
		public String mTitle, mMsg, mOkay, mCancel;
		public MsgBoxMessage(String pTitle, String pMsg, String pOkay, String pCancel) {
			mTitle = pTitle; mMsg = pMsg; mOkay = pOkay; mCancel = pCancel;
		}
	}
	public static class EditDialogMessage {
		public String mText, mHint;
		public int mKbType, mPassword, mMaxLength, mLeft, mTop, mRight;
		public EditDialogMessage(String pText, String pHint, int pKbType, int pPassword,
				int pMaxLength, int pLeft, int pTop, int pRight) {
			mText = pText; mHint = pHint; mKbType = pKbType; mPassword = pPassword;
			mMaxLength = pMaxLength; mLeft = pLeft; mTop = pTop; mRight = pRight;
		}
	}
	public ZalreNixHandler() {
		// Bound to the main looper, so the dialogs are built on the UI thread whatever thread
		// sends the message.
		super(Looper.getMainLooper());
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 257:
			showMsgBox((MsgBoxMessage) msg.obj);
			break;
		case 258:
			new ZalreNixEditDialog(ZalreNixActivity.getInstance(), (EditDialogMessage) msg.obj).show();
			break;
		}
	}
	// the pressed button goes to the game: okay 0, cancel 1
	private void showMsgBox(MsgBoxMessage pMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ZalreNixActivity.getInstance());
		builder.setTitle(pMsg.mTitle).setMessage(pMsg.mMsg);
		builder.setPositiveButton(pMsg.mOkay, (dialog, which) -> ZalreNixActivity.handleMsgBtn(0));
		// An empty cancel label gives an alert with only the okay button; mCancel must not be
		// null.
		if (pMsg.mCancel.equals("") == false) {
			builder.setNegativeButton(pMsg.mCancel, (dialog, which) -> ZalreNixActivity.handleMsgBtn(1));
		}
		builder.show();
	}
}
