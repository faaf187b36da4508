package com.elrebex.m_model.apiModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrebex.m_model.model.HotTagModel;
import com.elrebex.m_model.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

/**
 * The envelope's success rule: a response succeeds when status is 200 (as callers compare getStatus() == 200);
 * any other status fails and carries the server's message. List responses follow the same rule.
 */
public class ResponseEnvelopeTest {
    private final Gson gson = new Gson();

    @Test
    public void status200SucceedsOtherStatusFailsWithMessage() {
        BaseResponse<UserInfo> ok = gson.fromJson(
                "{\"rtnCode\":0,\"mes\":\"\",\"status\":200,\"message\":\"\",\"data\":{\"userId\":5,\"userName\":\"n\"}}",
                new TypeToken<BaseResponse<UserInfo>>() {}.getType());
        assertTrue(ok.isSucceed());
        assertEquals(5, ok.getData().getId());
        assertEquals("n", ok.getData().getName());

        BaseResponse<UserInfo> refused = gson.fromJson(
                "{\"rtnCode\":401,\"mes\":\"请先登录\",\"status\":401,\"message\":\"请先登录\"}",
                new TypeToken<BaseResponse<UserInfo>>() {}.getType());
        assertFalse(refused.isSucceed());
        assertEquals("请先登录", refused.getMessage());

        assertFalse(new BaseResponse<Object>().isSucceed());
    }

    @Test
    public void listResponseFollowsTheSameRule() {
        CommonMaterialResponse<HotTagModel> ok = gson.fromJson(
                "{\"status\":200,\"message\":\"\",\"totalNum\":2,\"data\":[{\"tagName\":\"a\"},{\"tagName\":\"b\"}]}",
                new TypeToken<CommonMaterialResponse<HotTagModel>>() {}.getType());
        assertTrue(ok.isSucceed());
        assertEquals(2, ok.getTotalNum());
        assertEquals("b", ok.getResult().get(1).getTagName());

        CommonMaterialResponse<HotTagModel> failed = gson.fromJson(
                "{\"status\":500,\"message\":\"err\"}", new TypeToken<CommonMaterialResponse<HotTagModel>>() {}.getType());
        assertFalse(failed.isSucceed());
        assertEquals("err", failed.getMessage());
    }
}
