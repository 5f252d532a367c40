/*
 * Saves a diagnosis response to the local database as one report row plus its check-item rows. The
 * response is copied into a DiagnoseReportBo and saved through DiagnoseReportTableMgr. Each
 * TSPDiagnoseItemsBean then becomes a DiagnoseReportItemBo saved through
 * DiagnoseReportItemTableMgr, and the response's report id links the two tables. The check-result
 * test runs first, and when it fails neither the report nor any item is written.
 */
package com.qualatra.gwead.business.diagnose.data;

import android.content.Context;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.DiagnoseReportBo;
import com.qualatra.gwead.base.database.bo.DiagnoseReportItemBo;
import com.qualatra.gwead.base.service.data.DiagnoseReportItemTableMgr;
import com.qualatra.gwead.base.service.data.DiagnoseReportTableMgr;
import com.qualatra.gwead.net.beans.vehicle.diagnose.SendDiagnoseResponse;
import com.qualatra.gwead.net.beans.vehicle.diagnose.TSPDiagnoseItemsBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

/**
 * 故障诊断数据的管理类
 */

public class DiagnoseDataStorage {

    /**
     * 保存诊断报告
     * @param sendDiagnoseRes
     */
    public static void saveDiagnoseReport(Context context, SendDiagnoseResponse sendDiagnoseRes) {

        // A null response writes nothing and returns quietly.
        if (null != sendDiagnoseRes) {
            //1.主表
            DiagnoseReportTableMgr diagnoseReportTableMgr = new DiagnoseReportTableMgr(context);
            DiagnoseReportBo diagnoseReportBo = new DiagnoseReportBo();
            diagnoseReportBo.setVin(sendDiagnoseRes.getVin());
            // The owner comes from the app-wide value stored under user_id, not from the response.
            diagnoseReportBo.setUserId(AppContext.getValue("user_id"));
            diagnoseReportBo.setLevel(sendDiagnoseRes.getLevel());
            diagnoseReportBo.setScore(sendDiagnoseRes.getScore());
            diagnoseReportBo.setCheckResult(sendDiagnoseRes.getCheckResult());
            // String.valueOf turns the time values into text before they are stored.
            diagnoseReportBo.setCheckTime(String.valueOf(sendDiagnoseRes.getCheckTime()));
            diagnoseReportBo.setReportId(sendDiagnoseRes.getReportId());
            diagnoseReportBo.setSendTime(String.valueOf(sendDiagnoseRes.getSendTime()));
            String checkResult = sendDiagnoseRes.getCheckResult();  //判断检测结果是否合格
            if (!StringUtils.isEmpty(checkResult)) {
                // Integer.parseInt throws NumberFormatException on non-numeric text and nothing
                // here catches it, so the exception leaves this method before anything is saved.
                int checkResultInt = Integer.parseInt(checkResult);
                // Only results 0 and 1 are stored: "1" saves the report and goes on to the items,
                // while "2" returns with nothing written.
                if(checkResultInt == 1 || checkResultInt == 0) {
                    diagnoseReportTableMgr.saveReport(diagnoseReportBo);
                } else {
                    return; //不合格 - 直接返回，不保存
                }
            } else {
                return; //不合格 - 直接返回，不保存
            }

            //2.子表
            List<TSPDiagnoseItemsBean> checkItems = sendDiagnoseRes.getCheckItems();
            DiagnoseReportItemTableMgr diagnoseReportItemTableMgr = new DiagnoseReportItemTableMgr(context);
            // A null or empty item list leaves the report saved with no items.
            if (null != checkItems && checkItems.size() > 0) {
                for (int i = 0; i < checkItems.size(); i++) {
                    DiagnoseReportItemBo diagnoseReportItemBo = new DiagnoseReportItemBo();
                    diagnoseReportItemBo.setFaultCreateTime(String.valueOf(checkItems.get(i).getFaultCreateTime()));
                    diagnoseReportItemBo.setFaultItemDesc(checkItems.get(i).getFaultItemDesc());
                    // Every item takes its report id from the response, which ties it to the
                    // report row saved above.
                    diagnoseReportItemBo.setReportId(sendDiagnoseRes.getReportId());
                    diagnoseReportItemBo.setFaultItemName(checkItems.get(i).getFaultItemName());
                    diagnoseReportItemBo.setCheckItemType(String.valueOf(checkItems.get(i).getCheckItemType()));
                    diagnoseReportItemBo.setCheckItemTypeName(checkItems.get(i).getCheckItemTypeName());
                    diagnoseReportItemBo.setFaultItemId(checkItems.get(i).getFaultItemId());

                    // An item that fails isSatisfy is skipped on its own, and the rest of the list
                    // is still saved.
                    boolean isSatisfy = diagnoseReportItemBo.isSatisfy(); //判断子项的数据是否合格
                    if (isSatisfy) {
                        diagnoseReportItemTableMgr.saveItem(diagnoseReportItemBo);
                    }

                }
            }
        }
    }
}
