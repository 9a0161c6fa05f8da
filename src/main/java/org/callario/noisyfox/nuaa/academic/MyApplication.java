/*
 * Process-wide application state: the instance saved in onCreate, a CommunitySDK built on first
 * request, and the term list with its chosen current term. loadCurrentTerm fills the term fields
 * from AcademicApi.getSemesters. The term accessors are synchronized on this object, so a load on
 * a background thread and reads from screens do not interleave.
 */
package org.callario.noisyfox.nuaa.academic;

import android.app.Application;

import com.umeng.comm.core.CommunitySDK;

import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.DataList;

/**
 * 应用入口：持有学期列表与当前学期
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; PushLoginManager and UserPreferences read it and need it set.
     */
    private static MyApplication instance;
    private static CommunitySDK communitySDK;

    /**
     * Null until the online parameter xnxq has arrived.
     */
    private DataList<AcademicCalendar> terms;
    private AcademicCalendar currentTerm;

    public static MyApplication getInstance() {
        return instance;
    }

    public static CommunitySDK getCommunitySDK() {
        if (communitySDK == null) {
            communitySDK = new CommunitySDK();
        }
        return communitySDK;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Reads the terms from the online parameters and picks the current one: the term whose weeks
     * hold today, else the one marked active, else the first.
     */
    public synchronized void loadCurrentTerm() {
        DataList<AcademicCalendar> loaded = AcademicApi.getSemesters();
        if (loaded == null || loaded.getDbTable() == null || loaded.getDbTable().isEmpty()) {
            // A null or empty answer returns early and keeps the terms and current term of the
            // previous load.
            return;
        }
        terms = loaded;

        // Read once so every term is tested against the same instant.
        long now = System.currentTimeMillis();
        AcademicCalendar current = null;
        for (AcademicCalendar c : terms.getDbTable()) {
            if (c.isInWeek(now)) {
                current = c;
                break;
            }
        }
        if (current == null) {
            for (AcademicCalendar c : terms.getDbTable()) {
                if ("1".equals(c.getActive())) {
                    current = c;
                    break;
                }
            }
        }
        // Once a non-empty list is loaded the current term is never null.
        currentTerm = current == null ? terms.getDbTable().get(0) : current;
    }

    public synchronized DataList<AcademicCalendar> getTerms() {
        return terms;
    }

    public synchronized AcademicCalendar getCurrentTerm() {
        return currentTerm;
    }

    public synchronized void setCurrentTerm(AcademicCalendar term) {
        // A term set here stands until the next successful loadCurrentTerm picks again.
        currentTerm = term;
    }
}
