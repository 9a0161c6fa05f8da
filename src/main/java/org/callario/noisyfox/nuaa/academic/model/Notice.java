/*
 * Read-only notice with a numeric id, a topic and content, exposed by descriptive getters over
 * terse field names.
 */
package org.callario.noisyfox.nuaa.academic.model;

public class Notice {
    private int aid;

    private String atopic;

    private String acontent;

    public int getNoticeId() {
        return aid;
    }

    public String getTopic() {
        return atopic;
    }

    public String getContent() {
        return acontent;
    }
}
