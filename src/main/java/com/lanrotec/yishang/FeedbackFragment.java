/*
 * Lets the user write feedback of at most 1000 characters with a live count, send it, or place a
 * phone call from a one-item list dialog. onCreateView only inflates the layout; initView runs
 * from onActivityCreated and finds every widget through the activity, so the fields are null
 * before that point. Submitting trims the text and rejects it if empty. Otherwise it issues a GET
 * whose path carries the stored coid and the encoded text, and the outcome is delivered to
 * handler. The host can query and clear the text through isHaveValue, setNull and setTextfoNull.
 */
package com.lanrotec.yishang;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidtool.viewtool.SPUtils;
import com.example.androidtool.viewtool.StrUtil;
import com.example.androidtool.viewtool.VolleyTool;
import com.example.widget.Dialog;
import com.lanrotec.ContextUrl;
import com.lanrotec.yishangApp.R;

public class FeedbackFragment extends Fragment implements View.OnClickListener {
	/**
	 * Starts at -1 and is only written by setSelect and read by getSelect; nothing else in this
	 * class uses it.
	 */
	int select = -1;
	private LinearLayout callLin;
	private EditText feedBackText;
	private TextView textNum;
	private Button but;
	AlertDialog.Builder builder;

	/**
	 * Messages 1 and -1 are the codes given to VolleyTool.doGet on submit. Each toast is cancelled
	 * after 500 ms, and only message 1 clears the input. A reply that comes after the fragment left
	 * its activity is dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				final Toast toast1 = Toast
						.makeText(getActivity(), "反馈失败!!!", Toast.LENGTH_SHORT);
				toast1.show();
				handler.postDelayed(new Runnable() {
					public void run() {
						toast1.cancel();
					}
				}, 500);
				break;
			case 1:
				final Toast toast = Toast
						.makeText(getActivity(), "反馈成功!!!", Toast.LENGTH_SHORT);
				toast.show();
				handler.postDelayed(new Runnable() {
					public void run() {
						toast.cancel();
					}
				}, 500);
				feedBackText.setText("");
				break;
			}
		}
	};

	public void setSelect(int mSelect) {
		select = mSelect;
	}

	public int getSelect() {
		return select;
	}

	/**
	 * Checks the untrimmed text, so the result can differ from the submit check, which trims
	 * first.
	 */
	public boolean isHaveValue() {
		String str = feedBackText.getText().toString();
		if (!StrUtil.isEmpty(str))
			return true;
		return false;
	}

	/**
	 * Requires initView to have run, because feedBackText is null before onActivityCreated;
	 * setTextfoNull is the variant that tolerates an earlier call.
	 */
	public void setNull() {
		feedBackText.setText("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_feedback, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	public void setTextfoNull() {
		if (feedBackText != null) {
			feedBackText.setText("");
		}
	}

	private void initView() {
		feedBackText = (EditText) getActivity().findViewById(R.id.feedBackText);
		textNum = (TextView) getActivity().findViewById(R.id.textNum);

		callLin = (LinearLayout) getActivity().findViewById(R.id.callLin);
		but = (Button) getActivity().findViewById(R.id.butSubmit);

		callLin.setOnClickListener(this);
		but.setOnClickListener(this);
		feedBackText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = s.length();
				// The counter is rewritten on every call; the deletion and setText below re-enter
				// this watcher, and with 1000 characters left that nested pass only rewrites the
				// counter.
				textNum.setText(number + "/1000");

				selectionEnd = feedBackText.getSelectionEnd();
				// temp is the same text as s. The characters past the limit are removed before the
				// cursor, e.g. 1001 characters with the cursor at 1001 deletes index 1000; with the
				// cursor nearer the start than that, from the start.
				if (temp.length() > 1000) {
					int excess = temp.length() - 1000;
					int from = Math.max(selectionEnd - excess, 0);
					s.delete(from, from + excess);
					feedBackText.setText(s);
					feedBackText.setSelection(from);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callLin:
			// confirm ignores the chosen item and always dials the fixed tel: URI; ACTION_CALL
			// dials at once and needs the call-phone permission.
			String[] items = { "400-000-0000" };
			Dialog.showListDialog(getActivity(), "拨号", items,
					new Dialog.DialogItemClickListener() {

						@Override
						public void confirm(String result) {
							Uri uri = Uri.parse("tel:4000000000");
							Intent it = new Intent(Intent.ACTION_CALL, uri);
							startActivity(it);
						}
					});
			break;
		case R.id.butSubmit:
			// Whitespace-only input is trimmed to an empty string before the check, and the
			// trimmed text is what gets sent.
			String feedBackStr = feedBackText.getText().toString().trim();
			if (StrUtil.isEmpty(feedBackStr)) {
				final Toast toast1 = Toast
						.makeText(getActivity(), "反馈内容不能为空!!!", Toast.LENGTH_SHORT);
				toast1.show();
				// Like the handler's toasts, this one is cancelled after 500 ms instead of staying
				// for its full short duration.
				handler.postDelayed(new Runnable() {
					public void run() {
						toast1.cancel();
					}
				}, 500);
			} else {
				// coid falls back to an empty string when nothing is stored. Uri.encode
				// percent-escapes the text, including slashes and spaces, so it stays a single
				// path segment after content/.
				String coid = (String) SPUtils.get(getActivity(), "coid", "");
				VolleyTool.doGet(getActivity(), ContextUrl.Feedback + "coid/"
						+ coid + "/content/" + Uri.encode(feedBackStr), handler, 1, -1);
			}
			break;
		}
	}

}
