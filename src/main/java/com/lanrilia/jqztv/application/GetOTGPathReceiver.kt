/*
 * Reacts to storage-media broadcasts. When a volume is mounted and the intent carries a data
 * string, it closes any open tip dialog and saves that string in MMKV under the OTG path key.
 * Unmount, eject and boot-completed actions are matched but do nothing.
 */
package com.lanrilia.jqztv.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.lanrilia.lib_common.constants.AppConstants
import com.lanrilia.lib_core.util.MmkvUtils
import com.kongzue.dialog.v3.TipDialog

class GetOTGPathReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        val action = intent.action
        when {
            // The mounted check ignores case, while the other branches compare the action exactly.
            Intent.ACTION_MEDIA_MOUNTED.equals(action, true) -> {  //挂载
                val usbPath = intent.dataString

                // A null or empty data string is skipped, so any path saved earlier stays in
                // place.
                if (!TextUtils.isEmpty(usbPath)) {
                    TipDialog.dismiss()
                    Log.d("JqzTv", "usbPath:$usbPath")
                    MmkvUtils.put(AppConstants.OTG_PATH, usbPath ?: "")
                }
            }
            action.equals(Intent.ACTION_MEDIA_UNMOUNTED) -> {  //卸载
            }
            action.equals(Intent.ACTION_MEDIA_EJECT) -> {
            }
            action.equals(Intent.ACTION_BOOT_COMPLETED) -> {

            }
        }
    }
}
