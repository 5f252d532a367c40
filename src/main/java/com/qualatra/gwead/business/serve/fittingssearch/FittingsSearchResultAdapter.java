/*
 * Binds each FittingsBean to a result row and colours the name and code by how the server matched
 * the search. Search type "0" is a code match: the code is highlighted when it equals the trimmed
 * key, ignoring case. Any other type highlights the first occurrence of the key inside the part
 * name. updateData replaces the rows and the key together, so later bindings use the new query.
 */
package com.qualatra.gwead.business.serve.fittingssearch;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonAdapter;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonViewHolder;
import com.qualatra.gwead.net.beans.fittings.FittingsBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FittingsSearchResultAdapter extends CommonAdapter<FittingsBean> {
    private Context context;
    private String searchKey;
    private String searchType;

    public FittingsSearchResultAdapter(Context context, List<FittingsBean> maintenanceGuideImgList, int layoutId, String searchKey, String searchType) {
        super(context, maintenanceGuideImgList, layoutId);
        this.context = context;
        // searchKey must be non-null because it is trimmed here. Surrounding spaces are dropped,
        // so a key typed with spaces around 刹车 matches like 刹车.
        this.searchKey = searchKey.trim();
        this.searchType = searchType;
    }

    public void updateData(List<FittingsBean> maintenanceGuideImgList, String searchKey, String searchType) {
        super.setData(maintenanceGuideImgList);
        // Trims the key the same way as the constructor. The caller still has to notify the list
        // so the rows are rebound.
        this.searchKey = searchKey.trim();
        this.searchType = searchType;
    }

    @RequiresApi(api = 23)
    @Override
    public void convert(CommonViewHolder viewHolder, FittingsBean item, int position) {
        String partName = item.getPartName();
        String partcode = item.getPartCode();

        // Grey is used for unmatched text and the accent colour for the key; both come from color
        // resources.
        ForegroundColorSpan discolor = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_A8A8A8));
        ForegroundColorSpan highlightcolor = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_BA9A7D));

        // Type "0" leaves the name plain grey and colours only the code.
        if ("0".equals(searchType)) {
            viewHolder.setText(R.id.tv_fittings_searchresult_list_name, partName, context.getResources().getColor(R.color.common_color_A8A8A8));
            // Compares the whole code, ignoring case. Key ab12 highlights code AB12, while key AB1
            // leaves it white.
            if (searchKey.equalsIgnoreCase(partcode)) {// 如果搜索关键字跟配件编码一致，则高亮显示，否则改成白色
                viewHolder.setText(R.id.tv_fittings_searchresult_list_number, item.getPartCode(), context.getResources().getColor(R.color.common_color_BA9A7D));
            } else {
                viewHolder.setText(R.id.tv_fittings_searchresult_list_number, item.getPartCode(), context.getResources().getColor(R.color.white));
            }
        } else {
            SpannableStringBuilder builder_name = new SpannableStringBuilder(partName);
            // Finds only the first occurrence, and the search is case-sensitive. For name 前刹车片
            // with key 刹车 the index is 1, giving grey over 0–1, highlight over 1–3 and grey over
            // 3–4.
            int searchindx = partName.indexOf(searchKey);
            if (searchindx >= 0) {
                builder_name.setSpan(discolor, 0, searchindx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 第一段灰色
                builder_name.setSpan(highlightcolor, searchindx, searchindx + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 第2段高亮
                builder_name.setSpan(discolor, searchindx + searchKey.length(), partName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 第3段
                viewHolder.setText(R.id.tv_fittings_searchresult_list_name, builder_name);
            } else {
                // With no occurrence of the key, the name stays plain grey.
                viewHolder.setText(R.id.tv_fittings_searchresult_list_name, partName, context.getResources().getColor(R.color.common_color_A8A8A8));
            }
            // In this branch the code is always white.
            viewHolder.setText(R.id.tv_fittings_searchresult_list_number, item.getPartCode(), context.getResources().getColor(R.color.white));
        }

        String unit = item.getUnit();
        // Shows the price alone when the unit is empty, otherwise price, slash and unit. For
        // example, 120 with unit 件 shows 120/件.
        if (StringUtils.isEmpty(unit)) {
            viewHolder.setText(R.id.tv_fittings_searchresult_list_price, item.getPrice());
        } else {
            viewHolder.setText(R.id.tv_fittings_searchresult_list_price, item.getPrice() + "/" + unit);
        }
    }

    /**
     * Highlight the input {@code word} in the input {@code text} with color,
     * ignoring case.
     *
     * @param color the highlight color
     * @param text text
     * @param word the word you want to highlight
     * @return the highlighted text
     */

    public static SpannableString highlightText(int color, String text, String word) {
        // Both strings are lowercased so matching ignores case, and the match offsets are applied
        // to the original text. The word is compiled as a regular expression, so its characters
        // keep their regex meaning.
        String wordlow = word.toLowerCase();
        String textlow = text.toLowerCase();
        Pattern pattern = Pattern.compile(wordlow);
        Matcher matcher = pattern.matcher(textlow);
        SpannableString spannableString = new SpannableString(text);

        // Colours every match, each with its own span.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

}
