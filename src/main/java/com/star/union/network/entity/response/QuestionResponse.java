package com.star.union.network.entity.response;

/**
 * A survey: its id, the link of its page and its title.
 */
public class QuestionResponse {
    private String uuid;
    private String link;
    private String title;

    public String getUuid() {
        return uuid;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
