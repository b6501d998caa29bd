/*
 * Checks that a poll vote's post fields depend on the web service version the test application
 * reports: at 3.0 the answer id is sent directly, while at 2.5 six a_N flags are sent, with 1 at
 * the chosen answer.
 */
package com.raltaza.ikolcore.data.model;

import static org.junit.Assert.assertEquals;

import com.raltaza.ikolcore.TestIKOLApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestIKOLApplication.class)
public class IKOLPollPostObjectTest {

    /**
     * The version is a static field, so it is reset after each test to keep other tests in the
     * same run unaffected.
     */
    @After
    public void resetVersion() {
        TestIKOLApplication.webServiceVersion = 3.0;
    }

    @Test
    public void voteIsPostedAsAnswerIdOrAsSixFlagsOnOlderServices() {
        Map<String, String> expected = new HashMap<>();
        expected.put("poll_id", "7");
        expected.put("answer_id", "2");
        assertEquals(expected, new IKOLPollPostObject(7, 2).getPostHashmap());

        TestIKOLApplication.webServiceVersion = 2.5;
        expected.remove("answer_id");
        // Example: answer 2 gives a_2=1 and a_1, a_3, a_4, a_5, a_6 all 0, alongside poll_id=7.
        for (int i = 1; i <= 6; i++) expected.put("a_" + i, i == 2 ? "1" : "0");
        assertEquals(expected, new IKOLPollPostObject(7, 2).getPostHashmap());
    }
}
