package com.zenletor.logic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenletor.entity.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenStoreTest {

    private static String jwt(String payload) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(), flags) + "."
                + Base64.encodeToString(payload.getBytes(), flags) + ".c2lnbmF0dXJl";
    }

    @Test
    public void savedTokenComesBackWithTheUserIdOfItsSubject() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("session", Context.MODE_PRIVATE);
        Token token = new Token();
        token.token = jwt("{\"sub\":\"4711\"}");
        new TokenStore(preferences).setToken(token);

        Token restored = new TokenStore(preferences).getToken();
        assertEquals(token.token, restored.token);
        assertEquals(4711L, restored.id);
    }
}
