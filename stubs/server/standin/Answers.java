/*
 * Stand-in for the car maker's back end (see Call): the one place where answers are registered.
 * Each part adds its AnswerSet to sets(); a test may also put or replace an answer at run time
 * (standIn.answers().function(...)).
 */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Answers {

    /** Every part's answers. */
    static AnswerSet[] sets() {
        return new AnswerSet[] {
                new standin.answers.StartAnswers(),
                new standin.answers.LoginAnswers(),
                new standin.answers.MessageAnswers(),
                new standin.answers.MainAnswers(),
                new standin.answers.VehicleAnswers(),
                new standin.answers.SettingsAnswers(),
                new standin.answers.MapAnswers(),
                new standin.answers.MapUpdateAnswers(),
                new standin.answers.ControlAnswers(),
                new standin.answers.CoreAnswers(),
                new standin.answers.ServicesAnswers(),
                new standin.answers.DiagnoseAnswers(),
        };
    }

    private final Map<String, Answer> byFunction = new ConcurrentHashMap<>();
    private final Map<String, Answer> byPath = new ConcurrentHashMap<>();

    Answers() {
        for (AnswerSet set : sets()) {
            set.register(this);
        }
    }

    /** Answers the function name that the request header carries (fn), e.g. "GW.M.VER.CHECK". */
    public Answers function(String funcName, Answer answer) {
        byFunction.put(funcName, answer);
        return this;
    }

    /**
     * Answers a REST-like path, given without its base, e.g. "sso/phone-login": any request path
     * ending in "/sso/phone-login" (whatever base the app puts before it) reaches it.
     */
    public Answers path(String path, Answer answer) {
        byPath.put(path.startsWith("/") ? path.substring(1) : path, answer);
        return this;
    }

    Answer forFunction(String funcName) {
        return funcName == null ? null : byFunction.get(funcName);
    }

    Answer forPath(String requestPath) {
        Answer found = null;
        int foundLength = -1;
        for (Map.Entry<String, Answer> e : byPath.entrySet()) {
            String key = e.getKey();
            if ((requestPath.equals("/" + key) || requestPath.endsWith("/" + key)) && key.length() > foundLength) {
                found = e.getValue();
                foundLength = key.length();
            }
        }
        return found;
    }
}
