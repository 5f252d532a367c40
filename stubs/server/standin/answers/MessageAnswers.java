/*
 * Stand-in for the car maker's back end (see standin.Call): the user's messages (GW.M.GET_MESSAGE_LIST),
 * which StandIn.sendMessage queues and announces over the TCP push port.
 */
package standin.answers;

import com.alibaba.fastjson.JSONObject;

import standin.AnswerSet;
import standin.Answers;

public class MessageAnswers implements AnswerSet {

    @Override
    public void register(Answers answers) {
        answers.function("GW.M.GET_MESSAGE_LIST", (call, state) -> {
            JSONObject body = new JSONObject();
            body.put("messageList", state.takeMessages(call.requireUser()));
            return body;
        });
    }
}
