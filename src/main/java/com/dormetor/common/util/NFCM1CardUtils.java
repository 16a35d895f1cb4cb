/*
 * Wraps Android NFC access to MIFARE Classic (M1) cards. isNfcAble and isMifareClassic check the
 * device and the tag, and show a toast when either check fails. readCard and writeBlock each open
 * their own connection, authenticate the sector through m1Auth and close the connection in
 * finally. m1Auth takes its key from the shared MasterManager master when one is set, so reads and
 * writes depend on that login state.
 */
package com.dormetor.common.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.util.Log;
import android.widget.Toast;

import cn.velmeria.common.yuwan.utils.AppUtils;

import com.dormetor.cardhelper.StringByteUtils;
import com.dormetor.common.model.MasterManager;

import java.io.IOException;

/**
 * M1卡工具类
 */
public class NFCM1CardUtils {

    /**
     * Process-wide holder for one PendingIntent; setPendingIntent replaces whatever was stored
     * before.
     */
    private static PendingIntent pendingIntent;

    public static PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public static void setPendingIntent(PendingIntent pendingIntent) {
        NFCM1CardUtils.pendingIntent = pendingIntent;
    }

    /**
     * 判断NFC功能是否可用
     *
     * @return NfcAdapter，设备不支持NFC时为null
     */
    public static NfcAdapter isNfcAble(Activity mActivity) {
        //如果nfcAdapter不为null,说明该平台具备nfc功能
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(mActivity);
        if (nfcAdapter == null) {
            Toast.makeText(mActivity, "设备不支持NFC！", Toast.LENGTH_LONG).show();
            return nfcAdapter;
        }
        //判断是否打开NFC功能
        if (!nfcAdapter.isEnabled()) {
            Toast.makeText(mActivity, "请在系统设置中先启用NFC功能！", Toast.LENGTH_LONG).show();
        }

        // A disabled adapter is still returned after the toast, so callers must check isEnabled
        // themselves as well as null.
        return nfcAdapter;
    }

    public static boolean isMifareClassic(Tag tag, Activity mActivity) {
        if (tag == null) {
            Toast.makeText(mActivity, "不支持MifareClassic", Toast.LENGTH_LONG).show();
            return false;
        }
        //判断M1卡
        boolean isM1CardBool = false;
        for (String tech : tag.getTechList()) {
            // Tech list entries are class names such as android.nfc.tech.MifareClassic, so a
            // substring match finds it.
            if (tech.contains("MifareClassic")) {
                isM1CardBool = true;
                break;
            }
        }
        if (!isM1CardBool) {
            Toast.makeText(mActivity, "不支持MifareClassic", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 读取M1卡信息
     *
     * @param tag      TAG
     * @param sector   扇区
     * @param block    读取的块
     * @param idPwd    密码
     * @return 返回卡内信息
     */
    public static String readCard(Tag tag, int sector, int block, String idPwd) throws IOException {
        if (tag == null) {
            return "";
        }

        MifareClassic mifareClassic = null;
        try {
            mifareClassic = MifareClassic.get(tag);

            mifareClassic.connect();
            // Authentication uses the given sector while the read uses block, so callers must pass
            // a block inside that sector.
            if (m1Auth(mifareClassic, sector)) {
                String result = bytesToHexString(mifareClassic.readBlock(block));
                Log.e("获取到信息", result);
                return result;
            } else {
                // Failed authentication is reported as an empty string, the same value returned
                // for a null tag, not as an exception.
                return "";
            }
        } catch (IOException e) {
            Toast.makeText(AppUtils.getContext(), "读卡失败", Toast.LENGTH_LONG).show();
            // The user sees a toast and the caller still gets the IOException, wrapped in a new
            // one.
            throw new IOException(e);
        } finally {
            try {
                mifareClassic.close();
            } catch (IOException e) {
                throw new IOException(e);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    /**
     * M1卡写入
     *
     * @param tag       TAG
     * @param writeData 写入数据
     */
    public static boolean writeBlock(Tag tag, int block, byte[] writeData) throws IOException {
        MifareClassic mClassic = MifareClassic.get(tag);
        try {
            mClassic.connect();
            // Sector is derived as block / 4, so block 9 authenticates sector 2; failed
            // authentication returns false without writing.
            if (m1Auth(mClassic, block / 4)) {
                // 写入
                mClassic.writeBlock(block, writeData);
                Log.e("writeBlock", "写入成功");
                return true;
            } else {
                Log.e("密码是", "没有找到密码");
                return false;
            }
        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            try {
                mClassic.close();
            } catch (IOException e) {
                throw new IOException(e);
            }
        }
    }

    /**
     * M1卡认证
     *
     * @param mifareClassic mTag
     * @param sector      扇区
     * @return 是否成功
     */
    public static boolean m1Auth(MifareClassic mifareClassic, int sector) throws IOException {
        String idPwd = "ffffffffffff";

        //替换m1的密码
        if (MasterManager.getMaster().getIdpwd() != null&&!"".equals(MasterManager.getMaster().getIdpwd())) {
            idPwd = MasterManager.getMaster().getIdpwd();
        }
        //替换m1的密码 end

        if (idPwd.length() < 12) {
            return false;
        }

        // Tries the same key as key A first and only then as key B, so a sector keyed either way
        // authenticates.
        if (mifareClassic.authenticateSectorWithKeyA(sector, StringByteUtils.hex2Bytes(idPwd))) {
            return true;
        } else if (mifareClassic.authenticateSectorWithKeyB(sector, StringByteUtils.hex2Bytes(idPwd))) {
            return true;
        }
        return false;
    }

    /**
     * 字节转hex
     *
     * @param bytes byte[]
     * @return 16进制字符串
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            // Null or empty input gives null, not an empty string.
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < bytes.length; i++) {
            // The byte is widened to a signed int, so the mask clears the sign bits: for byte -1
            // (0xFF) both nibbles are 15, giving "ff", and 0x3A gives "3a" because forDigit yields
            // lowercase.
            buffer[0] = Character.forDigit((bytes[i] >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(bytes[i] & 0x0F, 16);
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }
}
