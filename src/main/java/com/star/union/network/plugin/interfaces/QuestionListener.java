package com.star.union.network.plugin.interfaces;

public interface QuestionListener {
    /** Called with the survey's id once its page says it is done. */
    void onQue(String questionId);
}
