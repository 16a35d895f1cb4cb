/*
 * Shows the bonded Bluetooth devices in a plain list and returns the chosen device's address with
 * RESULT_OK. Leaving without a choice keeps the activity's default result, RESULT_CANCELED.
 */
package com.dormetor.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出已配对的蓝牙设备，选中的设备地址以 EXTRA_DEVICE_ADDRESS 返回。
 */
public class DeviceListActivity extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择打印机");
        // addresses holds only real devices, so list position i matches addresses.get(i).
        final List<String> addresses = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            // Two-line label: the name, then the address.
            names.add(device.getName() + "\n" + device.getAddress());
            addresses.add(device.getAddress());
        }
        if (names.isEmpty()) {
            // This placeholder row has no address behind it. A tap on it is ignored, because its
            // position 0 is not below addresses.size(), which is 0.
            names.add("没有已配对的设备");
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Guards against rows that have no matching address.
            if (position >= addresses.size()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        setContentView(listView);
    }
}
