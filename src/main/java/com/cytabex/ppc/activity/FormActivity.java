package com.cytabex.ppc.activity;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.zeropone.R;

/** A plain screen of one text, up to two fields and one button (layout scr_form). */
public abstract class FormActivity extends ActionBarActivity {
	protected EditText field1;
	protected EditText field2;

	/** A hint or button of 0 leaves that view hidden; a password field hides what is typed. */
	protected void initForm(int title, CharSequence text, int hint1, int hint2, boolean password, int button) {
		setContentView(R.layout.scr_form);
		setTitle(title);
		((TextView) findViewById(R.id.form_tv)).setText(text);
		field1 = showField(R.id.form_et1, hint1);
		field2 = showField(R.id.form_et2, hint2);
		if (password) {
			field2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		Button btn = findViewById(R.id.form_btn);
		if (button != 0) {
			btn.setText(button);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(v -> onSubmit());
		}
	}

	private EditText showField(int id, int hint) {
		EditText et = findViewById(id);
		if (hint != 0) {
			et.setHint(hint);
			et.setVisibility(View.VISIBLE);
		}
		return et;
	}

	protected static String text(EditText et) {
		return et.getText().toString().trim();
	}

	protected void onSubmit() {
	}

	@Override
	public String getActivityName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onBack(int code, int arg1, int arg2, Object data) {
	}
}
