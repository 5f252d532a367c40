/*
 * Stand-in for the car maker's back end (see standin.Call): the answers for the user's own page:
 * the profile (nickname, head portrait), a new phone number (checked by the SMS code that
 * LoginAnswers sent to it), the emergency contact and feedback. What a user set is kept here, by
 * user id.
 */
package standin.answers;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.AnswerSet;
import standin.Answers;
import standin.Refusal;
import standin.State;

public class SettingsAnswers implements AnswerSet {

    /** The head portrait each user uploaded (base64), by user id. */
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    /** Each user's emergency contact {name, phone}, by user id. */
    private final Map<String, JSONObject> emergencyContacts = new ConcurrentHashMap<>();
    /** The feedback received, oldest first: {userId, content}. */
    private final List<JSONObject> feedback = new ArrayList<>();

    @Override
    public void register(Answers answers) {
        // The profile: SSO requests carry the ptToken.
        answers.path("sso/checkin", (call, state) -> profile(call.requireUser()));
        answers.path("sso/change-nick", (call, state) -> {
            State.User user = call.requireUser();
            String nick = call.params.get("nick");
            if (nick == null || nick.trim().isEmpty()) {
                throw new Refusal(-1, "昵称不能为空");
            }
            user.nickName = nick;
            JSONObject object = new JSONObject();
            object.put("timestamp", System.currentTimeMillis());
            object.put("success", true);
            return sso(object);
        });
        // A JSON body that carries the ptToken itself.
        answers.path("sso/change-avatar", (call, state) -> {
            State.User user = state.userByPtToken(call.jsonBody().getString("ptToken"));
            if (user == null) {
                throw new Refusal(60001, "登录已失效，请重新登录");
            }
            String avatar = call.jsonBody().getString("avatar");
            if (avatar == null || avatar.isEmpty()) {
                throw new Refusal(-1, "头像不能为空");
            }
            avatars.put(user.userId, avatar);
            JSONObject object = new JSONObject();
            object.put("avatar", avatarUrl(call.path, user));
            return sso(object);
        });

        // A new phone number for the logged-in user: the code sent to the new number proves it; the
        // account is renamed and its session ends, so the app logs in again with the new number.
        answers.path("sso/change-phone", (call, state) -> {
            State.User user = call.requireUser();
            String phone = call.params.get("phone");
            if (!LoginAnswers.of(state).codeMatches(phone, call.params.get("captcha"))) {
                throw new Refusal(-1, "短信验证码输入有误");
            }
            State.User other = state.userByAccount(phone);
            if (other != null && other != user) {
                throw new Refusal(-2, "该手机号已注册");
            }
            user.account = phone;
            user.phone = phone;
            state.logOut(user);
            JSONObject object = new JSONObject();
            object.put("timestamp", System.currentTimeMillis());
            object.put("success", true);
            return sso(object);
        });

        answers.function("GW.M.SET_EMERGENCY", (call, state) -> {
            State.User user = call.requireUser();
            String phone = call.body.getString("phone");
            if (phone == null || !phone.matches("^1\\d{10}$")) {
                throw new Refusal(-1, "请输入11位有效手机号");
            }
            JSONObject contact = new JSONObject();
            contact.put("name", call.body.getString("name"));
            contact.put("phone", phone);
            emergencyContacts.put(user.userId, contact);
            return null;
        });
        answers.function("GW.M.FEEDBACK.CREATE", (call, state) -> {
            State.User user = call.requireUser();
            String content = call.body.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Refusal(-1, "反馈内容不能为空");
            }
            JSONObject entry = new JSONObject();
            entry.put("userId", user.userId);
            entry.put("content", content);
            synchronized (feedback) {
                feedback.add(entry);
            }
            return null;
        });
    }

    private JSONObject profile(State.User user) {
        JSONObject object = new JSONObject(true);
        object.put("suserId", user.userId);
        object.put("nick", user.nickName);
        object.put("avatar", avatars.containsKey(user.userId) ? "avatar/" + user.userId : null);
        return sso(object);
    }

    /** Where the uploaded head portrait is served: beside the request path, under avatar/. */
    private static String avatarUrl(String path, State.User user) {
        return path.substring(0, path.lastIndexOf('/') + 1) + "avatar/" + user.userId;
    }

    private static JSONObject sso(Object object) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", 0);
        o.put("errmsg", "");
        o.put("object", object);
        return o;
    }
}
