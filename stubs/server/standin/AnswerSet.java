/*
 * Stand-in for the car maker's back end (see Call): one part's answers. Each part writes its own
 * AnswerSet (standin/answers/XxxAnswers.java) and adds one line for it to Answers.sets().
 */
package standin;

public interface AnswerSet {

    void register(Answers answers);
}
