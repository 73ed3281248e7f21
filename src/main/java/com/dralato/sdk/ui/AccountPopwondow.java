/*
 * Built in code without a layout file: the constructor makes the header and an empty rows
 * container, and setDate fills the rows from a list. Callers reach the header's text and arrow
 * through the getters, to show the current name and to react to the arrow. Picking a name only
 * calls the listener, while deleting changes the saved accounts, the list and the rows before the
 * listener hears of it.
 */
package com.dralato.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralato.sdk.data.sdcard.UserCache;
import com.dralato.sdk.model.LogAccount;
import com.dralato.sdk.util.ResUtil;

import java.util.List;

/**
 * The saved accounts' drop-down: a header with the current user name and the arrow that closes
 * it, then a row each account, whose name picks it and whose "删除" deletes it, from the saved accounts and from the list it was given.
 */
public class AccountPopwondow extends LinearLayout {

	public interface OnItemOption {
		void onAccountSelect(LogAccount logAccount);

		/**
		 * last is true when this deletion left the list empty.
		 */
		void onAccountDelete(LogAccount logAccount, boolean last);
	}

	private OnItemOption onItemOption;
	private TextView mTextView;
	private ImageView mImageView;
	private LinearLayout mRows;
	private List<LogAccount> mAccounts;

	public AccountPopwondow(Context context, OnItemOption onItemOption) {
		super(context);
		this.onItemOption = onItemOption;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout header = new LinearLayout(context);
		mTextView = new TextView(context);
		mTextView.setTextColor(Color.BLACK);
		// Zero width with weight 1 gives the text all the width the arrow leaves.
		header.addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mImageView = new ImageView(context);
		mImageView.setImageResource(ResUtil.getDrawableId(context, "zhidian_arrow_up"));
		header.addView(mImageView);
		addView(header);
		mRows = new LinearLayout(context);
		mRows.setOrientation(VERTICAL);
		addView(mRows);
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * Keeps the given list itself and removes deleted accounts from it, so the caller's list
	 * shrinks too and must allow remove. Each call drops the old rows and builds one row per
	 * account.
	 */
	public void setDate(List<LogAccount> accounts) {
		mAccounts = accounts;
		mRows.removeAllViews();
		for (final LogAccount account : accounts) {
			final LinearLayout row = new LinearLayout(getContext());
			TextView name = new TextView(getContext());
			name.setText(account.getUserName());
			name.setTextColor(Color.BLACK);
			name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemOption.onAccountSelect(account);
				}
			});
			row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			Button delete = new Button(getContext());
			delete.setText("删除");
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes from UserCache by user name first, then from the list and the rows,
					// and calls the listener last, so it sees the list without the account: with
					// two accounts, the first deletion gives last false and the second gives true.
					new UserCache().deleteAccount(account.getUserName());
					mAccounts.remove(account);
					mRows.removeView(row);
					onItemOption.onAccountDelete(account, mAccounts.isEmpty());
				}
			});
			row.addView(delete);
			mRows.addView(row);
		}
	}
}
