package com.raltaza.ikolcore.data.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltaza.ikolcore.TestIKOLApplication;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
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
import com.raltaza.ikolcore.util.IKOLDataFilter;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestIKOLApplication.class)
public class IKOLDataRequestsTest {

    final Object[] outcome = new Object[1];

    IKOLDataValidateResponse recorder = new IKOLDataValidateResponse() {
        @Override
        public void onSuccess(IKOLDataRequestResult result) {
            outcome[0] = result;
        }

        @Override
        public void onFail(IKOLDataRequestException exception) {
            outcome[0] = exception;
        }
    };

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
        assertEquals("1", request.getParams().get("data_type_id"));
        assertEquals("42", request.getParams().get("app_id"));
        assertEquals("https://api.portal.example/api/v3/get_query", request.getUrl());

        request.validateResponseWithResultObject(
                "{\"results\":[{\"id\":5,\"title\":\"Fair\",\"photos\":[{\"h_link\":\"http://h/p.jpg\"}]}]}", recorder);
        IKOLDataObject item = (IKOLDataObject) ((IKOLDataRequestResult) awaitOutcome()).getResults().get(0);
        assertEquals(5, item.getId());
        assertEquals("Fair", item.getTitle());
        assertEquals("http://h/p.jpg", item.getPhotos().get(0).getH_link());

        outcome[0] = null;
        newsRequest().validateResponseWithResultObject("{\"items\":[]}", recorder);
        assertEquals(IKOLDataError.IKOLDataErrorServerFault, ((IKOLDataRequestException) awaitOutcome()).getType());
    }

    @Test
    public void filterAndQueryBecomeRequestParametersAndANewFilterDropsTheOldOnes() {
        IKOLDataCloudRequest request = newsRequest();
        request.setFilter(new IKOLDataFilter.IKOLDataFilterBuilder()
                .addParam("title", "park", IKOLDataFilterOperations.CONTAINS).setLimit(10).build());
        Map<String, String> params = request.getParams();
        assertEquals("*LIKE |park|", params.get("params[title]"));
        assertEquals("10", params.get("limit"));
        assertEquals("AND", params.get("boolStrategy"));

        request.setFilter(new IKOLDataFilter.IKOLDataFilterBuilder().addSelect("name").build());
        assertNull(params.get("params[title]"));
        assertEquals("name", params.get("select[1]"));

        request.addQueryString(Arrays.asList(
                new IKOLQueryObject("city", IKOLQueryStatements.IKOLQueryOperator_EQUALS, "34"),
                new IKOLQueryObject("name", IKOLQueryStatements.IKOLQueryOperator_BEGINS_WITH, "A")));
        assertEquals("city(EQUALS)34,name(BEGINS_WITH)A", params.get("query_string"));
    }

    @Test
    public void committeeListIsHandedToTheRequestsCallback() {
        new IKOLDataCommitteeRequest(new IKOLDataRequestCallBack() {
            @Override
            public void onSuccess(IKOLDataRequest request, IKOLDataRequestResult result) {
                outcome[0] = result;
            }

            @Override
            public void onFail(IKOLDataRequest request, IKOLDataRequestException exception) {
            }
        }, IKOLDataRequestPolicy.IKOLDataRequestPolicyNone, 0)
                .validateResponseWithResultObject("[{\"id\":3,\"title\":\"Health\",\"data_type\":48}]", recorder);
        IKOLChannelObject channel = (IKOLChannelObject) ((IKOLDataRequestResult) outcome[0]).getResults().get(0);
        assertEquals("ikolparse_dataType-48_id-3", channel.generateNameForSubOrUnSub());
        assertEquals("Health", channel.getName());
    }
}
