package com.dormetor.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormetor.Backend;
import com.dormetor.common.model.CommonRequestModel;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calls no screen makes yet, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginWebApiTest {

    @Test
    public void verificationCodeAndUserTypeChoice() throws Exception {
        Backend.start();
        RequestResult<CommonRequestModel> code = HomeWebApiTest.call(l -> LoginWebApi.getVerification("13900000009", l));
        assertTrue(code.isSuccess());

        Master master = new Master();
        master.setUserId("13800000002");
        MasterManager.setMaster(master);
        RequestResult<CommonRequestModel> role = HomeWebApiTest.call(l -> LoginWebApi.chooseUserType(2, l));
        assertTrue(role.isSuccess());

        master.setUserId("13899999999");
        RequestResult<CommonRequestModel> unknown = HomeWebApiTest.call(l -> LoginWebApi.chooseUserType(2, l));
        assertFalse(unknown.isSuccess());
    }
}
