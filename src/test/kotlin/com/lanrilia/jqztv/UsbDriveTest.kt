package com.lanrilia.jqztv

import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Handler
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.lanrilia.jqztv.application.GetOTGPathReceiver
import com.lanrilia.lib_common.util.UserUtil
import com.lanrilia.lib_core.util.MmkvUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

private val app get() = RuntimeEnvironment.getApplication()
private val usb get() = app.getSystemService(UsbManager::class.java)
/**
 * The path a mounted drive reports. Tests seed it in, or expect it from, the OTG path cache.
 */
private const val PATH = "file:///mnt/media_rw/4C53-0001"

/** A USB flash drive: one bulk-only mass-storage interface (class 8, SCSI subclass 6, protocol 80). */
private fun drive(): UsbDevice {
    val storage = UsbInterface(0, 0, null, UsbConstants.USB_CLASS_MASS_STORAGE, 6, 80)
    // 0x81 is an IN endpoint and 0x02 an OUT one (bit 7 gives the direction); both are bulk with
    // 512-byte packets.
    storage.setEndpoints(arrayOf(UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
        UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)))
    val config = UsbConfiguration(1, null, 0x80, 50).apply { setInterfaces(arrayOf(storage)) }
    return UsbDevice.Builder("/dev/bus/usb/001/002", 0x0781, 0x5567, 0, 0, 0, "SanDisk", "Cruzer Blade", "1.00",
        arrayOf(config), "4C530001", false, false, false, false, false).build(IUsbSerialReader.Default())
}

/** Android's USB broadcast about the drive. */
private fun Device.broadcast(action: String, d: UsbDevice, granted: Boolean? = null) {
    app.sendBroadcast(Intent(action).putExtra(UsbManager.EXTRA_DEVICE, d)
        .apply { granted?.let { putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, it) } })
    // The 300 ms lets receivers run and their posted work finish.
    run(300)
}

/** The drive is plugged in: the host lists it, then Android broadcasts it. */
private fun Device.plugIn(d: UsbDevice, permitted: Boolean = false) {
    // The host lists the device before the attach broadcast, in the same order as on a real
    // device.
    shadowOf(usb).addOrUpdateUsbDevice(d, permitted)
    broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, d)
}

private fun Device.pullOut(d: UsbDevice) {
    shadowOf(usb).removeUsbDevice(d)
    broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, d)
}

/** What the app sent to the drive over its bulk-out endpoint (Robolectric's connection keeps it). */
private fun UsbMassStorageDevice.sent(): ByteArray =
    shadowOf(field<UsbDeviceConnection>("deviceConnection")).outgoingDataStream.let { it.readNBytes(it.available()) }

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class UsbDriveTest : AppTest() {

    /** A permitted drive is attached, its path known, and the plans are to be saved on it. */
    private fun savingToADrive(): UsbDevice = drive().also {
        // Permission is granted up front.
        shadowOf(usb).addOrUpdateUsbDevice(it, true)
        MmkvUtils.put("OTG_PATH", PATH)
        MmkvUtils.put("SP_DEFAULT_SAVE_SETTING", "1")
    }

    @Test
    fun detachedDriveClearsThePathAndSavesToTheDevice() {
        val d = savingToADrive()
        val settings = device.settings(device.menu())
        assertEquals("保存到U盘", settings.mBinding.stlayoutBcsz.getSelTitle())
        // Pulling the drive clears the path, sets the save setting back to "0", and the settings
        // label follows.
        device.pullOut(d)
        assertEquals("U盘已拔出", device.toast)
        assertEquals("", UserUtil.getOTGPathCaChe())
        assertEquals("0", UserUtil.getDefaultSaveSetting())
        assertEquals("保存到设备", settings.mBinding.stlayoutBcsz.getSelTitle())
    }

    @Test
    fun attachedDriveIsScannedAndOpenedOnPermission() {
        val settings = device.settings(device.menu())
        val d = drive()
        device.plugIn(d)
        assertTrue(device.texts().contains("获取地址中..."))
        // Scanning finds the single device, but without permission it is not opened.
        assertTrue(device.until { settings.field<Array<UsbMassStorageDevice>?>("storageDevices")?.singleOrNull()?.usbDevice == d })
        assertNull(settings.field<Any?>("userDevice"))
        // the user allows access: Android grants it and sends the app's permission intent
        usb.grantPermission(d)
        // This action string must equal the one the app's permission request uses, or the grant is
        // not received.
        device.broadcast("com.android.example.USB_PERMISSION", d, granted = true)
        assertTrue(device.until { settings.field<UsbMassStorageDevice?>("userDevice")?.usbDevice == d })
        device.run(1000)
        // the drive is opened and asked for its SCSI INQUIRY (a command block "USBC", opcode 0x12) ...
        val sent = settings.field<UsbMassStorageDevice>("userDevice").sent()
        assertEquals("USBC", String(sent, 0, 4))
        // In a bulk-only command block wrapper, bytes 0 to 14 hold signature, tag, data length,
        // flags, LUN and command length, so the opcode is at byte 15.
        assertEquals(0x12, sent[15].toInt())
        // ... but Robolectric's connection has no drive behind it: libaums gives up at READ CAPACITY, no file system
        assertNull(settings.field<Any?>("fileSystem"))
    }

    @Test
    fun mountedDriveStoresItsPath() {
        device.menu()
        device.plugIn(drive())
        assertTrue(device.texts().contains("获取地址中..."))
        // the system mounts the drive and tells the manifest receivers its filters resolve (Robolectric
        // registers them without their data filter, so each gets it addressed to it)
        val mounted = Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(PATH))
        // The matching receivers are looked up, then each one gets its own explicit copy of the
        // intent.
        app.packageManager.queryBroadcastReceivers(mounted, 0)
            .forEach { app.sendBroadcast(Intent(mounted).setClassName(app, it.activityInfo.name)) }
        device.run(300)
        assertEquals(PATH, UserUtil.getOTGPathCaChe())
        // Once the path arrives, no wait dialog is shown.
        assertNull(device.dialog)
        // one without a path (addressed to the receiver: its filter wants a file: path) keeps it
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED).setClass(app, GetOTGPathReceiver::class.java))
        device.run(300)
        assertEquals(PATH, UserUtil.getOTGPathCaChe())
        // with a path known, a drive plugged in brings no wait dialog
        device.plugIn(drive())
        // A known path means the attach shows no dialog.
        assertNull(device.dialog)
    }

    @Test
    fun finishedDownloadCopiesToTheDriveOnlyAsFarAsItOpens() {
        val d = savingToADrive()
        val act = device.startProjection(Plans.data())
        // the drive plugged in while the plans play is scanned and opened as far as it goes (READ CAPACITY)
        device.plugIn(d, permitted = true)
        assertNull(device.dialog)
        assertTrue(device.until { act.field<UsbMassStorageDevice?>("userDevice")?.usbDevice == d })
        device.run(1000)
        // Opening stops before a file system exists.
        assertNull(act.fileSystem)
        // a plan update: once downloaded, the copy to the drive is due (MSG_COPY_PLANS, 99)
        val copyDue = { act.field<Handler>("handler").hasMessages(99) }
        assertTrue(device.publishUntil("PLAN_UPDATE", copyDue))
        // Gives the copy attempt time to run.
        device.run(3000)
        // without a file system nothing reaches the drive: the plans keep playing their local copies
        val urls = act.planList!!.flatMap { p ->
            p.foregroundList.orEmpty().filter { it.assetParamVo?.ext != "tpl" }.map { it.assetParamVo?.url } +
                p.backgroundList.orEmpty().map { it.assetParamVo?.url }
        }
        // Three media URLs: template items are left out because they have no file of their own.
        assertEquals(3, urls.size)
        // Every one still points under the local plan root.
        assertTrue(urls.all { it!!.startsWith(UserUtil.getPlanRootPath()) })
        // No app folder is created on the drive.
        assertNull(act.appFolder)
    }
}
