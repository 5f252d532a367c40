/*
 * Edits the vehicle mileage and returns it to the caller. The field is preloaded from the
 * "vehicleMileage" extra when present, and the title's right button can be tapped only while the
 * text is non-empty. Tapping it puts the text back on the launching intent under the same key,
 * returns it with result code 2018 and finishes; the keyboard is hidden on destroy.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;

public class SettingVehicleMileageActivity extends BaseActivity {
    private CustomTitleView titleView;
    private MaxLengthEditText mileageEdit;
    /**
     * Reads mileageEdit only inside its callback, which cannot fire until getVersionCode has
     * assigned the field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            applyTspFramework(mileageEdit.getText().toString());
        }
    };
    /**
     * No further check is made here; the button is tappable only with non-empty text. The caller
     * matches on result code 2018.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mileage=  mileageEdit.getText().toString();
            Intent intent = getIntent();
            intent.putExtra("vehicleMileage", mileage);
            setResult(2018, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_set_vehicle_mileage_alayout);
        getVersionCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getVersionCode(){
        // Must run first: it binds titleView, which applyTspFramework needs, and disables the
        // button until text exists.
        checkAppVersion();
        mileageEdit = (MaxLengthEditText) findViewById(R.id.setting_set_vehicle_mileage_et);
        // Added before the preload, so setText also triggers the watcher; the explicit call below
        // sets the same state again.
        mileageEdit.addTextChangedListener(textWatcher);
        if (getIntent().hasExtra("vehicleMileage")){
            mileageEdit.setText(getIntent().getStringExtra("vehicleMileage"));
            CommonUtils.setEdittextSelection(mileageEdit);
            applyTspFramework(mileageEdit.getText().toString());
        }
    }
    private void applyTspFramework(String s) {
        if (StringUtils.isEmpty(s)) {
            titleView.setRightViewClickable(false);
        } else {
            titleView.setRightViewClickable(true);
        }
    }

    public void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.setting_set_vehicle_mileage_title);
        titleView.setRightViewClickListener(submitListener);
        titleView.setRightViewClickable(false);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected int getLayoutId() {
        return R.id.setting_set_vehicle_mileage_title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard using the mileage field's window token.
        updateNetworkState(false);
    }




    public void updateNetworkState(boolean flag) {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (flag) {
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            m.hideSoftInputFromWindow(mileageEdit.getWindowToken(), 0);
        }
    }

}
