/*
 * Stand-in for the pay service's card bean (Sunmi's library, not on Maven Central): the card that a
 * run or test presents to the reader. cardType 1 magnetic (track2), 2 IC, 8 contactless M1, whose
 * 16 sectors have key A and key B (blank card: FFFFFFFFFFFF) and 64 blocks of 16 bytes.
 */
package com.sunmi.payservice.hardware.aidl.bean;

import java.util.Arrays;

public class PayCardInfo {

    public int cardType;
    public String track2;
    public byte[][] keyA = new byte[16][];
    public byte[][] keyB = new byte[16][];
    public byte[][] blocks = new byte[64][16];

    public PayCardInfo(int cardType) {
        this.cardType = cardType;
        for (int i = 0; i < 16; i++) {
            keyA[i] = new byte[6];
            Arrays.fill(keyA[i], (byte) 0xFF);
            keyB[i] = keyA[i].clone();
        }
    }
}
