/*
 * Stand-in for the car maker's back end (see Call): the answer to one function name (header.fn) or
 * one REST-like path. Register answers in an AnswerSet listed in Answers.
 */
package standin;

public interface Answer {

    /**
     * For a function name: the response body (a JSONObject, a Map or a bean; null for an empty body),
     * sent under a header with code 0. For a path: the whole response (a JSONObject, a bean or a
     * String sent as is). Throw Refusal for an error answer.
     */
    Object answer(Call call, State state) throws Refusal;
}
