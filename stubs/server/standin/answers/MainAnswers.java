/*
 * Stand-in for the car maker's back end (see standin.Call): the answers of the main screen's
 * tabs. GW.M.GET_MOMENT passes a call on to the community server (route r, its parameters in
 * request, its answer {"result","msg","data"} sent back as the text response): the find tab's
 * items, their likes and reads, the shop's car types and the user's credits, and the pages that
 * the items and car types link to, at the stand-in's own address. Also the service
 * evaluations, the click on the splash promotion, the promotion image and the service pages.
 */
package standin.answers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.AnswerSet;
import standin.Answers;
import standin.Call;
import standin.Refusal;

public class MainAnswers implements AnswerSet {

    /** Items of each find page (type 0 news, 1 experiences, 2 stories, 3 campaigns). */
    public static final int ITEMS_PER_TYPE = 25;
    private static final String[] KINDS = {"资讯", "体验", "故事", "活动"};
    private static final String[] CAR_TYPES = {"S5", "S6", "S7"};
    /** Credits a sign-in earns, once a day. */
    public static final int SIGN_IN_CREDITS = 5;

    private final Map<String, Integer> likes = new HashMap<>();
    private final Set<String> likedBy = new HashSet<>();
    private final Map<String, Integer> reads = new HashMap<>();
    private final Map<String, Integer> credits = new HashMap<>();
    private final Set<String> signedIn = new HashSet<>();

    @Override
    public void register(Answers answers) {
        answers.function("GW.M.GET_MOMENT", (call, state) -> {
            JSONObject request = JSON.parseObject(call.body.getString("request"));
            if (request == null) {
                request = new JSONObject();
            }
            String suserId = request.getString("suserId");
            if (suserId == null && call.user != null) {
                suserId = call.user.userId;
            }
            JSONObject body = new JSONObject();
            body.put("response", community(call.body.getString("r"), request, suserId, state.address).toJSONString());
            return body;
        });
        // The pages that the links open: each item's (InfomationDetailActivity), each car type's shop
        // (ShopDetailActivity, which adds the user's mobile, sign, type and userid).
        for (int type = 0; type < KINDS.length; type++) {
            for (int n = 1; n <= ITEMS_PER_TYPE; n++) {
                String title = title(type, n);
                answers.path("news/" + type + "-" + n + ".html", (call, state) ->
                        "<html><head><title>" + title + "</title></head><body>" + title + "</body></html>");
            }
        }
        for (String name : CAR_TYPES) {
            answers.path("mall/" + name + ".html",
                    (call, state) -> "<html><body>" + name + " " + call.params.get("mobile") + "</body></html>");
        }

        // Service evaluations: the call-centre (B/I-call), the E-call and the maintenance ones.
        answers.function("GW.M.EVALUATE_CCC", (call, state) -> {
            requireField(call.body, "callId");
            return new JSONObject();
        });
        answers.function("GW.M.ECALL_EVALUATE", (call, state) -> {
            requireField(call.body, "ecallId");
            return new JSONObject();
        });
        answers.path("wuyou/service-evaluate", (call, state) -> {
            JSONObject answer = new JSONObject();
            boolean complete = call.params.get("siteCode") != null && call.params.get("evaluateScore") != null;
            answer.put("errcode", complete ? 0 : -500);
            answer.put("errmsg", complete ? "成功" : "评价失败");
            return answer;
        });

        // The splash promotion: a click is counted, the image is served as bytes.
        answers.function("GW.M.GENERALIZE_CLICK", (call, state) -> new JSONObject());
        answers.path("tsp/DownloadService", (call, state) -> "promotion " + call.params.get("file"));

        // The service platform's pages that the serve tab and messages open in the app.
        for (String page : new String[] {"parking", "restriction", "insurance", "illegal", "refuel"}) {
            answers.path("tsp/pages/tsp/" + page + ".html",
                    (call, state) -> "<html><body>" + page + " " + call.params.get("vin") + "</body></html>");
        }
    }

    private static void requireField(JSONObject body, String field) throws Refusal {
        if (body.getString(field) == null) {
            throw new Refusal(-500, "缺少" + field);
        }
    }

    private synchronized JSONObject community(String route, JSONObject request, String suserId, String site) {
        JSONObject answer = new JSONObject(true);
        answer.put("result", 1);
        answer.put("msg", "");
        if ("api/news-list".equals(route)) {
            answer.put("data", newsPage(request.getIntValue("type"), request.getIntValue("page"),
                    request.getIntValue("pageSize"), suserId, site));
        } else if ("api/news-like".equals(route)) {
            String newsId = request.getString("newsID");
            boolean like = "1".equals(request.getString("isLike"));
            String key = suserId + "/" + newsId;
            if (like != likedBy.contains(key)) {
                likes.put(newsId, likes.getOrDefault(newsId, 0) + (like ? 1 : -1));
                if (like) {
                    likedBy.add(key);
                } else {
                    likedBy.remove(key);
                }
            }
            answer.put("data", new JSONObject().fluentPut("likeNum", String.valueOf(likes.getOrDefault(newsId, 0))));
        } else if ("api/news-read".equals(route)) {
            String newsId = request.getString("newsID");
            reads.put(newsId, reads.getOrDefault(newsId, 0) + 1);
            answer.put("data", new JSONObject().fluentPut("readNum", String.valueOf(reads.get(newsId))));
        } else if ("api/cartype-list".equals(route)) {
            JSONArray types = new JSONArray();
            for (String name : CAR_TYPES) {
                types.add(new JSONObject(true).fluentPut("carTypeName", name)
                        .fluentPut("carTypeImg", site + "mall/" + name + ".png")
                        .fluentPut("mallHref", site + "mall/" + name + ".html"));
            }
            answer.put("data", types);
        } else if ("api/my-credits".equals(route)) {
            answer.put("data", new JSONObject().fluentPut("credits", String.valueOf(credits.getOrDefault(suserId, 0))));
        } else if ("api/credits-list".equals(route)) {
            // the user's credit records, a page (from 1) at a time: the day's sign-in
            JSONArray list = new JSONArray();
            if (signedIn.contains(suserId) && request.getIntValue("page") <= 1) {
                list.add(new JSONObject(true).fluentPut("name", "每日签到")
                        .fluentPut("credits", String.valueOf(SIGN_IN_CREDITS))
                        .fluentPut("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
            }
            answer.put("data", new JSONObject().fluentPut("list", list));
        } else if ("api/add-credits".equals(route)) {
            if (!signedIn.add(suserId)) {
                answer.put("result", 0);
                answer.put("msg", "今日已签到");
            } else {
                credits.put(suserId, credits.getOrDefault(suserId, 0) + SIGN_IN_CREDITS);
                answer.put("data", new JSONObject().fluentPut("credits", String.valueOf(SIGN_IN_CREDITS)));
            }
        } else {
            answer.put("result", 0);
            answer.put("msg", "未知接口");
        }
        return answer;
    }

    /** Page (from 1) of the items of a type, newest first. */
    private JSONArray newsPage(int type, int page, int pageSize, String suserId, String site) {
        JSONArray items = new JSONArray();
        if (type < 0 || type >= KINDS.length || page < 1 || pageSize < 1) {
            return items;
        }
        for (int n = (page - 1) * pageSize + 1; n <= Math.min(page * pageSize, ITEMS_PER_TYPE); n++) {
            String newsId = type + "-" + n;
            items.add(new JSONObject(true)
                    .fluentPut("newsID", newsId)
                    .fluentPut("title", title(type, n))
                    .fluentPut("hrefUrl", site + "news/" + newsId + ".html")
                    .fluentPut("publishTime", "2018-01-" + String.format("%02d", 1 + n % 28))
                    .fluentPut("readNum", String.valueOf(reads.getOrDefault(newsId, 0)))
                    .fluentPut("likeNum", String.valueOf(likes.getOrDefault(newsId, 0)))
                    .fluentPut("isLike", likedBy.contains(suserId + "/" + newsId) ? "1" : "0"));
        }
        return items;
    }

    private static String title(int type, int n) {
        return KINDS[type] + " " + n;
    }
}
