package com.elrebex.note.lock.com.yy.only.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrebex.note.R;
import com.elrebex.note.lock.diy.model.TextElementModel;
import com.elrebex.note.lock.diy.model.TextSlideLockElementModel;

/**
 * 锁屏DIY的文字编辑页: KEY_ELEMENT_TYPE 为 2 时编辑文字元素(结果 KEY_TEXT_LOCK_TEXT),
 * 为 4 时编辑滑动解锁文字(结果 KEY_SLIDE_LOCK_TEXT); KEY_ELEMENT_MODEL 带来当前文字.
 */
public class DiyTextActivity extends BasicActivity {

    public EditText textInput;
    public int elementType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        elementType = getIntent().getIntExtra("KEY_ELEMENT_TYPE", 2);
        Object model = getIntent().getSerializableExtra("KEY_ELEMENT_MODEL");
        String text = null;
        if (model instanceof TextElementModel) {
            text = ((TextElementModel) model).getText();
        } else if (model instanceof TextSlideLockElementModel) {
            text = ((TextSlideLockElementModel) model).getText();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        textInput = new EditText(this);
        if (text != null) {
            textInput.setText(text);
            textInput.setSelection(text.length());
        }
        root.addView(textInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button okButton = new Button(this);
        okButton.setId(R.id.btn_ok);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(elementType == 4 ? "KEY_SLIDE_LOCK_TEXT" : "KEY_TEXT_LOCK_TEXT", textInput.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(okButton);
        Button cancelButton = new Button(this);
        cancelButton.setId(R.id.btn_cancel);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancelButton);
        setContentView(root);
        showSoftInputMethod(textInput);
    }
}
