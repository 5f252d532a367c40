/*
 * Carries a car's map-update state, an MXCarRegionInfo holding car-level fields plus a list of
 * region descs that each hold VerDataInfo entries with kind details, through a series of server
 * exchanges. JSON from the car is parsed into that object, the make* methods turn it into request
 * objects (shortest path, auth activation, base and diff URL queries), and the add* methods fold
 * each reply back into it. The kind details written by addBaseDataToResult and addDiffDataToResult
 * are what the URL builders turn into data-kind arrays. makeFileInfoData and makeFolderData then
 * describe the downloaded files with local paths and paths keyed by device number. No state is
 * kept between calls; several methods change the objects and lists passed to them.
 */
package com.priratia.cdt;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priratia.cdt.model.MXCarRegionInfo;
import com.priratia.cdt.model.MXDownloadAllData;
import com.priratia.cdt.model.MXDownloadDetailInfo;
import com.priratia.cdt.model.MXDownloadInfo;
import com.priratia.cdt.model.MXRegionCityInfo;
import com.priratia.cdt.model.MXRegionDetailInfo;
import com.priratia.cdt.model.MXRegionDetailInfoNew;
import com.priratia.cdt.model.MXRegionKindDetailInfo;
import com.priratia.cdt.model.VerDataInfo;
import com.priratia.tspv2.auth.model.ActiveCodeInfo;
import com.priratia.tspv2.auth.model.AuthActiveEntry;
import com.priratia.tspv2.auth.model.AuthActiveRequest;
import com.priratia.tspv2.download.model.KindFileInfo;
import com.priratia.tspv2.download.model.DiffDataInfo;
import com.priratia.tspv2.download.model.BaseUrlInfo;
import com.priratia.tspv2.download.model.DiffUrlRequest;
import com.priratia.tspv2.download.model.DiffUrlInfo;
import com.priratia.tspv2.download.model.ShortestPathRequest;
import com.priratia.tspv2.download.model.DiffUrlDetail;
import com.priratia.tspv2.download.model.DiffUrlItem;
import com.priratia.tspv2.download.model.BaseUrlItem;
import com.priratia.tspv2.download.model.BaseDataUrlRequest;
import com.priratia.tspv2.download.model.RegionVersionInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MXCarCommonUtil {

    /**
     * Splits a comma-separated string, so "a,b" gives ["a","b"] and "a" gives a one-element list.
     * Null or empty input gives null. When there is a comma the result is the fixed-size
     * Arrays.asList view and cannot grow. String.split drops trailing empty parts, so "a,b," also
     * gives two entries.
     */
    private static List<String> StrToList(String mStr) {
        Log.d("[MX MXCarCommonUtil]", " StrToList mStr:" + mStr);
        List<String> listStr = new ArrayList<String>();
        if (!TextUtils.isEmpty(mStr)) {
            if (mStr.contains(",")) {
                listStr = Arrays.asList(mStr.split(","));
            } else {
                listStr.add(mStr);
            }
            Log.d("[MX MXCarCommonUtil]", " StrToList end");
        } else {
            listStr = null;
        }
        return listStr;
    }

    /**
     * Updates the descs of addBaseDataPresult in place from the base-data reply, then prunes them
     * through checkRegionList. Only descs whose region id matches a reply entry that carries base
     * data are touched. Regions without a match are left unchanged rather than removed. A null or
     * empty reply list leaves everything unchanged except for the pruning.
     */
    public static MXCarRegionInfo addBaseDataToResult(
            List<RegionVersionInfo> mRegionVerDatas,
            MXCarRegionInfo addBaseDataPresult) {
        Log.d("[MX MXCarCommonUtil]", " AddBaseDataToResult");
        String regionId = "";
        VerDataInfo tempVerData = null;
        if (mRegionVerDatas != null && mRegionVerDatas.size() > 0) {
            for (RegionVersionInfo regionVerData : mRegionVerDatas) {
                regionId = regionVerData.getRegionId();
                if (regionVerData.getBaseData() != null) {
                    for (MXRegionDetailInfoNew mDesc : addBaseDataPresult
                            .getDescs()) {
                        if (mDesc.getRegionId().equals(regionId)) {
                            // Base-data regions are marked with upDataKind "0".
                            // addDiffDataToResult takes this value from the car-level updatekind
                            // instead.
                            mDesc.setUpDataKind("0");
                            if (mDesc.getVerDataInfos() != null
                                    && mDesc.getVerDataInfos().size() > 0) {

                                // Each VerDataInfo of the desc gets the same destVer and
                                // publicTime from the region's single base-data block.
                                for (VerDataInfo temp : mDesc.getVerDataInfos()) {
                                    tempVerData = temp;
                                    tempVerData.setDestVer(regionVerData.getBaseData()
                                            .getDestVer());
                                    tempVerData.setPublicTime(regionVerData.getBaseData()
                                            .getPublicTime());
                                }
                            }
                            if (regionVerData.getBaseData().getKindFiles() != null
                                    && regionVerData.getBaseData().getKindFiles().size() > 0) {
                                List<MXRegionKindDetailInfo> mKindDetailInfos = new ArrayList<MXRegionKindDetailInfo>();
                                for (KindFileInfo fileInfo : regionVerData.getBaseData()
                                        .getKindFiles()) {
                                    MXRegionKindDetailInfo tempkDetailInfo = new MXRegionKindDetailInfo();
                                    tempkDetailInfo.setDataKind(String
                                            .valueOf(fileInfo.getDataKind()));
                                    tempkDetailInfo.setMd5(fileInfo.getMd5());
                                    tempkDetailInfo.setSize(fileInfo.getSize());
                                    tempkDetailInfo.setUncompressSize(fileInfo
                                            .getUncompressSize());
                                    tempkDetailInfo.setUpdateSize(fileInfo
                                            .getUpdateSize());
                                    // The URL is left empty here; this step copies only the kind,
                                    // checksum and size data from the reply.
                                    tempkDetailInfo.setUrl("");
                                    mKindDetailInfos.add(tempkDetailInfo);
                                }
                                // The kind list is attached to every VerDataInfo of this desc.
                                if (mDesc.getVerDataInfos() != null) {
                                    for (VerDataInfo temp : mDesc.getVerDataInfos()) {
                                        // Each VerDataInfo gets its own list instance, but the
                                        // MXRegionKindDetailInfo objects inside are shared. A
                                        // change to one detail is therefore seen through every
                                        // VerDataInfo of the desc.
                                        temp.setKind_detail(new ArrayList<MXRegionKindDetailInfo>(
                                                mKindDetailInfos));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.d("[MX MXCarCommonUtil]", " AddBaseDataToResult end");
        // The descs have just received new destVer values, so the version check runs last to drop
        // regions whose version pair fails it.
        MXCarRegionInfo mResult = checkRegionList(addBaseDataPresult);
        return mResult;
    }

    /**
     * Returns addBaseUrlPresult as passed. The list argument is not read.
     */
    public static MXCarRegionInfo addBaseUrlToInfo(
            List<BaseUrlInfo> mRegionVerDatas,
            MXCarRegionInfo addBaseUrlPresult) {
        Log.d("[MX MXCarCommonUtil]", " AddBaseUrlToInfo");
        Log.d("[MX MXCarCommonUtil]", " AddBaseUrlToInfo end");
        return addBaseUrlPresult;
    }

    /**
     * Builds a new MXCarRegionInfo with the car-level fields copied. Its descs are rebuilt from
     * the input descs, and the active codes are handed out in order, one per VerDataInfo, across
     * all descs. The VerDataInfo objects are reused, not copied, so the input descs see the new
     * codes too. Codes are removed from the caller's list as they are used.
     */
    public static MXCarRegionInfo addDataAuthActiveToResult(
            List<ActiveCodeInfo> mAuthActiveCodes,
            MXCarRegionInfo addAuthActiveResult) {
        Log.d("[MX MXCarCommonUtil]", " AddDataAuthActiveToResult");
        MXCarRegionInfo authActiveResultInfo = new MXCarRegionInfo();
        authActiveResultInfo.setDevice_no(addAuthActiveResult.getDevice_no());
        authActiveResultInfo.setProduct_id(addAuthActiveResult.getProduct_id());
        authActiveResultInfo
                .setUpdatekind(addAuthActiveResult.getUpdatekind());
        authActiveResultInfo
                .setEncryption(addAuthActiveResult.getEncryption());
        authActiveResultInfo.setSoftver(addAuthActiveResult.getSoftver());
        authActiveResultInfo.setFirst_active(addAuthActiveResult
                .getFirst_active());
        authActiveResultInfo.setSeries(addAuthActiveResult.getSeries());
        List<MXRegionDetailInfoNew> mRegionDetailInfoNews = new ArrayList<MXRegionDetailInfoNew>();
        // With a null or empty code list no descs are set on the returned object at all, not even
        // the original ones.
        if (mAuthActiveCodes != null && mAuthActiveCodes.size() > 0) {
            for (int i = 0; i < addAuthActiveResult.getDescs().size(); i++) {
                MXRegionDetailInfoNew authActiveDesc = new MXRegionDetailInfoNew();
                authActiveDesc.setRegionId(addAuthActiveResult.getDescs()
                        .get(i).getRegionId());
                authActiveDesc.setRegionName(addAuthActiveResult.getDescs()
                        .get(i).getRegionName());
                authActiveDesc.setUpDataKind(addAuthActiveResult.getDescs()
                        .get(i).getUpDataKind());
                authActiveDesc.setCurVer(addAuthActiveResult.getDescs().get(i)
                        .getCurVer());
                authActiveDesc.setDestVer(addAuthActiveResult.getDescs().get(i)
                        .getDestVer());
                authActiveDesc.setDiff_type(addAuthActiveResult.getDescs()
                        .get(i).getDiff_type());

                List<VerDataInfo> mVerDataInfos = addAuthActiveResult
                        .getDescs().get(i).getVerDataInfos();
                List<VerDataInfo> newVerDataInfos = new ArrayList<VerDataInfo>();
                // Example: codes [c1,c2,c3], desc A with two entries and desc B with two. A
                // receives c1 and c2, B's first entry receives c3, and B's second keeps whatever
                // code it already had. The caller's list ends up empty.
                for (int j = 0; j < mVerDataInfos.size(); j++) {
                    VerDataInfo temp = mVerDataInfos.get(j);

                    // Codes are consumed from the head of the list. Once it is empty, later
                    // entries keep their existing activeCode and publicTime.
                    if (0 < mAuthActiveCodes.size()) {
                        temp.setActiveCode(mAuthActiveCodes.get(0)
                                .getActiveCode());
                        // The publicTime is copied from the first VerDataInfo of the same desc,
                        // not from the code entry.
                        temp.setPublicTime(mVerDataInfos
                                .get(0).getPublicTime());
                        mAuthActiveCodes.remove(0);
                    }
                    // Region "5600" always ends with activeCode "5600". It still consumes a code
                    // from the list when one is left, so the codes after it shift to later
                    // entries.
                    if (addAuthActiveResult.getDescs().get(i).getRegionId()
                            .equals("5600")) {
                        temp.setActiveCode("5600");
                    }
                    newVerDataInfos.add(temp);
                }
                authActiveDesc.setVerDataInfos(newVerDataInfos);
                mRegionDetailInfoNews.add(authActiveDesc);
            }
            authActiveResultInfo.setDescs(mRegionDetailInfoNews);
        }
        Log.d("[MX MXCarCommonUtil]", " AddDataAuthActiveToResult end");
        return authActiveResultInfo;
    }

    /**
     * Replaces diffDataResultInfo's descs with one new desc for each reply region that has a
     * non-empty diff list, then prunes with checkRegionList. Regions with no diff entries are
     * dropped from the result. If the reply list is null or empty, descs becomes null, which
     * checkRegionList accepts.
     */
    public static MXCarRegionInfo addDiffDataToResult(
            List<RegionVersionInfo> mRegionVerDatas,
            MXCarRegionInfo diffDataResultInfo) {
        String regionId = "";
        List<MXRegionDetailInfoNew> mDescInfoNews = null;
        Log.d("[MX MXCarCommonUtil]", " addDiffDataToResult end");

        if (mRegionVerDatas != null && mRegionVerDatas.size() > 0) {
            mDescInfoNews = new ArrayList<MXRegionDetailInfoNew>();
            for (RegionVersionInfo regionVerData : mRegionVerDatas) {
                regionId = regionVerData.getRegionId();
                if (regionVerData.getDiffDataList() != null
                        && regionVerData.getDiffDataList().size() > 0) {
                    MXRegionDetailInfoNew tempDescInfoNew = new MXRegionDetailInfoNew();
                    String UpDataKind = null;
                    // Name and versions are copied from the matching input desc. If no desc
                    // matches, they stay unset and UpDataKind stays null.
                    for (MXRegionDetailInfoNew mDescInfoNew : diffDataResultInfo
                            .getDescs()) {
                        if (regionId.equals(mDescInfoNew.getRegionId())) {
                            UpDataKind = diffDataResultInfo.getUpdatekind();
                            tempDescInfoNew.setRegionName(mDescInfoNew
                                    .getRegionName());
                            tempDescInfoNew.setUpDataKind(UpDataKind);
                            tempDescInfoNew.setCurVer(mDescInfoNew.getCurVer());
                            tempDescInfoNew.setDestVer(mDescInfoNew
                                    .getDestVer());
                        }
                    }
                    tempDescInfoNew.setRegionId(regionVerData.getRegionId());
                    // Every desc built here is given diff_type "1".
                    tempDescInfoNew.setDiff_type("1");
                    List<VerDataInfo> tempVerDataInfos = new ArrayList<VerDataInfo>();
                    for (DiffDataInfo diffDataInfo : regionVerData.getDiffDataList()) {
                        // The desc's destVer is overwritten on each pass, so it ends as the
                        // destVer of the last diff entry. For diffs 10→11 then 11→12, the desc
                        // ends with destVer 12.
                        tempDescInfoNew.setDestVer(diffDataInfo.getDestVer());

                        VerDataInfo tempVerDataInfo = new VerDataInfo();
                        tempVerDataInfo.setCurVer(diffDataInfo.getCurVer());
                        tempVerDataInfo.setDestVer(diffDataInfo.getDestVer());
                        tempVerDataInfo.setUpdatekind(diffDataInfo.getUpdateKind());
                        tempVerDataInfo.setPublicTime(diffDataInfo.getPublicTime());
                        // This second call replaces the updatekind set two lines above, so each
                        // entry holds the car-level updatekind.
                        tempVerDataInfo.setUpdatekind(UpDataKind);

                        List<MXRegionKindDetailInfo> tempMXRegionKindDetailInfos = new ArrayList<MXRegionKindDetailInfo>();
                        if (diffDataInfo != null) {
                            if (diffDataInfo.getKindFiles() != null
                                    && diffDataInfo.getKindFiles().size() > 0) {
                                for (KindFileInfo tempKindFileInfo : diffDataInfo
                                        .getKindFiles()) {
                                    MXRegionKindDetailInfo t = new MXRegionKindDetailInfo();
                                    t.setDataKind(String
                                            .valueOf(tempKindFileInfo.getDataKind()));
                                    t.setMd5(tempKindFileInfo.getMd5());
                                    t.setSize(tempKindFileInfo.getSize());
                                    t.setUncompressSize(tempKindFileInfo.getUncompressSize());
                                    t.setUpdateSize(tempKindFileInfo.getUpdateSize());
                                    // The URL is left empty; only the kind list, checksums and
                                    // sizes come from the diff reply.
                                    t.setUrl("");
                                    tempMXRegionKindDetailInfos.add(t);
                                }
                                // The kind list is attached only when the diff entry has kind
                                // files. Otherwise the entry is still added, with its kind detail
                                // left unset.
                                tempVerDataInfo
                                        .setKind_detail(tempMXRegionKindDetailInfos);
                            }
                            tempVerDataInfos.add(tempVerDataInfo);
                        }
                        tempDescInfoNew.setVerDataInfos(tempVerDataInfos);
                    }
                    mDescInfoNews.add(tempDescInfoNew);
                }
            }
        }
        // The descs are replaced outright, so any region missing from the reply is gone from
        // diffDataResultInfo afterwards.
        diffDataResultInfo.setDescs(mDescInfoNews);
        MXCarRegionInfo mResult = checkRegionList(diffDataResultInfo);
        return mResult;
    }

    /**
     * Builds a new MXCarRegionInfo whose VerDataInfos carry download URLs. URL reply entries are
     * matched by position: each source VerDataInfo, taken in desc order, consumes the head of
     * mGetDiffUrlInfos. The replies must therefore come in the same order as the VerDataInfos. The
     * caller's list is emptied as it is read.
     */
    public static MXCarRegionInfo addDiffUrlToInfo(
            List<DiffUrlInfo> mGetDiffUrlInfos, MXCarRegionInfo diffUrlInfo) {
        Log.d("[MX MXCarCommonUtil]", " addDiffUrlToInfo");

        MXCarRegionInfo addDiffUrlPresult = new MXCarRegionInfo();
        addDiffUrlPresult.setDevice_no(diffUrlInfo.getDevice_no());
        addDiffUrlPresult.setProduct_id(diffUrlInfo.getProduct_id());
        addDiffUrlPresult.setUpdatekind(diffUrlInfo.getUpdatekind());
        addDiffUrlPresult.setEncryption(diffUrlInfo.getEncryption());
        addDiffUrlPresult.setSoftver(diffUrlInfo.getSoftver());
        addDiffUrlPresult.setFirst_active(diffUrlInfo.getFirst_active());
        addDiffUrlPresult.setSeries(diffUrlInfo.getSeries());

        List<MXRegionDetailInfoNew> tempDesc = new ArrayList<MXRegionDetailInfoNew>();
        for (int i = 0; i < diffUrlInfo.getDescs().size(); i++) {
            MXRegionDetailInfoNew tempDescInfoNew = new MXRegionDetailInfoNew();
            tempDescInfoNew.setRegionName(diffUrlInfo.getDescs().get(i)
                    .getRegionName());
            tempDescInfoNew.setUpDataKind(diffUrlInfo.getDescs().get(i)
                    .getUpDataKind());
            tempDescInfoNew.setRegionId(diffUrlInfo.getDescs().get(i)
                    .getRegionId());
            tempDescInfoNew.setDiff_type(diffUrlInfo.getDescs().get(i)
                    .getDiff_type());
            tempDescInfoNew.setCurVer(diffUrlInfo.getDescs().get(i).getCurVer());
            tempDescInfoNew.setDestVer(diffUrlInfo.getDescs().get(i)
                    .getDestVer());

            List<VerDataInfo> mVerDataInfo = diffUrlInfo.getDescs().get(i)
                    .getVerDataInfos();
            List<VerDataInfo> tempVerDataInfo = new ArrayList<VerDataInfo>();
            // One output VerDataInfo is produced per source VerDataInfo. Its regionId and
            // updatekind come from the desc, and its kind details are gathered from every diff URL
            // detail of the matched reply.
            for (int j = 0; j < mVerDataInfo.size(); j++) {
                VerDataInfo tempVerDatainfos = null;
                List<MXRegionKindDetailInfo> tempKindDetails = new ArrayList<MXRegionKindDetailInfo>();
                if (mGetDiffUrlInfos != null && mGetDiffUrlInfos.size() > 0) {
                    tempVerDatainfos = new VerDataInfo();
                    tempVerDatainfos.setRegionId(diffUrlInfo.getDescs().get(i)
                            .getRegionId());
                    String updateKind = diffUrlInfo.getDescs().get(i)
                            .getUpDataKind();
                    tempVerDatainfos.setUpdatekind(updateKind);
                    if (0 < mGetDiffUrlInfos.size()) {
                        // The desc's regionId is replaced by the region id of the reply entry
                        // being consumed.
                        tempDescInfoNew.setRegionId(mGetDiffUrlInfos.get(0)
                                .getRegionId());

                        List<DiffUrlDetail> mDiffUrlDetails = mGetDiffUrlInfos
                                .get(0).getDiffUrlDetails();

                        if (mDiffUrlDetails != null
                                && mDiffUrlDetails.size() > 0) {
                            // Kind details from all diff URL details k are collected into one
                            // list. The index l restarts at 0 for each k.
                            for (int k = 0; k < mDiffUrlDetails.size(); k++) {
                                if (mDiffUrlDetails.get(k).getKindUrls() != null
                                        && mDiffUrlDetails.get(k).getKindUrls().size() > 0) {
                                    for (int l = 0; l < mDiffUrlDetails.get(k)
                                            .getKindUrls().size(); l++) {
                                        // The l-th kind URL is paired with the l-th kind detail of
                                        // source entry j, so that entry needs at least as many
                                        // kind details as the longest kindUrls list. Example: two
                                        // URLs for kinds 1 and 3 take md5, sizes and destVer from
                                        // source kind details 0 and 1.
                                        VerDataInfo srcVerDataInfo = mVerDataInfo
                                                .get(j);
                                        MXRegionKindDetailInfo srcKindDetailInfo = mVerDataInfo
                                                .get(j).getKind_detail()
                                                .get(l);
                                        MXRegionKindDetailInfo tempKindDetail = new MXRegionKindDetailInfo();
                                        // The entry's curVer and destVer are set from detail k on
                                        // every inner pass, so the last detail with URLs decides
                                        // them.
                                        tempVerDatainfos
                                                .setCurVer(mDiffUrlDetails.get(
                                                        k).getCurVer());
                                        tempVerDatainfos
                                                .setDestVer(mDiffUrlDetails
                                                        .get(k).getDestVer());
                                        tempKindDetail
                                                .setDataKind(String
                                                        .valueOf(mDiffUrlDetails
                                                                .get(k).getKindUrls()
                                                                .get(l).getDataKind()));
                                        tempKindDetail
                                                .setUrl(mDiffUrlDetails.get(k)
                                                        .getKindUrls().get(l).getUrl());
                                        tempKindDetail
                                                .setDestVer(srcKindDetailInfo
                                                        .getDestVer());
                                        tempKindDetail
                                                .setMd5(srcKindDetailInfo
                                                        .getMd5());
                                        tempKindDetail
                                                .setPublicTime(srcVerDataInfo
                                                        .getPublicTime());
                                        tempKindDetail
                                                .setSize(srcKindDetailInfo
                                                        .getSize());
                                        tempKindDetail
                                                .setUncompressSize(srcKindDetailInfo
                                                        .getUncompressSize());
                                        tempKindDetail
                                                .setUpdateSize(srcKindDetailInfo
                                                        .getUpdateSize());
                                        tempKindDetails.add(tempKindDetail);
                                    }
                                }
                            }
                            tempVerDatainfos.setKind_detail(tempKindDetails);
                        }
                        // The consumed reply is removed even when it has no diff URL details, so
                        // the next VerDataInfo pairs with the next reply.
                        mGetDiffUrlInfos.remove(0);
                    }
                }
                tempVerDataInfo.add(tempVerDatainfos);
                tempDescInfoNew.setVerDataInfos(tempVerDataInfo);
            }
            tempDesc.add(tempDescInfoNew);
        }
        addDiffUrlPresult.setDescs(tempDesc);
        Log.d("[MX MXCarCommonUtil]", " addDiffUrlToInfo -- end");
        return addDiffUrlPresult;
    }

    /**
     * Removes, in place, every desc that holds a VerDataInfo with both versions non-empty for
     * which MXUtil.compareNDSVersion returns false. Entries with an empty curVer or destVer are
     * not checked. Null or empty descs pass through unchanged.
     */
    public static MXCarRegionInfo checkRegionList(MXCarRegionInfo mBaseResult) {
        Log.d("[MX MXCarCommonUtil]", " CheckRegionList");
        int i;
        if (mBaseResult.getDescs() != null && mBaseResult.getDescs().size() > 0) {
            // Example: descs [A,B,C] with B failing. At i=1, B is removed and i drops to 0, then
            // the loop raises it back to 1, so C, now at index 1, is checked next.
            for (i = 0; i < mBaseResult.getDescs().size(); i++) {
                if (mBaseResult.getDescs().get(i).getVerDataInfos() != null
                        && mBaseResult.getDescs().get(i).getVerDataInfos()
                        .size() > 0) {
                    for (VerDataInfo temp : mBaseResult.getDescs().get(i)
                            .getVerDataInfos()) {
                        if (!TextUtils.isEmpty(temp.getCurVer())
                                && !TextUtils.isEmpty(temp.getDestVer())) {

                            if (!MXUtil.compareNDSVersion(temp.getCurVer(),
                                    temp.getDestVer())) {
                                // drop the region once and recheck the element that moved into slot i
                                mBaseResult.getDescs().remove(i);
                                i--;
                                break;
                            }

                        }
                    }
                }
            }
        }
        Log.d("[MX MXCarCommonUtil]", " CheckRegionList end");

        return mBaseResult;
    }

    /**
     * Returns the selected regions minus those with a download in state "downLoad_finish". With no
     * download records, the selection list itself is returned, the same reference and possibly
     * null. With download records but no selection, the result is null rather than an empty list.
     */
    public static List<MXRegionDetailInfo> getCanDownloadList(
            List<MXRegionDetailInfo> mSelectRegionDetailInfos,
            List<MXDownloadInfo> mDownLoadInfos) {
        List<MXRegionDetailInfo> mCanDownloadInfos = null;

        Log.d("[MX MXCarCommonUtil]", " GetCanDownloadList");
        mCanDownloadInfos = new ArrayList<MXRegionDetailInfo>();
        if (mDownLoadInfos != null && mDownLoadInfos.size() > 0) {
            if (mSelectRegionDetailInfos != null
                    && mSelectRegionDetailInfos.size() > 0) {
                // The removals work on a copy, so the caller's selection list is not changed when
                // there are download records.
                mCanDownloadInfos.addAll(mSelectRegionDetailInfos);
                for (MXDownloadInfo temp : mDownLoadInfos) {
                    if (temp.getDownloadState().equals(
                            "downLoad_finish")) {
                        for (int i = 0; i < mCanDownloadInfos.size(); i++) {
                            // Matching is by region id; each finished download removes the
                            // selected entries that carry its id.
                            if (temp.getDownloadRegionId().equals(
                                    mCanDownloadInfos.get(i).getRegionId())) {
                                mCanDownloadInfos.remove(i);
                            }
                        }
                    }
                }
                Log.d("[MX MXCarCommonUtil]", " GetCanDownloadList end");
            } else {
                mCanDownloadInfos = null;
            }
        } else {
            mCanDownloadInfos = mSelectRegionDetailInfos;
        }
        return mCanDownloadInfos;
    }

    /**
     * Looks up a display name for a region id in a fixed table. An unknown or null id gives "".
     */
    public static String getCityNameFromRegionId(String mCityCode) {
        Log.d("[MX MXCarCommonUtil]", " getCityNameFromRegionId mCityCode:" + mCityCode);
        List<String> mCityCodeToList = new ArrayList<String>();
        List<String> mCityNameToList = new ArrayList<String>();
        List<MXRegionCityInfo> mCityInfos = new ArrayList<MXRegionCityInfo>();

        // The two strings are parallel, with 32 entries each, paired by index. "1100" is at index
        // 1, so it maps to the name at index 1. Adding an id requires adding a name at the same
        // position.
        String regionIdStr = "5600,1100,1200,1300,1400,1500,2100,2200,2300,3100,3200,3300,3400,3500,3600,3700,4100,4200,4300,4400,4500,4600,5000,5100,5200,5300,5400,6100,6200,6300,6400,6500";
        String cityNameStr = "全国基础,北京,天津,河北,山西,内蒙古,辽宁,吉林,黑龙江,上海,江苏,浙江,安徽,福建,江西,山东,河南,湖北,湖南,广东,广西,海南,重庆,四川,贵州,云南,西藏自治,陕西,甘肃,青海,宁夏,新疆";
        mCityCodeToList = StrToList(regionIdStr);
        mCityNameToList = StrToList(cityNameStr);
        for (int i = 0; i < mCityCodeToList.size(); i++) {
            MXRegionCityInfo mTempCityInfo = new MXRegionCityInfo();
            mTempCityInfo.setCity(mCityNameToList.get(i).toString());
            mTempCityInfo.setRegionId(mCityCodeToList.get(i).toString());
            mCityInfos.add(mTempCityInfo);
        }
        String mCityName = "";
        // The loop does not stop at a match, so if an id appeared twice the last pairing would
        // win.
        for (MXRegionCityInfo temp : mCityInfos) {
            mCityName = temp.getRegionId().equals(mCityCode) ? temp.getCity()
                    .toString() : mCityName;
        }
        Log.d("[MX MXCarCommonUtil]", " getCityNameFromRegionId end");
        return mCityName;
    }

    /**
     * Parses the car's JSON into an MXCarRegionInfo. Null or empty input returns null. The text is
     * first read as an org.json JSONObject, so input that is not a JSON object throws before Gson
     * runs. The result is then re-serialised for Gson.
     */
    public static MXCarRegionInfo getReceiveCarInfoFromStr(String jsonStr) {
        Log.d("[MX MXCarCommonUtil]", " getReceiveCarInfoFromStr json:" + jsonStr);
        MXCarRegionInfo tCarActiveV1Info = new MXCarRegionInfo();
        try {
            Type type = new TypeToken<MXCarRegionInfo>() {
            }.getType();
            Gson gson = new Gson();
            if (TextUtils.isEmpty(jsonStr)) {
                tCarActiveV1Info = null;
                Log.e("TAG_Exception:", "JSON解析失败");
            } else {
                JSONObject tempJSON = new JSONObject(jsonStr);
                String strJson = tempJSON.toString();
                tCarActiveV1Info = gson.fromJson(strJson, type);
            }

        } catch (Exception ex) {
            // Any parse failure is logged and swallowed. Because the assignment never happened,
            // the caller gets the empty MXCarRegionInfo created at the start, not null.
            ex.printStackTrace();
            Log.e("TAG_Exception:", ex.toString());
        }
        Log.d("[MX MXCarCommonUtil]", " getReceiveCarInfoFromStr end");
        return tCarActiveV1Info;
    }

    /**
     * Null input gives an empty object. Otherwise Gson parses the text directly, and malformed
     * JSON throws Gson's unchecked exception to the caller.
     */
    public static MXCarRegionInfo initReceiveCarInfoFromStr(String jsonStr) {
        if (jsonStr == null) {
            return new MXCarRegionInfo();
        }
        return new Gson().fromJson(jsonStr, MXCarRegionInfo.class);
    }

    /**
     * Builds an auth activation request with one entry per VerDataInfo of every desc except region
     * "5600". Each desc's VerDataInfo list must be non-null. Each VerDataInfo's regionId must be a
     * decimal integer, or Integer.parseInt throws.
     */
    public static AuthActiveRequest makeAuthActiveParam(
            MXCarRegionInfo mCarActiveV1Info, boolean isBaseData) {
        AuthActiveRequest mRequest = new AuthActiveRequest();
        List<AuthActiveEntry> mGetAuthActiveInfos = new ArrayList<AuthActiveEntry>();
        if (mCarActiveV1Info != null && mCarActiveV1Info.getDescs() != null
                && mCarActiveV1Info.getDescs().size() > 0) {
            for (MXRegionDetailInfoNew tempDesc : mCarActiveV1Info.getDescs()) {
                // 5600的都是不用判断的
                if (!"5600".equals(tempDesc.getRegionId())) {
                    // A new entry object is created for every VerDataInfo of the desc, so each
                    // list slot keeps its own regionId and version.
                    AuthActiveEntry tTempGetAuthActive = new AuthActiveEntry();
                    String regionId = null;

                    if (tempDesc != null
                            && tempDesc.getVerDataInfos().size() > 0) {
                        for (VerDataInfo tVerDataInfo : tempDesc
                                .getVerDataInfos()) {
                            tTempGetAuthActive = new AuthActiveEntry();
                            regionId = tVerDataInfo.getRegionId();
                            tTempGetAuthActive.setRegionId(Integer.parseInt(regionId));
                            if (isBaseData) {
                                // In base mode every entry of a desc gets series, a dash and the
                                // desc's curVer, so series "S1" with curVer "20" gives "S1-20".
                                // Otherwise each entry uses its own destVer.
                                tTempGetAuthActive.setVersion(mCarActiveV1Info
                                        .getSeries()
                                        + "-"
                                        + tempDesc.getCurVer());
                            } else {
                                tTempGetAuthActive.setVersion(tVerDataInfo.getDestVer());
                            }
                            mGetAuthActiveInfos.add(tTempGetAuthActive);
                        }
                    }
                }
            }
        }
        // If no entry was built, an empty request object is still returned, with product, device,
        // software version and entries all unset.
        if (mGetAuthActiveInfos != null && mGetAuthActiveInfos.size() > 0) {
            mRequest.setProductId(mCarActiveV1Info.getProduct_id());
            mRequest.setDeviceNo(mCarActiveV1Info.getDevice_no());
            mRequest.setSoftVer(mCarActiveV1Info.getSoftver());
            mRequest.setEntries(mGetAuthActiveInfos);
        }
        Log.d("[MX MXCarCommonUtil]", " MakeAuthActiveParam end");
        return mRequest;
    }

    /**
     * Builds one BaseDataUrlRequest per VerDataInfo that has kind details. The region id and
     * destVer come from the VerDataInfo, and the data kinds from its kind list. Each desc's
     * VerDataInfo list must be non-null here, since it is iterated without a check.
     */
    public static List<BaseDataUrlRequest> makeBaseDataUrlParam(
            MXCarRegionInfo mGetDownloadUrlParam) {
        Log.d("[MX MXCarCommonUtil]", " MakeBaseDataUrlParam");
        List<BaseDataUrlRequest> mBaseDataUrlRequests = new ArrayList<BaseDataUrlRequest>();
        if (mGetDownloadUrlParam != null
                && mGetDownloadUrlParam.getDescs() != null
                && mGetDownloadUrlParam.getDescs().size() > 0) {
            for (MXRegionDetailInfoNew desc : mGetDownloadUrlParam.getDescs()) {
                for (VerDataInfo verDataInfo : desc.getVerDataInfos()) {
                    if (verDataInfo.getKind_detail() != null
                            && verDataInfo.getKind_detail().size() > 0) {
                        int[] dataKinds;
                        BaseDataUrlRequest tBaseDataUrlRequest = new BaseDataUrlRequest();
                        BaseUrlItem tBaseUrlItem = new BaseUrlItem();
                        dataKinds = new int[verDataInfo.getKind_detail().size()];
                        tBaseUrlItem.setRegionId(verDataInfo.getRegionId());
                        tBaseUrlItem.setDestVer(verDataInfo.getDestVer());
                        tBaseDataUrlRequest.setBaseUrlItem(tBaseUrlItem);
                        for (int i = 0; i < verDataInfo.getKind_detail().size(); i++) {
                            // Data kinds were stored as strings by String.valueOf in the merge
                            // methods, so parsing them back gives the original ints. A non-numeric
                            // kind throws NumberFormatException.
                            dataKinds[i] = Integer.valueOf(verDataInfo
                                    .getKind_detail().get(i).getDataKind());
                        }
                        tBaseDataUrlRequest.setDataKinds(dataKinds);
                        mBaseDataUrlRequests.add(tBaseDataUrlRequest);
                    }
                }
            }
            Log.d("[MX MXCarCommonUtil]", " MakeBaseDataUrlParam end");
        } else {
            // Null input or no descs gives null. Descs without any kind details give an empty
            // list, so callers have to handle both.
            mBaseDataUrlRequests = null;
        }

        return mBaseDataUrlRequests;
    }

    /**
     * Builds one DiffUrlRequest per VerDataInfo that has kind details. Each request holds a single
     * DiffUrlItem with that entry's curVer, destVer and data kinds. As in makeBaseDataUrlParam,
     * null or empty descs give null rather than an empty list.
     */
    public static List<DiffUrlRequest> makeDiffDataUrlParam(
            MXCarRegionInfo mGetDownloadUrlParam) {
        Log.d("[MX MXCarCommonUtil]", " MakeDiffDataUrlParam");
        List<DiffUrlRequest> mDiffUrlRequests = new ArrayList<DiffUrlRequest>();
        if (mGetDownloadUrlParam != null
                && mGetDownloadUrlParam.getDescs() != null
                && mGetDownloadUrlParam.getDescs().size() > 0) {
            for (MXRegionDetailInfoNew desc : mGetDownloadUrlParam.getDescs()) {
                if (desc.getVerDataInfos() != null
                        && desc.getVerDataInfos().size() > 0) {
                    for (VerDataInfo verDataInfo : desc.getVerDataInfos()) {
                        if (verDataInfo.getKind_detail() != null
                                && verDataInfo.getKind_detail().size() > 0) {
                            List<DiffUrlItem> tDiffUrlItems = new ArrayList<DiffUrlItem>();
                            int[] dataKinds;
                            DiffUrlRequest tDiffUrlRequest = new DiffUrlRequest();
                            DiffUrlItem tDiffUrlItem = new DiffUrlItem();
                            dataKinds = new int[verDataInfo.getKind_detail()
                                    .size()];
                            // Unlike the base request, the region id is taken from the desc, not
                            // from the VerDataInfo.
                            tDiffUrlRequest.setRegionId(desc.getRegionId());
                            for (int i = 0; i < verDataInfo.getKind_detail()
                                    .size(); i++) {
                                dataKinds[i] = Integer.valueOf(verDataInfo
                                        .getKind_detail().get(i).getDataKind());
                            }
                            tDiffUrlItem.setDestVer(verDataInfo.getDestVer());
                            tDiffUrlItem.setCurVer(verDataInfo.getCurVer());
                            tDiffUrlItem.setDataKinds(dataKinds);
                            tDiffUrlItems.add(tDiffUrlItem);
                            tDiffUrlRequest.setDiffUrlItems(tDiffUrlItems);
                            mDiffUrlRequests.add(tDiffUrlRequest);
                        }
                    }
                }
            }
            Log.d("[MX MXCarCommonUtil]", " MakeDiffDataUrlParam end");
        } else {
            mDiffUrlRequests = null;
        }
        return mDiffUrlRequests;
    }

    /**
     * Lists the files to hand over for one region. A first-active JSON comes first when
     * first_active is "1", then every downloaded detail file with a non-zero size, then one
     * info.json per download record. Each entry pairs a local path under the file head with a
     * device path under the device number.
     */
    public static List<com.priratia.tspv2.datashare.model.FileInfo> makeFileInfoData(
            String mRegionId, List<MXDownloadAllData> mDownloadAllDatas,
            MXCarRegionInfo mRegionDataResult) {
        Log.d("[MX MXCarCommonUtil]", " MakeFileInfoData");
        List<com.priratia.tspv2.datashare.model.FileInfo> fileInfos = null;
        try {
            fileInfos = new ArrayList<com.priratia.tspv2.datashare.model.FileInfo>();
            MXDownloadAllData mDownloadAllData = null;
            if (mDownloadAllDatas != null && mDownloadAllDatas.size() > 0) {
                // The loop does not stop at a match, so the last download record for mRegionId
                // wins. If none matches, mDownloadAllData stays null.
                for (MXDownloadAllData temp : mDownloadAllDatas) {
                    mDownloadAllData = temp.getDownloadRegionId().equals(
                            mRegionId) ? temp : mDownloadAllData;
                }
            }
            // The first-active file is read from the matched record's file head. First_active must
            // be non-null, and when it is "1" a matching record must exist.
            if (mRegionDataResult.getFirst_active().equals("1")) {
                com.priratia.tspv2.datashare.model.FileInfo tempFileInfo = new com.priratia.tspv2.datashare.model.FileInfo();
                tempFileInfo.setLocalPath(mDownloadAllData.getFileHead()
                        + "/firstactive/firstactive.json");
                tempFileInfo.setDevicePath(mRegionDataResult.getDevice_no()
                        + "/firstactive/firstactive.json");
                tempFileInfo.setFileSize(MXUtil
                        .getFileToSize(tempFileInfo.getLocalPath()));
                tempFileInfo.setMd5(MXUtil.getFileMd5(tempFileInfo
                        .getLocalPath()));
                fileInfos.add(tempFileInfo);
            }

            if (mDownloadAllData != null
                    && mDownloadAllData.getDownLoadInfoList() != null
                    && mDownloadAllData.getDownLoadInfoList().size() > 0) {
                for (MXDownloadInfo tempMxDownloadInfos : mDownloadAllData
                        .getDownLoadInfoList()) {
                    for (MXDownloadDetailInfo detailInfo : tempMxDownloadInfos
                            .getDetailList()) {
                        com.priratia.tspv2.datashare.model.FileInfo tempFileInfo = new com.priratia.tspv2.datashare.model.FileInfo();
                        // Example: file head "/h", relative path "1100" and a URL give local path
                        // "/h/1100/" plus the name MXUtil.getFileName returns for the URL. The
                        // device path uses the device number in place of "/h".
                        tempFileInfo.setLocalPath(mDownloadAllData.getFileHead()
                                + "/"
                                + tempMxDownloadInfos.getFileRelativePath()
                                + "/"
                                + MXUtil.getFileName(detailInfo
                                .getUrl()));
                        tempFileInfo.setDevicePath(mRegionDataResult.getDevice_no()
                                + "/"
                                + tempMxDownloadInfos.getFileRelativePath()
                                + "/"
                                + MXUtil.getFileName(detailInfo
                                .getUrl()));
                        tempFileInfo.setFileSize(detailInfo.getFileSize());
                        tempFileInfo.setMd5(MXUtil
                                .getFileMd5(tempFileInfo.getLocalPath()));
                        // The size comes from the download record, not the file on disk. Entries
                        // recorded with size 0 are skipped, though their md5 has already been
                        // computed.
                        if (0 != tempFileInfo.getFileSize()) {
                            fileInfos.add(tempFileInfo);
                        }
                    }
                }
                for (MXDownloadInfo downloadInfo : mDownloadAllData
                        .getDownLoadInfoList()) {
                    com.priratia.tspv2.datashare.model.FileInfo tempFileInfo = new com.priratia.tspv2.datashare.model.FileInfo();
                    // The info.json path uses each download record's own file head, while the
                    // detail files use the head of the whole region record.
                    tempFileInfo.setLocalPath(downloadInfo.getFileHead()
                            + "/"
                            + downloadInfo.getFileRelativePath()
                            + "/info.json");
                    tempFileInfo.setDevicePath(mRegionDataResult.getDevice_no()
                            + "/"
                            + downloadInfo.getFileRelativePath()
                            + "/info.json");
                    tempFileInfo.setFileSize(MXUtil
                            .getFileToSize(tempFileInfo.getLocalPath()));
                    tempFileInfo.setMd5(MXUtil.getFileMd5(tempFileInfo
                            .getLocalPath()));
                    fileInfos.add(tempFileInfo);
                }
            }
            Log.d("[MX MXCarCommonUtil]", " MakeFileInfoData end");
        } catch (Exception ex) {
            // Any exception turns the whole result into null, including the null dereferences from
            // the cases noted above, so callers cannot tell a failure from partial data.
            fileInfos = null;
        }
        return fileInfos;
    }

    /**
     * Summarises a file list as a folder for one region. A null or empty list gives null.
     * Otherwise the count is the number of entries and the total is the sum of their sizes as a
     * long, so sizes 100 and 250 give count 2 and total 350.
     */
    public static com.priratia.tspv2.datashare.model.FolderInfo makeFolderData(
            String mRegionId,
            List<com.priratia.tspv2.datashare.model.FileInfo> mFIleInfos,
            MXCarRegionInfo mRegionDataResult) {
        Log.d("[MX MXCarCommonUtil]", " MakeFolderData");
        com.priratia.tspv2.datashare.model.FolderInfo tempFolderInfo = null;
        if (mFIleInfos != null && mFIleInfos.size() > 0) {
            tempFolderInfo = new com.priratia.tspv2.datashare.model.FolderInfo();
            tempFolderInfo.setRegionId(mRegionId);
            tempFolderInfo.setDeviceNo(mRegionDataResult.getDevice_no());
            if (mFIleInfos != null && mFIleInfos.size() > 0) {
                int i = mFIleInfos.size();
                long tempCount = 0;
                for (com.priratia.tspv2.datashare.model.FileInfo temp : mFIleInfos) {
                    tempCount = temp.getFileSize() + tempCount;
                }
                tempFolderInfo.setFileCount(i);
                tempFolderInfo.setTotalSize(tempCount);
            }
        }
        Log.d("[MX MXCarCommonUtil]", " MakeFolderData end");
        return tempFolderInfo;
    }

    /**
     * Builds a shortest-path request with one segment per desc. The result is null when the
     * product id is empty, the series is empty or there are no descs. ActiveV1Info itself must be
     * non-null.
     */
    public static ShortestPathRequest makeGetShortestPathRequestData(
            MXCarRegionInfo ActiveV1Info) {
        Log.d("[MX MXCarCommonUtil]", " MakeGetShortestPathRequestData");
        com.priratia.tspv2.download.model.ShortestPathRequest tRequest = new com.priratia.tspv2.download.model.ShortestPathRequest();
        if (!TextUtils.isEmpty(ActiveV1Info.getProduct_id())) {

            tRequest.setProductId(ActiveV1Info.getProduct_id());

            if (!TextUtils.isEmpty(ActiveV1Info.getSeries())) {

                tRequest.setSeries(ActiveV1Info.getSeries());

                if (ActiveV1Info.getDescs() != null
                        && ActiveV1Info.getDescs().size() > 0) {
                    List<com.priratia.tspv2.download.model.PathSegment> segments = new ArrayList<com.priratia.tspv2.download.model.PathSegment>();
                    for (MXRegionDetailInfoNew tempDesc : ActiveV1Info
                            .getDescs()) {
                        com.priratia.tspv2.download.model.PathSegment tempSegment = new com.priratia.tspv2.download.model.PathSegment();

                        // curVer and regionId are copied only when non-empty, so empty values
                        // leave the segment's fields at their defaults.
                        if (!TextUtils.isEmpty(tempDesc.getCurVer())) {

                            tempSegment.setCurVer(tempDesc.getCurVer());
                        }
                        if (!TextUtils.isEmpty(tempDesc.getRegionId())) {
                            tempSegment.setRegionId(tempDesc.getRegionId());
                        }
                        // diff_type must be a decimal string. Null or other text makes
                        // Integer.valueOf throw, and the exception is not caught here.
                        tempSegment.setDiffType(Integer.valueOf(tempDesc.getDiff_type())
                                .intValue());
                        // Every segment gets the same fixed destVer literal, whatever the desc's
                        // own destVer is.
                        tempSegment.setDestVer("%20");
                        segments.add(tempSegment);
                    }
                    tRequest.setPathSegments(segments);
                    Log.d("[MX MXCarCommonUtil]", " MakeGetShortestPathRequestData end");
                } else {
                    tRequest = null;
                }
            } else {
                tRequest = null;
            }

        } else {
            tRequest = null;
        }
        return tRequest;
    }

}
