package com.tornevo.core.model;

/**
 * One topic of a course's subject.
 */
public class AllTopicModel {

    private String topicid;
    private String topic_name;

    public String getTopicid() {
        return topicid;
    }

    public String getTopic_name() {
        return topic_name;
    }
}
