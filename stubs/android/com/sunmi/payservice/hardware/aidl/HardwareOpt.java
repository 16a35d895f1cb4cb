/*
 * Stand-in for the pay service's hardware interface (an AIDL interface in Sunmi's library, not on
 * Maven Central; a device): a card reader holding the card that a run or test presents. checkCard
 * reports a presented card of a wanted type (bit mask 1 magnetic, 2 IC, 8 M1) to its callback, at
 * once or when the card is presented later. An M1 block reads only after mifareAuth succeeded with
 * its sector's key; the read gives 2 length bytes (big-endian) and then the 16 block bytes.
 */
package com.sunmi.payservice.hardware.aidl;

import android.os.RemoteException;

import com.sunmi.payservice.hardware.aidl.bean.PayCardInfo;

import java.util.Arrays;

public class HardwareOpt {

    public static final int ERR_NO_CARD = -1;
    public static final int ERR_AUTH = -2;

    private PayCardInfo mCard;
    private ReadCardCallback mCallback;
    private int mCardTypes;
    private int mAuthSector = -1;

    /** Puts a card on the reader. */
    public void present(PayCardInfo card) {
        synchronized (this) {
            mCard = card;
            mAuthSector = -1;
        }
        detect();
    }

    public void checkCard(int cardTypes, ReadCardCallback callback, int timeoutSeconds) throws RemoteException {
        synchronized (this) {
            mCardTypes = cardTypes;
            mCallback = callback;
        }
        callback.onStartCheckCard();
        detect();
    }

    private void detect() {
        ReadCardCallback callback;
        PayCardInfo card;
        synchronized (this) {
            card = mCard;
            callback = mCallback;
            if (callback == null || card == null || (card.cardType & mCardTypes) == 0) {
                return;
            }
            mCallback = null;
        }
        try {
            callback.onCardDetected(card);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public synchronized void cancelCheckCard() throws RemoteException {
        mCallback = null;
    }

    public void ledStatusOnDevice(int led, int status) throws RemoteException {
    }

    public synchronized void cardOff(int cardType) throws RemoteException {
        mAuthSector = -1;
    }

    /** keyType 0 = key A, 1 = key B; authenticates the sector holding block. */
    public synchronized int mifareAuth(int keyType, int block, byte[] key) throws RemoteException {
        mAuthSector = -1;
        if (mCard == null || mCard.cardType != 8) {
            return ERR_NO_CARD;
        }
        byte[] sectorKey = (keyType == 0 ? mCard.keyA : mCard.keyB)[block / 4];
        if (!Arrays.equals(sectorKey, key)) {
            return ERR_AUTH;
        }
        mAuthSector = block / 4;
        return 0;
    }

    public synchronized int mifareReadBlock(int block, byte[] data) throws RemoteException {
        if (mCard == null || mCard.cardType != 8) {
            return ERR_NO_CARD;
        }
        if (block / 4 != mAuthSector) {
            return ERR_AUTH;
        }
        byte[] content = mCard.blocks[block];
        data[0] = (byte) (content.length >> 8);
        data[1] = (byte) content.length;
        System.arraycopy(content, 0, data, 2, content.length);
        return 0;
    }
}
