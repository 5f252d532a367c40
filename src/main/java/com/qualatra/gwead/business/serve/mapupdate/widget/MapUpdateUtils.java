/*
 * Static helpers for the map-update screens. They match downloads to regions by region id and
 * format byte totals as megabyte text. They also move the entry with region id "5600" to the front
 * of a list and drop expired downloads before saving the list. The move and remove helpers change
 * the lists passed in, in place.
 */
package com.qualatra.gwead.business.serve.mapupdate.widget;

import android.content.Context;

import com.priratia.cdt.model.MXDownloadAllData;
import com.priratia.cdt.model.MXRegionDetailInfoNew;
import com.priratia.cdt.model.VerDataInfo;
import com.qualatra.storage.AppStorageDirs;
import com.qualatra.gwead.tools.ObjectSaveUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapUpdateUtils {
	
	public static final String mapUpdateDir = AppStorageDirs.getRootDir() + "/greatwall/";
	/**
	 * A linear search that returns the first region whose id equals the download's region id, or
	 * null when none does.
	 */
	public static MXRegionDetailInfoNew findRegion(List<MXRegionDetailInfoNew> regionList, MXDownloadAllData download) {
		MXRegionDetailInfoNew region = null;
		for(int i = 0; i < regionList.size(); i ++) {
			if(regionList.get(i).getRegionId().equals(download.getDownloadRegionId())) {
				region = regionList.get(i);
				break;
			}
		}
		return region;
	}
	
	/**
	 * Truncates the same way as getRegionSizeText: a total of 1,572,864 bytes is exactly 1.5 and
	 * gives "1.5MB".
	 */
	public static String getFileSizeText(MXDownloadAllData download) {
		long size = download.getFileTotalSize();
		String sizetext = size / 1024.0 / 1024 + "";
		sizetext = sizetext.subSequence(0, sizetext.indexOf(".") + 2) + "MB";
		return sizetext;
	}
	
	/**
	 * Adds the sizes of every kind detail in every version data entry of the region, then converts
	 * bytes to megabytes, keeping one decimal without rounding.
	 */
	public static String getRegionSizeText(MXRegionDetailInfoNew region) {
		long size = 0;
		for(int i = 0; i < region.getVerDataInfos().size(); i ++) {
			VerDataInfo verDataInfo = region.getVerDataInfos().get(i);
			for(int j = 0; j < verDataInfo.getKind_detail().size(); j++) {
				size = size + verDataInfo.getKind_detail().get(j).getSize();
			}
		}
		String sizetext = size / 1024.0 / 1024 + "";
		sizetext = sizetext.subSequence(0, sizetext.indexOf(".") + 2) + "MB";
		return sizetext;
	}
	
    /**
     * When several entries have the id "5600", the last one found is moved. remove(Object) takes
     * out the first element equal to it, and add puts it at index 0. A null or empty list gives
     * null.
     */
    public static List<MXRegionDetailInfoNew> moveDefaultRegionToTop(List<MXRegionDetailInfoNew> data) {
    	if(data != null && data.size() > 0) {
    		Boolean isDefault = false;
    		MXRegionDetailInfoNew defaultRegion = new MXRegionDetailInfoNew();
    		for(int i = 0 ; i< data.size(); i ++ ) {
    			if("5600".equals(data.get(i).getRegionId())) {
    				isDefault = true;
    				defaultRegion = data.get(i);
    			}
    		}
    		if(isDefault) {
    			data.remove(defaultRegion);
    			data.add(0, defaultRegion);
    		}
    	} else {
    		data = null;
    	}
    	return data;
    }
    
    /**
     * Keeps, in their original order, the downloads whose region id appears in regionList; the
     * break means each download is added at most once. Returns null for a null or empty input, and
     * otherwise a new list that may be empty.
     */
    public static List<MXDownloadAllData> filterValidDownloads(List<MXRegionDetailInfoNew> regionList, List<MXDownloadAllData> data) {
    	List<MXDownloadAllData> validData = null;
    	if(data != null && data.size() > 0) {
			validData = new ArrayList<MXDownloadAllData>();
			if(data != null && data.size() > 0) {
                for(int i = 0; i< data.size(); i ++) {
            		String regionId = data.get(i).getDownloadRegionId();
            		for(int j = 0; j < regionList.size(); j ++) {
            			if(regionId.equals(regionList.get(j).getRegionId())) {
            				validData.add(data.get(i));
            				break;
            			}
            		}
                }
    		}
    	}
    	return validData;
    }
    
    /**
     * For each entry whose state is not "downLoad_finish", the state is read as a yyyyMMddHHmmss
     * time, and the entry is removed once at least the given number of days has passed since that
     * time. The list, changed or not and possibly null, is then saved under a fixed key.
     */
    public static void removeExpiredDownloads(Context context, List<MXDownloadAllData> data, int days) {
    	if(data != null && data.size() > 0) {
			// Walking backwards keeps the indexes of unvisited entries valid after a removal.
			for (int i = data.size() - 1; i >=0; i --) {
				MXDownloadAllData download = data.get(i);
				if (!"downLoad_finish".equals(download.getDownloadState())) {
					int finishDays = TimeUtils.getDaysBetween(download.getDownloadState(), "yyyyMMddHHmmss", new Date());
					if (finishDays >= days) {
						data.remove(i);
					}
				}
			}
    	}
		ObjectSaveUtils.saveObject(context, "MAP_UPDATE_REGIONLIST_DOWNFINISH_INFO", data);
    }
    
    /**
     * Follows the same rule as moveDefaultRegionToTop, matched on the download's region id.
     */
    public static List<MXDownloadAllData> moveDefaultDownloadToTop(List<MXDownloadAllData> data) {
    	if(data != null && data.size() > 0) {
    		Boolean isDefault = false;
    		MXDownloadAllData defaultDownload = new MXDownloadAllData();
    		for(int i = 0 ; i< data.size(); i ++ ) {
    			if("5600".equals(data.get(i).getDownloadRegionId())) {
    				isDefault = true;
    				defaultDownload = data.get(i);
    			}
    		}
    		if(isDefault) {
    			data.remove(defaultDownload);
    			data.add(0, defaultDownload);
    		}
    	} else {
    		data = null;
    	}
    	return data;
    }
}
