/*
 * Formats byte counts as readable sizes, deletes single files and whole directory trees, and
 * reports external storage space. deleteDirectory walks the tree depth-first, handing plain files
 * to deleteFile and recursing into subdirectories, so each directory is emptied before it is
 * removed. getUnit serves only the storage logging in queryStorage.
 */
package com.lanrilia.lib_common.util

import android.annotation.SuppressLint
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log

import androidx.annotation.RequiresApi

import java.io.File
import java.text.DecimalFormat
import java.util.Locale

/**
 * @Description:删除文件工具类
 */
object FileUtil {
    /**
     * 单位：byte
     */
    private fun getUnit(size: Float): String {
        var tmpSize = size
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var index = 0
        // Divides by 1024 while the value exceeds 1024, stopping at TB; 1536 bytes becomes 1.5 and
        // yields " 1.50 KB", with a leading space.
        while (tmpSize > 1024 && index < 4) {
            index++
            tmpSize /= 1024
        }
        return String.format(Locale.getDefault(), " %.2f %s", tmpSize, units[index])
    }

    /**
     * 将字节数格式化为 B/KB/MB/GB
     */
    @SuppressLint("DefaultLocale")
    fun formetFileSize(fileS: Long): String? {
        val df = DecimalFormat("#.00")
        // The string comparison holds only for exactly zero, which skips the two-decimal pattern;
        // 1536 falls to the KB branch as 1536 / 1024 and gives "1.50KB".
        return if ("0" == fileS.toString()) {
            "0B"
        } else if (fileS < 1024) {
            df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            df.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            df.format(fileS.toDouble() / 1073741824) + "GB"
        }
    }

    /**
     * 删除文件
     */
    fun deleteFile(filePath: String?): Boolean {
        val file = File(filePath)
        // Directories and missing paths return false without touching the disk.
        return if (file.isFile() && file.exists()) {
            file.delete()
        } else false
    }

    /**
     * 删除文件夹
     */
    fun deleteDirectory(filePath: String): Boolean {
        var filePath = filePath
        var flag = false
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator
        }
        val dirFile = File(filePath)
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false
        }
        flag = true
        // A null listing returns true while leaving the directory in place.
        val files: Array<File>? = dirFile.listFiles()
        if (files == null) {
            return flag
        }
        // The first failed deletion stops the loop, leaving later entries and the directory
        // itself; an empty directory skips the loop and is deleted directly.
        for (i in files.indices) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath())
                if (!flag) {
                    break
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath())
                if (!flag) {
                    break
                }
            }
        }
        return if (!flag) {
            false
        } else dirFile.delete()
    }

    /**
     * Logs total, available and free space computed two ways, from the byte getters and from block
     * products, and returns the available bytes of external storage.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun queryStorage(): Long {
        val dir: File = Environment.getExternalStorageDirectory()
        val path: String = dir.getPath()
        val statFs = StatFs(path)
        val blockCount = statFs.blockCount
        val blockSize = statFs.blockSize
        val availableBlocks = statFs.availableBlocks
        val freeBlocks = statFs.freeBlocks
        val total = statFs.totalBytes
        val availableSize = statFs.availableBytes
        Log.d("JqzTv", "total = " + getUnit(total.toFloat()));
        Log.d("JqzTv", "availableSize = " + getUnit(availableSize.toFloat()));
        // Converting the count to Float before multiplying keeps large volumes, such as 4096-byte
        // blocks times 1,000,000, from overflowing Int.
        Log.d("JqzTv", "total = " + getUnit(blockSize * blockCount.toFloat()))
        Log.d("JqzTv", "available = " + getUnit(blockSize * availableBlocks.toFloat()))
        Log.d("JqzTv", "free = " + getUnit(blockSize * freeBlocks.toFloat()))
        return availableSize
    }
}
