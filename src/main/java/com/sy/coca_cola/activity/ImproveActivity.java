/*
 * Profile-completion form for phone, email and birth date, plus agreement to a protocol. The date
 * fields open a DatePickerDialog. checkInfo validates the fields in a fixed order and stores the
 * trimmed values, and startLoad sends them through ImproveThread with the date joined as
 * year-month-day. A reply of "1" marks app.myinfo as improved and closes the screen.
 */
package com.sy.coca_cola.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.coca_cola.dialog.ProtocolDialog;
import com.sy.coca_cola.thread.ImproveThread;

/**
 * 完善资料页
 * */
public class ImproveActivity extends BaseActivity {
	private CheckBox cb_protocol;// 协议
	private TextView tv_protocol;// 协议提示
	private EditText et_day;// 日
	private EditText et_month;// 月

	private EditText et_year;// 年
	private EditText et_tel;// 手机
	private EditText et_email;// 邮箱

	private DatePickerDialog dialog;

	// 字符串
	private String year;
	private String month;
	private String day;

	private String tel;
	private String email;

	View.OnClickListener on = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog is shown first, then given its title and body strings.
			ProtocolDialog dialog = new ProtocolDialog(ImproveActivity.this, R.style.CustomDialogStyle);
			dialog.show();
			dialog.initContent(getString(R.string.tv_xxx59), getString(R.string.tv_xxx62));

		}
	};
	private String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_improve);
		initWidget();
		initOther();
	}

	protected void onResume() {
		super.onResume();
	}

	public void initWidget() {
		super.initWidget();
		et_year = (EditText) findViewById(R.id.et_year);
		et_month = (EditText) findViewById(R.id.et_month);
		et_day = (EditText) findViewById(R.id.et_day);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		cb_protocol = (CheckBox) findViewById(R.id.cb_protocol);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_email = (EditText) findViewById(R.id.et_email);
		
	}

	public void initOther() {
		super.initOther();
		setProtocol();
		tv_protocol.setOnClickListener(on);
	}

	private void setProtocol() {
		String protocol = getResources().getString(R.string.tv_xxx36);
		SpannableString ss = new SpannableString(protocol);
		// Characters 7 to 13 (end 14 is exclusive) are coloured red and underlined. The resource
		// text must be at least 14 characters long, or setSpan throws.
		ss.setSpan(new ForegroundColorSpan(Color.RED), 7, 14,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new UnderlineSpan(), 7, 14,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_protocol.setText(ss);
	}

	public void on(View v) {
		switch (v.getId()) {
		case R.id.et_year:
		case R.id.et_day:
		case R.id.et_month:
			chooseDate();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_submit:
			if (checkInfo()) {
				startLoad();
			}
			break;
		default:
			break;
		}
	}

	protected void startLoad() {
		super.startLoad();
		new ImproveThread(mHandler, getUserID(), tel, email, year + "-" + month
				+ "-" + day);
	}

	protected void handMessage(Message msg) {
		super.handMessage(msg);
		String result = (String) msg.obj;
		if ("1".equals(result)) {
			// Only "1" counts. Any other reply, or none (null), shows nothing and keeps the form open.
			app.myinfo.setImproved(true);
			toastShow("更新成功");
			finish();
		}
	}

	private boolean checkInfo() {
		// Checks stop at the first failure, and each failure shows one toast.
		boolean flag = false;
		tel = et_tel.getText().toString().trim();
		email = et_email.getText().toString().trim();
		year = et_year.getText().toString().trim();
		month = et_month.getText().toString().trim();
		day = et_day.getText().toString().trim();
		if (tel.length() == 0) {
			toastShow("请填写手机号码");
		} else if (!(tel.startsWith("1") && tel.length() == 11)) {
			toastShow("手机号码格式不正确");
		} else if (email.length() == 0) {
			toastShow("请填写邮箱地址");
		} else if (!email.matches(regex)) {
			toastShow("email格式不正确");
		} else if (year.length() == 0) {
			toastShow("请选择生日");
		} else if (!cb_protocol.isChecked()) {
			toastShow("必须同意协议才能完善个人资料");
		} else if (Integer.parseInt(year) >= 1997) {
			toastShow("感谢关注活动，请确保您须参加资格才可参与，详情请阅读活动规则");
		} else {
			flag = true;
		}
		return flag;
	}

	private void chooseDate() {
		// An empty day means no date has been picked yet, so the picker opens at 1 January 1990.
		if (et_day.getText().toString().length() == 0) {
			showDate(1990, 1, 1);
		} else {
			showDate(Integer.parseInt(et_year.getText().toString()),
					Integer.parseInt(et_month.getText().toString()),
					Integer.parseInt(et_day.getText().toString()));
		}
	}

	private void showDate(int year, int month, int day) {
		dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				et_year.setText(year + "");
				// DatePicker months are 0-based. Picking March gives 2, shown as 3, and showDate
				// subtracts 1 when reopening.
				et_month.setText((monthOfYear + 1) + "");
				et_day.setText(dayOfMonth + "");
			}
		}, year, month - 1, day);
		dialog.show();
	}
}
