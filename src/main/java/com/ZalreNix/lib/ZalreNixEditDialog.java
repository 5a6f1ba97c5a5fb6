/*
 * Shows a single-line text field in a translucent dialog placed over a given screen rectangle, set
 * up from an EditDialogMessage. When the user presses the done key or cancels, the text and how
 * the edit ended go into the static fields, and then the activity is told. The statics are
 * overwritten on every edit, so only the latest result is kept.
 */
package com.ZalreNix.lib;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class ZalreNixEditDialog extends Dialog {
	/**
	 * The outcome of the most recently ended edit, written by endEdit before the activity is
	 * notified.
	 */
	public static String mInputBoxValue = "";
	public static boolean mDoneKey = false;
	// kbType 0 text, 1 e-mail, 2 number, 3 phone, 4 web address
	private static final int[] KB_TYPES = { InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, InputType.TYPE_CLASS_NUMBER,
		InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI };
	private EditText mEditText;
	public ZalreNixEditDialog(Context pContext, ZalreNixHandler.EditDialogMessage pMsg) {
		super(pContext, android.R.style.Theme_Translucent_NoTitleBar);
		mEditText = new EditText(pContext);
		mEditText.setSingleLine();
		// mKbType indexes KB_TYPES, so it must be 0 to 4.
		mEditText.setInputType(KB_TYPES[pMsg.mKbType]);
		if (pMsg.mPassword != 0) {
			mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// A zero or negative maximum leaves the length unlimited.
		if (pMsg.mMaxLength > 0) {
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pMsg.mMaxLength) });
		}
		mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEditText.setText(pMsg.mText);
		mEditText.setHint(pMsg.mHint);
		mEditText.setOnEditorActionListener((view, actionId, event) -> {
			// Other editor actions return false, so default handling still applies to them.
			if (actionId != EditorInfo.IME_ACTION_DONE) { return false; }
			endEdit(true);
			return true;
		});
		// Back or outside cancel ends the edit with done false.
		setOnCancelListener(dialog -> endEdit(false));
		setContentView(mEditText);
		getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
		// The width is right minus left: left 10 and right 110 give 100 pixels.
		getWindow().setLayout(pMsg.mRight - pMsg.mLeft, WindowManager.LayoutParams.WRAP_CONTENT);
		// Because gravity is LEFT|TOP, x and y are offsets from the top-left corner.
		getWindow().getAttributes().x = pMsg.mLeft;
		getWindow().getAttributes().y = pMsg.mTop;
	}
	private void endEdit(boolean pDoneKey) {
		// The text is read before dismiss, so the activity sees it when notified.
		mInputBoxValue = mEditText.getText().toString();
		mDoneKey = pDoneKey;
		dismiss();
		ZalreNixActivity.handleEditDidEnd();
	}
}
