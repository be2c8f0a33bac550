/*
 * Edits one profile text field chosen by the "optType" extra: 1 nickname, 3 QQ number, 4 email.
 * Input limits are applied on open, and on submit a non-empty value that passes the matching check
 * is returned as "newValue" with RESULT_OK. For any other optType no limits apply and every
 * non-empty submission is rejected.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.ToastUtils2;

public class PersonInfoEditActivity extends BaseNormalActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.person_info_edit_layout);
		pageName = "PersonInfoEditActivity";
		
		// Defaults to 0 when the extra is absent, which matches no case in either switch.
		this.optType = this.getIntent().getIntExtra("optType", 0);
		this.title = this.getIntent().getStringExtra("title");
		
		TextView titleView = (TextView) this.findViewById(R.id.the_title_bar_text_id);
		titleView.setText("编辑" + title);
		this.editView = (EditText) this.findViewById(R.id.edit_text_view);
		this.editView.setText(this.getIntent().getStringExtra("value"));
		this.msgView = (TextView) this.findViewById(R.id.edit_msg_view);
		this.findViewById(R.id.back_view).setOnClickListener(this);
		this.findViewById(R.id.submit_btn).setOnClickListener(this);
		this.applyInputRules();
	}

	// 设置文本输入时的限制规则
	private void applyInputRules() {
		switch (this.optType) {
			case 1://昵称
				// The filter caps length at 20 characters; the allowed characters are only checked
				// on submit.
				this.editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				this.msgView.setText("最多20个字符,支持中英文、数字");
				break;
			case 3://QQ
				this.editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
				// Restricts typing to digits on a numeric keyboard; the 5-digit minimum is
				// enforced only in isValidInput.
				this.editView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
				this.editView.setInputType(InputType.TYPE_CLASS_NUMBER);
				this.msgView.setText("请输入5-12位QQ号");
				break;
			case 4://Email
				this.editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				this.msgView.setText("请输入****@***.***邮箱信息");
				break;
		}
	}

	private TextView msgView;
	private EditText editView;
	private int optType;
	private String title;

	@Override
	public void onClick(View v) {
		// The launching intent is reused as the result, so extras it arrived with, such as
		// "value", are returned alongside "newValue".
		Intent intent = this.getIntent();
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.submit_btn:// 提交
			String value = this.editView.getText().toString();
			if (!TextUtils.isEmpty(value)) {
				// 检测有效性
				if (!this.isValidInput(value)) {
					ToastUtils2.showShort(context, "请按要求填写");
					// Breaking here keeps the page open so the user can correct the text.
					break;
				}
				// 设置输入值
				intent.putExtra("newValue", this.editView.getText().toString());
				this.setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtils2.showShort(context, "请输入" + this.title);
			}
			break;
		}
	}

	private boolean isValidInput(String value) {
		boolean isValid = false;
		switch (this.optType) {
			case 1://昵称
				// Accepts letters, digits, underscore and the CJK range 4E00–9FA5, e.g. "张三_01"
				// passes and "a b" fails because of the space.
				if (value.matches("^[\\w\\u4e00-\\u9fa5]+$")) {
					isValid = true;
				}
				break;
			case 3://QQ
				if (value.length() >= 5 && value.length() <= 12) {
					isValid = true;
				}
				break;
			case 4://Email
				String emailPattern = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				if (MiscUtils.matchesRegex(value, emailPattern)) {
					isValid = true;
				}
				break;
		}
		return isValid;
	}
}
