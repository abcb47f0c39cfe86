/*
 * Checks that RSAEncrypt's output round-trips through StubServer.decrypt: the data from encrypt
 * plus the key from rsaEcncrypt recover the exact JSON.
 */
package com.pb.asianpayrecharge.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RSAEncryptTest {

    @Test
    public void whatTheAppSendsTheServerReads() throws Exception {
        StubServer.start();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(RuntimeEnvironment.getApplication());
        String json = "{\"phone\":\"9876543210\",\"pwd\":\"p\"}";
        String data = rsaEncrypt.encrypt(json, "session-1");
        // Two encryptions of the same JSON and session differ, so the data carries randomness. The
        // test therefore compares the decrypted text, not the ciphertext.
        assertNotEquals(data, rsaEncrypt.encrypt(json, "session-1"));
        assertEquals(json, StubServer.decrypt(data, rsaEncrypt.rsaEcncrypt("session-1")));
    }
}
