/*
 * Main activity; adds nothing, so all behavior comes from Capacitor's BridgeActivity.
 */
package com.bribevo.appointment;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
}
