/*
 * Exercises the cloud data requests outside the network, then against a local HTTP server. The
 * parsing tests feed JSON strings straight to validateResponseWithResultObject. The network tests
 * point the service at the server through the ocds.api.url system property. Every test reports
 * through the single-slot outcome array, which the two callback objects fill and awaitOutcome
 * polls. A test that waits twice must clear the slot in between.
 */
package com.raltaza.ikolcore.data.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltaza.ikolcore.TestIKOLApplication;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestService;
import com.raltaza.ikolcore.data.callback.IKOLDataValidateResponse;
import com.raltaza.ikolcore.data.constants.IKOLDataError;
import com.raltaza.ikolcore.data.constants.IKOLDataFilterOperations;
import com.raltaza.ikolcore.data.constants.IKOLDataRequestPolicy;
import com.raltaza.ikolcore.data.constants.IKOLDataType;
import com.raltaza.ikolcore.data.constants.IKOLQueryStatements;
import com.raltaza.ikolcore.data.model.IKOLChannelObject;
import com.raltaza.ikolcore.data.model.IKOLDataObject;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.model.IKOLQueryObject;
import com.raltaza.ikolcore.util.IKOLAES128;
import com.raltaza.ikolcore.util.IKOLDataFilter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestIKOLApplication.class)
public class IKOLDataRequestsTest {

    /**
     * One slot shared by both callbacks and by awaitOutcome; it holds a result, an exception or a
     * marker string, and null means nothing has arrived yet.
     */
    final Object[] outcome = new Object[1];

    /**
     * Filled by validateResponseWithResultObject directly. A failure delivered off the main thread
     * is stored as a string instead of the exception, so a test that casts the outcome to
     * IKOLDataRequestException then fails.
     */
    IKOLDataValidateResponse recorder = new IKOLDataValidateResponse() {
        @Override
        public void onSuccess(IKOLDataRequestResult result) {
            outcome[0] = result;
        }

        @Override
        public void onFail(IKOLDataRequestException exception) {
            outcome[0] = Looper.getMainLooper().isCurrentThread() ? exception : "onFail off the main thread";
        }
    };

    /**
     * Passed to requests run through the service or whose callback receives the parsed list;
     * stores whatever arrives, on any thread.
     */
    IKOLDataRequestCallBack requestRecorder = new IKOLDataRequestCallBack() {
        @Override
        public void onSuccess(IKOLDataRequest request, IKOLDataRequestResult result) {
            outcome[0] = result;
        }

        @Override
        public void onFail(IKOLDataRequest request, IKOLDataRequestException exception) {
            outcome[0] = exception;
        }
    };

    /**
     * Polls for up to 5 seconds, idling the main looper each round so posted callbacks run and
     * sleeping 20 ms so background work can progress. On timeout it returns null, and the caller's
     * cast or getter then fails.
     */
    Object awaitOutcome() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; outcome[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome[0];
    }

    IKOLDataCloudRequest newsRequest() {
        return new IKOLDataCloudRequest(null, IKOLDataType.IKOLDataTypeNews, IKOLDataRequestPolicy.IKOLDataRequestPolicyNone, 0);
    }

    @Test
    public void cloudResponseIsParsedIntoDataObjectsAndABadOneFails() throws Exception {
        IKOLDataCloudRequest request = newsRequest();
        // With no ocds.api.url property set, the URL is the default https portal address; the news
        // type maps to data_type_id 1 and app_id 42 comes from the test application.
        assertEquals("1", request.getParams().get("data_type_id"));
        assertEquals("42", request.getParams().get("app_id"));
        assertEquals("https://api.portal.example/api/v3/get_query", request.getUrl());

        // One result with a nested photos array, to check that nested objects are parsed as well
        // as the top-level fields.
        request.validateResponseWithResultObject(
                "{\"results\":[{\"id\":5,\"title\":\"Fair\",\"photos\":[{\"h_link\":\"http://h/p.jpg\"}]}]}", recorder);
        IKOLDataObject item = (IKOLDataObject) ((IKOLDataRequestResult) awaitOutcome()).getResults().get(0);
        assertEquals(5, item.getId());
        assertEquals("Fair", item.getTitle());
        assertEquals("http://h/p.jpg", item.getPhotos().get(0).getH_link());

        // Cleared so awaitOutcome waits for the second request rather than returning the first
        // result at once.
        outcome[0] = null;
        // A body with no "results" key is reported as a server fault.
        newsRequest().validateResponseWithResultObject("{\"items\":[]}", recorder);
        assertEquals(IKOLDataError.IKOLDataErrorServerFault, ((IKOLDataRequestException) awaitOutcome()).getType());
    }

    @Test
    public void filterAndQueryBecomeRequestParametersAndANewFilterDropsTheOldOnes() {
        IKOLDataCloudRequest request = newsRequest();
        // CONTAINS "park" turns into the parameter value "*LIKE |park|", limit 10 into "limit" =
        // "10", and boolStrategy defaults to AND.
        request.setFilter(new IKOLDataFilter.IKOLDataFilterBuilder()
                .addParam("title", "park", IKOLDataFilterOperations.CONTAINS).setLimit(10).build());
        Map<String, String> params = request.getParams();
        assertEquals("*LIKE |park|", params.get("params[title]"));
        assertEquals("10", params.get("limit"));
        assertEquals("AND", params.get("boolStrategy"));

        // The map fetched earlier is checked again after this call, so getParams hands back the
        // live map: the old params[title] is gone and selects are numbered from 1.
        request.setFilter(new IKOLDataFilter.IKOLDataFilterBuilder().addSelect("name").build());
        assertNull(params.get("params[title]"));
        assertEquals("name", params.get("select[1]"));

        // Each query object is written as field(OPERATOR)value, and the two are joined with a
        // comma in list order.
        request.addQueryString(Arrays.asList(
                new IKOLQueryObject("city", IKOLQueryStatements.IKOLQueryOperator_EQUALS, "34"),
                new IKOLQueryObject("name", IKOLQueryStatements.IKOLQueryOperator_BEGINS_WITH, "A")));
        assertEquals("city(EQUALS)34,name(BEGINS_WITH)A", params.get("query_string"));
    }

    @Test
    public void committeeListIsHandedToTheRequestsCallback() {
        // The body here is a bare JSON array rather than an object. outcome[0] is read without
        // awaiting, so the result has to be delivered during this call.
        new IKOLDataCommitteeRequest(requestRecorder, IKOLDataRequestPolicy.IKOLDataRequestPolicyNone, 0)
                .validateResponseWithResultObject("[{\"id\":3,\"title\":\"Health\",\"data_type\":48}]", recorder);
        IKOLChannelObject channel = (IKOLChannelObject) ((IKOLDataRequestResult) outcome[0]).getResults().get(0);
        // The subscription name is built from data_type 48 and id 3.
        assertEquals("ikolparse_dataType-48_id-3", channel.generateNameForSubOrUnSub());
        assertEquals("Health", channel.getName());
    }

    static HttpServer startQueryServer(int status, int[] hits) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v3/get_query", exchange -> {
            hits[0]++;
            byte[] body = "{\"results\":[{\"id\":5,\"title\":\"Fair\"}]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("ocds.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void aServerErrorWithAParsableBodyIsAFailure() throws Exception {
        // Status 503 with a body that would parse fine must still fail, and the failure keeps the
        // HTTP status.
        HttpServer server = startQueryServer(503, new int[1]);
        try {
            IKOLDataRequestService.getmInstance(RuntimeEnvironment.getApplication()).addRequest(
                    new IKOLDataCloudRequest(requestRecorder, IKOLDataType.IKOLDataTypeNews, IKOLDataRequestPolicy.IKOLDataRequestPolicyNone, 0));
            assertEquals(503, ((IKOLDataRequestException) awaitOutcome()).getStatusCode());
        } finally {
            System.clearProperty("ocds.api.url");
            server.stop(0);
        }
    }

    @Test
    public void anEncryptedResponseIsAnsweredFromTheCacheAlsoWithTheKeyLoadedAfresh() throws Exception {
        int[] hits = new int[1];
        HttpServer server = startQueryServer(200, hits);
        try {
            // Three identical requests. The first is fetched from the server; the others must come
            // from the encrypted cache. Before the third, the static AES instance is cleared, so
            // the key has to be loaded again to decrypt the cached entry.
            for (int i = 0; i < 3; i++) {
                if (i == 2) {
                    // as after a restart
                    ReflectionHelpers.setStaticField(IKOLAES128.class, "mInstance", null);
                }
                outcome[0] = null;
                // The last argument is 60000 here instead of 0, and the cached response is
                // encrypted.
                IKOLDataCloudRequest request = new IKOLDataCloudRequest(requestRecorder, IKOLDataType.IKOLDataTypeNews, IKOLDataRequestPolicy.IKOLDataRequestPolicyNone, 60000);
                request.setShouldEncyrptCachedResponse(true);
                IKOLDataRequestService.getmInstance(RuntimeEnvironment.getApplication()).addRequest(request);
                IKOLDataObject item = (IKOLDataObject) ((IKOLDataRequestResult) awaitOutcome()).getResults().get(0);
                assertEquals(5, item.getId());
                assertEquals("Fair", item.getTitle());
            }
            // One hit in total: requests two and three never reached the server.
            assertEquals(1, hits[0]);
        } finally {
            System.clearProperty("ocds.api.url");
            server.stop(0);
        }
    }
}
