/*
 * Tests NoParamLoadTask's lifecycle through a subclass that records each callback and blocks each
 * load on a semaphore, so the test decides when a load finishes. setUp sets the current term to
 * 2016-2017 term 2 and attaches an empty UserData. One test pauses with prepare while a load runs,
 * then resumes with resumeIfPending; it checks that the load runs again and only the new result is
 * delivered. The other pauses and resumes with nothing running, then executes with no current
 * term.
 */
package org.callario.noisyfox.nuaa.academic.ui.task;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AsyncLoadTaskTest {

    /**
     * Records its callbacks; each load waits for a permit and returns its number.
     */
    static class RecordingTask extends NoParamLoadTask<Integer> {
        /**
         * Synchronized because the callbacks add entries and the test's waits read them, possibly
         * on different threads.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * No permits at first: each load blocks until the test releases one, which sets when that
         * load may finish.
         */
        final Semaphore permits = new Semaphore(0);
        int loads = 0;

        @Override
        protected Integer load(AcademicCalendar date, UserData user) {
            int n;
            synchronized (this) {
                // The number is taken before blocking, so the test sees loads rise as soon as a
                // load has begun.
                n = ++loads;
            }
            permits.acquireUninterruptibly();
            return n;
        }

        @Override
        protected void onNoResult() {
            calls.add("none");
        }

        @Override
        protected void onResult(Integer result) {
            calls.add("result " + result);
        }

        @Override
        protected void onStart(AcademicCalendar date) {
            // date prints as 2016-2017_2, the term set in setUp.
            calls.add("start " + date);
        }

        @Override
        protected void onPreExecute() {
            calls.add("idle");
        }
    }

    private RecordingTask task;

    @Before
    public void setUp() {
        AcademicCalendar term = new AcademicCalendar();
        term.setAcademicYear("2016-2017");
        term.setAcademicTerm("2");
        MyApplication.getInstance().setCurrentTerm(term);
        task = new RecordingTask();
        task.attach(new UserData());
    }

    @Test
    public void aLoadStoppedOnPauseRunsAgainOnResume() {
        task.execute();
        TestSupport.waitFor(() -> task.loads == 1);
        // prepare runs while the first load is blocked. Its permit is then released so it can end,
        // and resumeIfPending starts a second load.
        task.prepare();
        task.permits.release();
        task.resumeIfPending();
        TestSupport.waitFor(() -> task.loads == 2);
        task.permits.release();
        // Three entries in all: two starts and one result, with no "none" recorded for the stopped
        // load.
        TestSupport.waitFor(() -> task.calls.size() == 3);
        // the first load was cancelled: only the second one's result arrives
        assertEquals("[start 2016-2017_2, start 2016-2017_2, result 2]", task.calls.toString());
    }

    @Test
    public void pauseWithNothingRunningEndsTheLoadingState() {
        // With no load running, prepare then resumeIfPending records only "idle" and starts
        // nothing.
        task.prepare();
        task.resumeIfPending();
        assertEquals("[idle]", task.calls.toString());

        // With no current term, execute records no callback at all, not even a start.
        MyApplication.getInstance().setCurrentTerm(null);
        task.execute();
        assertEquals("[idle]", task.calls.toString());
    }
}
