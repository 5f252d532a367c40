/*
 * Edits the user's nickname. loadNickName reads the current user from KernelDataMgr, fills the
 * screen and records in hasNickName whether a real nickname exists. updateNickName reads that
 * flag, so the load step should run first, and then sends ptToken and the new name through
 * UpdateNickNameModel. In onResult, success finishes the screen with the name as result data, -101
 * forces a quit, and any other reply sets error text on the progress dialog.
 */
package com.qualatra.gwead.business.settings.presenter;

import android.content.Intent;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.settings.view.user.SettingUserNickNameActivity;
import com.qualatra.gwead.net.model.user.nickname.NickNameRespose;
import com.qualatra.gwead.net.model.user.nickname.UpdateNickNameListener;
import com.qualatra.gwead.net.model.user.nickname.UpdateNickNameModel;
import com.qualatra.gwead.net.model.user.nickname.UpdateNickNameRequest;
import com.qualatra.gwead.tools.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingUserNickNamePresenter implements UpdateNickNameListener {

  private SettingUserNickNameActivity activity;
  private UpdateNickNameModel updateNickNameModel;
  private UpdateNickNameRequest nickNameRequest;
  private String nickName;
  private KernelDataMgr dataMgr;
  private UserBo currentUser;
  //0没有昵称，1有昵称
  private int hasNickName = 0;

  public SettingUserNickNamePresenter(SettingUserNickNameActivity activity) {
    this.activity = activity;
    updateNickNameModel = new UpdateNickNameModel(activity);
    dataMgr = new KernelDataMgr(activity);
  }

  /**
   * getCurrentUser must return a user; an empty nickname or "未命名" counts as none and shows a blank
   * field.
   */
  public void loadNickName() {
    currentUser = dataMgr.getCurrentUser();
    if (StringUtils.isEmpty(currentUser.getNick())||currentUser.getNick().equals("未命名")) {
      activity.setNickName("");
      hasNickName = 0;
    } else {

      activity.setNickName(currentUser.getNick());
      hasNickName = 1;
    }

  }


  public void updateNickName(String name) {
    nickName = name;
    // setType is called only when a nickname exists; when the flag is 0, the model's type is left
    // untouched.
    if (hasNickName == 1){
       updateNickNameModel.setType(hasNickName);
    }

    Map<String, String> map = new HashMap<>();
    // The token comes from AppContext under the key "ptToken_id".
    map.put("ptToken", AppContext.getValue("ptToken_id"));
    map.put("nick", name);
    updateNickNameModel.updateNickName(map,this);
  }

  private void showDialogInfo(NetProgressDialog dialog,Boolean isSuccess,String msg) {
    // A null or empty message becomes "设置昵称失败", which is how a null response still shows text.
    if(StringUtils.isEmpty(msg)){
      msg = "设置昵称失败";
    }
    if (dialog != null && isSuccess) {
      dialog.setSuccessInfo(msg);
    } else if (dialog != null && !isSuccess) {
      dialog.setErrorInfo(msg);
    }
  }

  /**
   * Only when dataMgr.removeElecfence returns true is the result set and the screen finished;
   * otherwise the screen stays open with no message.
   */
  private void finishWithNickName() {
    if (dataMgr.removeElecfence(nickName)) {
      Intent intent = activity.getIntent();
      // Reuses the activity's own intent and adds the new name under "name" for the caller.
      intent.putExtra("name", nickName);
      activity.setResult(activity.RESULT_OK, intent);
      activity.finish();
    }
  }

  @Override
  public void onResult(NickNameRespose response,NetProgressDialog progressDialog) {
    if(response != null && response.getErrcode()==0){
      finishWithNickName();
    }else  if (response != null && response.getErrcode()==-101) {
      activity.forceQuit();
    } else{
      // With a null response the default text is shown.
      showDialogInfo(progressDialog,false,response != null ? response.getErrmsg() : null);
    }
  }
}
