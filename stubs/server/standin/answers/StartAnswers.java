/*
 * Stand-in for the car maker's back end (see standin.Call): the answers the app's start needs: the
 * splash promotion, the version check (which also names the push channel) and the certificate update.
 */
package standin.answers;

import com.alibaba.fastjson.JSONObject;

import standin.AnswerSet;
import standin.Answers;

public class StartAnswers implements AnswerSet {

    @Override
    public void register(Answers answers) {
        // The splash promotion: the first one on offer, or none.
        answers.function("GW.M.GENERALIZE", (call, state) ->
                state.promotions.isEmpty() ? new JSONObject() : state.promotions.get(0));

        // The version on offer, never older than the one the app runs; tspFramework picks the push channel.
        answers.function("GW.M.VER.CHECK", (call, state) -> {
            int running = 0;
            try {
                running = Integer.parseInt(call.body.getString("version"));
            } catch (NumberFormatException e) {
                // an app that sends no version is offered the latest one
            }
            boolean newer = state.latestVersionCode > running;
            JSONObject body = new JSONObject(true);
            body.put("version", String.valueOf(newer ? state.latestVersionCode : running));
            body.put("isForceUpdate", newer ? state.forceUpdate : 0);
            body.put("versionDesc", newer ? state.latestVersionDesc : "");
            body.put("versionSize", newer ? state.latestVersionSize : "");
            body.put("tspFramework", state.tspFramework);
            return body;
        });

        // The server certificate, sent only when it is newer than the one the app has (lastUpdate).
        answers.function("GW.M.UPDATE_PUB_CERT", (call, state) -> {
            long known = 0;
            try {
                known = Long.parseLong(call.body.getString("lastUpdate"));
            } catch (NumberFormatException e) {
                // no certificate stored yet
            }
            JSONObject body = new JSONObject(true);
            if (state.certificatePem != null && state.certificateTime > known) {
                body.put("lastUpdate", state.certificateTime);
                body.put("certStr", java.util.Base64.getEncoder().encodeToString(
                        state.certificatePem.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            } else {
                body.put("lastUpdate", 0);
            }
            return body;
        });
    }
}
