/*
 * Shows a static introduction screen whose only behavior is a back button that finishes the
 * activity.
 */
package com.qualatra.gwead.business.grade;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;

public class GradeIntroduceActivity extends BaseActivity {
    private ImageButton backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set explicitly here, and the back button is looked up from it
        // afterwards, so this call must come first.
        setContentView(R.layout.activity_grade_introduce);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
